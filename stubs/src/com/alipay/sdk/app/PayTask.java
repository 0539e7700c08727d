// Stand-in for the Alipay SDK's PayTask. Billing can't be done here: every payment answers unpaid,
// resultStatus 4000 (9000 would be paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单支付失败");
        result.put("result", "");
        return result;
    }
}
