/*
 * Recharge screen: the user types an amount, picks one of three payment rows and submits. The text
 * watcher limits the amount to two decimals, and onClick records the chosen method in payWay.
 * commit posts the order, and on success the returned payment serial decides the next step. For WX
 * the serial goes through weChatPrepay, which fetches signed parameters and passes them to
 * weChatPay to start the WeChat client through api. For ZFB the AliPay helper is started with the
 * fee and the serial. init must register api before any WeChat request is sent.
 */
package com.jalsafen.user.activity.personal;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.RechargeBean;
import com.jalsafen.user.bean.WeChatPayBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;
import com.jalsafen.user.util.alipay.AliPay;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivityABS implements View.OnClickListener {


    private EditText money;
    private LinearLayout WX, ZFB, bank;
    private ImageView img_WX, img_ZFB, img_bank;
    private Button commit;

    /**
     * Starts as WX, so submitting without tapping a row pays through WeChat.
     */
    private PayWay payWay = PayWay.WX;
    /**
     * WeChat SDK handle; it is created and registered in init and later used only by weChatPay.
     */
    private IWXAPI api;

    @Override
    public void setView() {
        setContentView(R.layout.activity_rechaege_layout);
    }

    @Override
    public void init() {
        setOnBack();
        setTitle("充值");
        // The handle is created with no app id, and registerApp then binds the id; sendReq in
        // weChatPay depends on this registration.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");


    }

    @Override
    public void initView() {
        commit = (Button) findViewById(R.id.commit);
        money = (EditText) findViewById(R.id.money);
        WX = (LinearLayout) findViewById(R.id.WX);
        ZFB = (LinearLayout) findViewById(R.id.ZFB);
        bank = (LinearLayout) findViewById(R.id.bank);
        img_WX = (ImageView) findViewById(R.id.img_WX);
        img_ZFB = (ImageView) findViewById(R.id.img_ZFB);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        // Sets a number keyboard that also allows a decimal point; the watcher below caps the
        // decimal places.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


    }


    @Override
    public void setListener() {
        // 金额输入：最多两位小数，以"."开头时补"0"，去掉多余的前导"0"
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each correction calls setText, which runs this method again with the corrected
                // text, so every fix is checked again by the same rules.
                if (s != null && s.length() != 0) {
                    if (s.toString().contains(".")) {
                        // The number of digits after the point is the length minus 1 minus the
                        // index of the point. For example, "12.345" gives 6 − 1 − 2 = 3, so the
                        // text is cut to its first index + 3 characters, "12.34", and the cursor
                        // is moved to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString()
                                    .subSequence(0,
                                            s.toString().indexOf(".") + 2 + 1);
                            money.setText(s);
                            money.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0.", with the cursor placed after the point.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        money.setText(s);
                        money.setSelection(2);
                    }

                    // A leading zero may only be followed by the point: "05" is reset to "0",
                    // while "0.5" stays. The return skips the remaining checks for this pass.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            money.setText(s.subSequence(0, 1));
                            money.setSelection(1);
                            return;
                        }
                    }
                    if (!s.toString().trim().substring(0, 1).equals(".")
                            && s.toString()
                            .trim()
                            .substring(s.toString().trim().length() - 1,
                                    s.toString().trim().length())
                            .equals(".")) {
                    }
                } else {
                    // A cleared field is refilled with "0.00".
                    money.setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        WX.setOnClickListener(this);
        ZFB.setOnClickListener(this);
        bank.setOnClickListener(this);
        commit.setOnClickListener(this);
    }


    /**
     * The three rows act as a single choice: tapping one stores its method in payWay and shows the
     * check image on that row only.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.WX:
                payWay = PayWay.WX;
                img_WX.setImageResource(R.drawable.check);
                img_ZFB.setImageResource(R.drawable.uncheck);
                img_bank.setImageResource(R.drawable.uncheck);
                break;
            case R.id.ZFB:
                payWay = PayWay.ZFB;
                img_WX.setImageResource(R.drawable.uncheck);
                img_ZFB.setImageResource(R.drawable.check);
                img_bank.setImageResource(R.drawable.uncheck);
                break;
            case R.id.bank:
                payWay = PayWay.BANK;
                img_WX.setImageResource(R.drawable.uncheck);
                img_ZFB.setImageResource(R.drawable.uncheck);
                img_bank.setImageResource(R.drawable.check);

                break;
            case R.id.commit:
                // Only blank text is rejected here; any other text is sent as typed in
                // totalAmount.
                if ("".equals(money.getText().toString().trim())) {
                    ToastUtils.show("请输入金额");
                } else {
                    commit();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the recharge order with the user id, the trimmed amount and order user type "0", with
     * the helper's toast turned off. The success branch reads payWay when the response arrives, so
     * a row tapped while the request is pending decides the method.
     */
    private void commit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstance().getUserId());
        params.put("totalAmount", money.getText().toString().trim());
        params.put("orderUserType", "0");

        PostCalls.post()
                .setContext(RechargeActivity.this)
                .setParams(params)
                .setUnShowToast()
                .setUrl(ServerUrl.SubmitRecharge)
                .build()
                .execute(new PostCall.RequestResult<RechargeBean>() {
                    @Override
                    public void successful(String retJson, int flag, RechargeBean bean) {
                        // WX and ZFB both use the paymentSn from the order; only ZFB also takes
                        // payFee from the response.
                        switch (payWay) {
                            case WX:
                                weChatPrepay(bean.getData().getPaymentSn());
                                break;
                            case ZFB:
                                AliPay aliPay = new AliPay(RechargeActivity.this);
                                aliPay.alipayMoney(getString(R.string.pay_name), getString(R.string.pay_name), bean.getData().getPayFee(), bean.getData().getPaymentSn());
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int flag) {

                    }

                }, RechargeBean.class);
    }

    /**
     * Second round trip for WeChat: sends the payment serial and, on success, passes the parsed
     * parameters straight to weChatPay. It uses the map SDK's context rather than this activity.
     */
    private void weChatPrepay(String paymentSn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paymentSn", paymentSn);
        PostCall.call(BMapManager.getContext(), ServerUrl.WeChatPrepay, params, new PostCall.RequestResult<WeChatPayBean>() {
            @Override
            public void successful(String retJson, int flag, WeChatPayBean weChatPayBean) {
                weChatPay(weChatPayBean);
            }

            @Override
            public void defeated(Call call, Exception e, int flag) {
            }
        }, WeChatPayBean.class, true, false);
    }

    /**
     * Copies each server field one to one onto the SDK request. The signature in signNew is
     * computed over these values, so none may be changed here.
     */
    private void weChatPay(WeChatPayBean weChatPayBean) {
        PayReq payReq = new PayReq();
        payReq.appId = weChatPayBean.getData().getAppid();
        payReq.partnerId = weChatPayBean.getData().getMch_id();
        payReq.prepayId = weChatPayBean.getData().getPrepay_id();
        payReq.packageValue = weChatPayBean.getData().getPackageX();
        payReq.nonceStr = weChatPayBean.getData().getNonce_str();
        payReq.timeStamp = weChatPayBean.getData().getTimestamp();
        payReq.sign = weChatPayBean.getData().getSignNew();

        api.sendReq(payReq);
    }

    /**
     * The payment methods that onClick can select.
     */
    enum PayWay {
        WX, ZFB, BANK
    }


}
