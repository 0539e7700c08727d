/*
 * Singleton that converts text to lowercase pinyin without tones using pinyin4j. It handles one
 * character at a time and keeps any character that has no reading. The output format is set once
 * in the constructor and reused for every call.
 */
package com.jalsafen.user.util.SortByLetter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParser {
    private static CharacterParser instance;
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 整句转成拼音，非汉字原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Works per char, so characters outside the basic plane split into surrogates, which get
        // no reading and are copied unchanged.
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If conversion throws, pinyin stays null and the character is kept as it is.
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings takes the first one, which may not fit the
                // word it appears in.
                buffer.append(pinyin[0]);
            } else {
                // Characters with no reading are copied as they are. For example, "北京2" becomes
                // "beijing2".
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
