// Stand-in for the JPush client SDK (its push server can't be had): setAlias answers success
// (code 0) on the main thread; deliver() is what a push from the server does on the device: the SDK
// broadcasts the custom message to the app's receivers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }

    public static void deliver(Context context, String message, String extras) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
    }
}
