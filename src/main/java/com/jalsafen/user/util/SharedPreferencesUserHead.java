/*
 * Stores and reads the profile avatar string under one key in the "user_file" preferences file,
 * using the set and get helpers of BaseSharedPreferences through one lazily created instance.
 */
package com.jalsafen.user.util;

/**
 * 个人中心头像
 */

public class SharedPreferencesUserHead extends BaseSharedPreferences {

    @Override
    public String getFilename() {
        return "user_file";
    }

    public static SharedPreferencesUserHead instance = null;

    public static SharedPreferencesUserHead getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUserHead();
        }
        return instance;
    }

    public static final String USER_BEAN_HEAD = "userbeanhead";

    public void setUserHead(String userbeanhead) {
        set(USER_BEAN_HEAD, userbeanhead);
    }

    public String getUserHead() {
        String head = get(USER_BEAN_HEAD);
        // A stored value of one character or fewer is treated as no avatar and returned as an
        // empty string.
        if (head.length() <= 1){
            head = "";
        }
        return head;
    }
}
