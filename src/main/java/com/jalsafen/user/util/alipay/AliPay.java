/*
 * Starts Alipay payments from an Activity and hands the results back through a handler. Each
 * alipayMoney overload builds a signed order string. It then runs the SDK's blocking PayTask call
 * on a new thread and posts the result to an AlipayHandler as a Message tagged ALI_PAY_FLAG. The
 * five-argument form signs through AliUtil and calls pay, so msg.obj is a String. The
 * four-argument form builds its parameters with OrderInfoUtil2_0 and calls payV2, so msg.obj is a
 * Map.
 */
package com.jalsafen.user.util.alipay;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付
 */
public class AliPay {

    public static final int ALI_PAY_FLAG = 1;// 支付宝支付
    private AlipayHandler myHandler;
    private Activity activity;
    private String order = "";

    public AliPay(Activity activity) {
        this.activity = activity;
        // The same activity backs both the handler and each PayTask created later.
        this.myHandler = new AlipayHandler(activity);
    }

    public void alipayMoney(String subject, String body, String price, String ksid, String notifyurl) {
        String orderInfo = AliUtil.getOrderInfo(subject, body, price, ksid, notifyurl);
        Log.i("-----order-------", orderInfo);
        // The order text is signed as built, and only the signature is URL-encoded afterwards, so
        // the order fields go out unchanged.
        String sign = AliUtil.sign(orderInfo);

        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not reached in practice. If it were,
            // the unencoded signature would be sent.
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + AliUtil.getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // what marks the message as an Alipay result so the handler can tell it apart from
                // other messages.
                Message msg = new Message();
                msg.what = AliPay.ALI_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // pay blocks until the SDK finishes, which is why it runs on its own thread and returns
        // through the handler.
        payThread.start();
    }

    /**
     * @param subject
     * @param body
     * @param price
     * @param ksid
     */
    public void alipayMoney(String subject, String body, String price, String ksid) {
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", true,subject, body, price, ksid);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String privateKey = "YOUR_RSA2_PRIVATE_KEY";
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, true);
        // The signature segment goes after the encoded parameters, joined by an ampersand, to form
        // the full string given to payV2.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Logs the result map before it is handed to the handler.
                Log.e("msp",result.toString());

                Message msg = new Message();
                msg.what = AliPay.ALI_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
