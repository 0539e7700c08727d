package com.jalsafen.user.bean.login;

import java.util.HashMap;

/**
 * Wraps a map from integer keys to string-to-string maps, with only a getter and a setter.
 */
public class RememberPassInfo {

    private HashMap<Integer,HashMap<String, String>> pass;

    public HashMap<Integer, HashMap<String, String>> getPass() {
        return pass;
    }

    public void setPass(HashMap<Integer, HashMap<String, String>> pass) {
        this.pass = pass;
    }
}
