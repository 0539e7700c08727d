/*
 * Relays custom messages from the JPush SDK as an in-process local broadcast with action "JPush".
 * The message text goes in "msg" and the extra JSON string goes in "ext". Any other action is
 * ignored.
 */
package com.jalsafen.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息：转成本地广播 "JPush"（msg 消息内容，ext 附加字段的 JSON），由 MainActivity 弹出订单提醒
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // A local broadcast stays inside this app process, so listeners must register through
            // LocalBroadcastManager and not through the global context.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("JPush")
                    .putExtra("msg", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE))
                    .putExtra("ext", intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        }
    }
}
