/*
 * Handles Alipay result messages on the main thread. It reads resultStatus either from a map or
 * from the older string form. A status of 9000 shows a toast and posts a PaySucEvent on RxBus; any
 * other status shows a failure toast.
 */
package com.jalsafen.user.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsafen.user.event.PaySucEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.util.ToastUtils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 时支付成功，发出 PaySucEvent；否则提示支付失败
 */
public class AlipayHandler extends Handler {

    private Activity activity;

    public AlipayHandler(Activity activity) {
        // Bound to the main looper, so the toast and event run on the UI thread whichever thread
        // sent the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with a different what are ignored.
        if (msg.what != AliPay.ALI_PAY_FLAG) {
            return;
        }
        String resultStatus;
        if (msg.obj instanceof Map) {
            resultStatus = (String) ((Map) msg.obj).get("resultStatus");
        } else {
            // 1.0 的结果串：resultStatus={9000};memo={...};result={...}
            String result = String.valueOf(msg.obj);
            // For "resultStatus={6001};memo={}", start points just past the opening brace and the
            // next "}" ends the code, giving "6001".
            int start = result.indexOf("resultStatus={") + "resultStatus={".length();
            resultStatus = result.substring(start, result.indexOf("}", start));
        }
        // Only 9000 counts as paid. A null status from the map fails equals and shows the failure
        // toast.
        if ("9000".equals(resultStatus)) {
            ToastUtils.show(activity, "支付成功");
            RxBus.getDefault().post(new PaySucEvent());
        } else {
            ToastUtils.show(activity, "支付失败");
        }
    }
}
