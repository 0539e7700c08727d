// Stand-in for the orhanobut logger: to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
