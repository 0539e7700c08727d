/*
 * Orders province beans by their sort-letter strings. "#" entries go after all others, and the
 * rest compare lexicographically.
 */
package com.jalsafen.user.util.SortByLetter;

import com.jalsafen.user.bean.ProvinceBean;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<ProvinceBean> {

    @Override
    public int compare(ProvinceBean o1, ProvinceBean o2) {
        if (o1.getSortLetters().equals("#")) {
            // Two "#" entries compare equal. Sort letters must be non-null on both beans.
            return o2.getSortLetters().equals("#") ? 0 : 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
