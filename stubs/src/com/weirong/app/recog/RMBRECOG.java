// Stand-in for the native banknote recogniser (its .so can't load here, and the camera is the
// device): whatever the frame, it reports the note the setting "rmb.note" describes,
// "<yuan>,<series year>,<serial>[,false]" (e.g. "100,2015,AB12345678"; ",false" marks a suspect
// note), and fails (-1) where none is set. Codes as callers read them: value 1..6 for 100, 50, 20,
// 10, 5, 1 yuan (0 unknown); version 1..3 for 1999, 2005, 2015 (0 unknown).
package com.weirong.app.recog;

import android.graphics.Bitmap;

import java.util.Arrays;

public class RMBRECOG {
    public static int RMBPR(Bitmap src, Bitmap resultImg, int[] value, int[] version, char[] serial, boolean[] flag, int[][] arr) {
        String[] note = note();
        if (note == null) {
            return -1;
        }
        fill(note, value, version, serial);
        flag[0] = note.length < 4 || !note[3].trim().equals("false");
        return 0;
    }

    public static int CrownPR(Bitmap src, int[] value, int[] version, char[] serial) {
        String[] note = note();
        if (note == null) {
            return -1;
        }
        fill(note, value, version, serial);
        return 0;
    }

    private static String[] note() {
        String note = System.getProperty("rmb.note", "");
        return note.trim().isEmpty() ? null : note.split(",");
    }

    private static void fill(String[] note, int[] value, int[] version, char[] serial) {
        value[0] = Math.max(Arrays.asList("", "100", "50", "20", "10", "5", "1").indexOf(note[0].trim()), 0);
        version[0] = Math.max(Arrays.asList("", "1999", "2005", "2015").indexOf(note[1].trim()), 0);
        String s = note[2].trim();
        for (int i = 0; i < s.length() && i < serial.length; i++) {
            serial[i] = s.charAt(i);
        }
    }
}
