/*
 * Saves and loads one RememberPassInfo as Gson JSON, with the same logic as RememberPassShared. It
 * uses the file and key name "RemeberPassWRY", so its record is kept apart from the other. One
 * shared instance is created on first use, and getPass returns null when nothing usable is stored.
 */
package com.jalsafen.user.shared;

import com.google.gson.Gson;
import com.jalsafen.user.bean.login.RememberPassInfo;
import com.jalsafen.user.util.BaseSharedPreferences;

/**
 * Description: 记住密码的sharedPrefrences
 */

public class RememberPassWRY extends BaseSharedPreferences {
    private static RememberPassWRY instance;
    public static final String FILENMAE = "RemeberPassWRY";

    public static RememberPassWRY getInstance() {
        if (instance == null)
            instance = new RememberPassWRY();
        return instance;
    }

    @Override
    public String getFilename() {
        return FILENMAE;
    }

    /**
     * Each call serializes the whole object and replaces the JSON stored earlier under this key.
     */
    public void setPass(RememberPassInfo rememberPassInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(rememberPassInfo);
        set(FILENMAE, json);
    }

    public RememberPassInfo getPass() {
        RememberPassInfo rememberPassInfo = null;
        String s = get(FILENMAE);
        // A stored string of length 0 or 1 counts as empty, so getPass returns null and callers
        // must check for it.
        if (s.length() > 1) {
            Gson gson = new Gson();
            rememberPassInfo = new RememberPassInfo();
            rememberPassInfo = gson.fromJson(s, RememberPassInfo.class);
        }
        return rememberPassInfo;
    }


}
