/*
 * Shows short toasts from any thread, posting to the main looper when called off it, and always
 * uses the application context.
 */
package com.jalsafen.user.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalsafen.user.App;

/**
 * 吐司：任何线程都可调用，在主线程用应用的 Context 显示
 */
public class ToastUtils {

    public static void show(String msg) {
        show(App.getApp(), msg);
    }

    public static void show(Context context, final String msg) {
        // The application context keeps the toast from holding on to an activity that may be
        // finishing.
        final Context appContext = context.getApplicationContext();
        // On the main thread the toast shows at once. Elsewhere it is queued on a new main-looper
        // handler, because a toast must be shown from a thread with a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
