/*
 * Keeps a first-launch flag as a boolean in the private "isFirst" preferences file. isFirstInto
 * reads it and gives true when nothing has been saved yet. ModifyFirstInto writes it synchronously
 * with commit.
 */
package com.jalsafen.user.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StatusUtils {
    private static final String ISFIRST="isFirst";
    private static final String FIRSTINTO="firstinto";
    /**
     * 判断用户是否是第一次进入应用
     * @return
     */
    public static boolean isFirstInto(Context context){
        SharedPreferences preferences = context.getSharedPreferences(ISFIRST, Context.MODE_PRIVATE);
        return preferences.getBoolean(FIRSTINTO, true);
    }
    /**
     * 更改首次登陆时sharedpreferences的值
     */
    public static void ModifyFirstInto(Boolean isFirst,Context context){
        // The literals match the ISFIRST and FIRSTINTO constants, so this writes the same entry
        // isFirstInto reads. Using the application context gives the same private file.
        SharedPreferences firstInto = context.getApplicationContext().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = firstInto.edit();
        editor.putBoolean("firstinto",isFirst);
        editor.commit();
    }
}
