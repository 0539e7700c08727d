/*
 * Receives the payment result that the WeChat SDK delivers through this activity's intent, and
 * finishes straight away. For a pay response, errCode 0 shows success and posts PaySucEvent on
 * RxBus for other screens; any other code shows failure.
 */
package com.jalsafen.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsafen.user.event.PaySucEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.util.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：errCode 为 0 时支付成功，发出 PaySucEvent；否则提示支付失败
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the intent just handled, should
        // the activity be reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                ToastUtils.show("支付成功");
                RxBus.getDefault().post(new PaySucEvent());
            } else {
                ToastUtils.show("支付失败");
            }
        }
        // Finishes for every response type, so this screen never stays visible.
        finish();
    }
}
