/*
 * Base class for string key-value storage in a private preferences file. Each subclass names the
 * file, and the file is looked up through the application context on every call.
 */
package com.jalsafen.user.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsafen.user.App;

/**
 * SharedPreferences 基类：子类给出文件名，按 key 存取字符串，没有时为 ""
 */
public abstract class BaseSharedPreferences {

    public abstract String getFilename();

    private SharedPreferences getShared() {
        return App.getApp().getSharedPreferences(getFilename(), Context.MODE_PRIVATE);
    }

    public void set(String key, String value) {
        // commit writes synchronously, so the value is on disk before set returns.
        getShared().edit().putString(key, value).commit();
    }

    public String get(String key) {
        // An absent key yields the empty string.
        return getShared().getString(key, "");
    }
}
