/*
 * Builds Alipay 2.0 order parameters, their URL-encoded order string and an RSA signature over
 * them. Callers pass the same map to buildOrderParam and getSign. The order string keeps the map's
 * own key order with encoded values. The signature covers the keys sorted by name with raw values,
 * and the signature itself is URL-encoded after signing. A bad key produces "sign=" with an empty
 * value instead of throwing.
 */
package com.jalsafen.user.util.alipay;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 2.0 订单串：参数表、按参数名排序的待签名串、RSA/RSA2 签名
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String subject, String body, String price, String outTradeNo) {
        // A HashMap has no fixed order, so buildOrderParam emits keys in hash order; only getSign
        // sorts them.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        // biz_content is JSON built by hand. price, subject, body and outTradeNo are inserted
        // without escaping, so they must not contain quotes or backslashes.
        map.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"" + price
                + "\",\"subject\":\"" + subject + "\",\"body\":\"" + body + "\",\"out_trade_no\":\"" + outTradeNo + "\"}");
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp is local time at the moment the map is built.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        map.put("version", "1.0");
        return map;
    }

    /**
     * 订单串：各参数值做 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, map.keySet(), true);
    }

    /**
     * 对按参数名排序、未编码的 key=value 串签名，返回 "sign=编码后的签名"
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting yields app_id, biz_content, charset, method, sign_type, timestamp, version,
        // which is the order the values are signed in.
        Collections.sort(keys);
        // A Base64 signature can contain +, / and =, so it is URL-encoded before being returned.
        return "sign=" + encode(sign(join(map, keys, false), rsaKey, rsa2));
    }

    /**
     * keys 依次拼成 key=value&key=value，encode 时值做 URL 编码
     */
    private static String join(Map<String, String> map, Collection<String> keys, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The separator goes only between pairs, so a single key yields "k=v" with no trailing
            // "&".
            if (sb.length() > 0) {
                sb.append("&");
            }
            // A null value shows up as "null" in either mode, because encode returns null from its
            // catch and the builder appends it as text.
            sb.append(key).append("=").append(encode ? encode(map.get(key)) : map.get(key));
        }
        return sb.toString();
    }

    /**
     * PKCS8 私钥签名，私钥无效时签名为空
     */
    static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // Expects a Base64 PKCS8 key. A decode failure or an unusable key goes to the catch.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            // rsa2 selects SHA-256, otherwise SHA-1, matching the sign_type that
            // buildOrderParamMap writes.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, with no newlines inside the query string.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w("OrderInfoUtil2_0", "签名失败：" + e);
            // The error is logged and becomes an empty signature, so getSign returns "sign="
            // rather than throwing.
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // Falls back to the raw value. UTF-8 is always available, so in practice this catches
            // null input.
            return value;
        }
    }
}
