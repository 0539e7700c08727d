/*
 * Builds the order string for the older Alipay mobile payment interface as quoted key=value pairs
 * and signs strings with RSA and SHA-1 through OrderInfoUtil2_0. Each value is placed inside
 * double quotes without escaping, so values must not contain quotes.
 */
package com.jalsafen.user.util.alipay;

/**
 * 支付宝 1.0 订单串（商户号、收款账号、RSA 私钥在签约后填入）
 */
public class AliUtil {

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    public static String getOrderInfo(String subject, String body, String price, String ksid, String notifyurl) {
        // ksid becomes the merchant order number, and it_b_pay sets a 30-minute payment window.
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + ksid + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyurl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    public static String sign(String content) {
        // false selects SHA1WithRSA. An unusable key yields an empty signature rather than an
        // exception.
        return OrderInfoUtil2_0.sign(content, RSA_PRIVATE, false);
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
