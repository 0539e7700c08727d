/*
 * Validates phone numbers, rates password strength and limits amount input in edit fields.
 */
package com.jalsafen.user.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class VerifyUtil {

    /**
     * 11 位手机号：1 开头，第二位 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit. "13800138000" passes, while a leading +86 or a
        // twelfth digit fails.
        return mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码强度：数字、字母、其他字符，含一类为弱(0)，两类为中(1)，三类为强(2)
     */
    public static int passwordStrong(String password) {
        int kinds = 0;
        if (password.matches(".*\\d.*")) kinds++;
        if (password.matches(".*[a-zA-Z].*")) kinds++;
        if (password.matches(".*[^a-zA-Z0-9].*")) kinds++;
        // Two kinds give 1: "abc123" has digits and letters, so 2 - 1 = 1. An empty string has no
        // kinds and also gives 0.
        return kinds == 0 ? 0 : kinds - 1;
    }

    /**
     * 金额输入：小数点后最多两位，以小数点开头时补 0
     */
    public static void judgeEdit(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int dot = text.indexOf(".");
                if (dot == 0) {
                    // Typing ".5" becomes "0.5". The insert fires this watcher again, which then
                    // sees the dot at index 1 and changes nothing more.
                    s.insert(0, "0");
                } else if (dot > 0 && text.length() - dot > 3) {
                    // Keeps two digits after the dot. In "1.234" the dot is at 1 and the length is
                    // 5, so index 4 onward is cut, leaving "1.23".
                    s.delete(dot + 3, text.length());
                }
            }
        });
    }
}
