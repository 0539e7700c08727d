/*
 * Singleton store for the logged-in user. The whole User object is saved as one JSON string under
 * a single key in the "user_file" preferences file.
 */
package com.jalsafen.user.util;

import com.google.gson.Gson;

/**
 * 登录用户信息
 */
public class SharedPreferencesUser extends BaseSharedPreferences {

    private static SharedPreferencesUser instance;
    public static final String USER_BEAN = "userbean";

    public static SharedPreferencesUser getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUser();
        }
        return instance;
    }

    @Override
    public String getFilename() {
        return "user_file";
    }

    public void setUserBean(User user) {
        set(USER_BEAN, new Gson().toJson(user));
    }

    public User getUserBean() {
        String s = get(USER_BEAN);
        // A missing key gives the empty string, which fails this length check, so null means no
        // saved user. Any stored JSON object such as "{}" is at least two characters long.
        if (s.length() > 1) {
            return new Gson().fromJson(s, User.class);
        }
        return null;
    }
}
