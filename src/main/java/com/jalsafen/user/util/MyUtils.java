/*
 * Opens the phone dialer with the number filled in. ACTION_DIAL shows the number without placing
 * the call.
 */
package com.jalsafen.user.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyUtils {

    /**
     * 拨打电话
     */
    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets a context that is not an activity start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
