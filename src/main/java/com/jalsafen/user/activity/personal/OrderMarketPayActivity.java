/*
 * Loads an existing order from the server, lets the user swap its coupon and choose WeChat, Alipay
 * or account-balance payment, then pays it. initView reads the order id and location from the
 * intent and calls getData, whose callback fills the views and seeds couponOld, couponId, paySn,
 * payFee, limitAmount and orderId. A coupon chosen in the picker changes only couponId. pay()
 * compares couponOld with couponId: if they match it pays with the stored values; if not, it first
 * posts the new coupon to OrderPay and pays with the serial and fee that come back. Balance
 * payment finishes with result 20002 itself, and a PaySucEvent on RxBus finishes the screen with
 * the same result.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.CouponBean;
import com.jalsafen.user.bean.OrderDetailsBean;
import com.jalsafen.user.bean.OrderInfoBean;
import com.jalsafen.user.bean.WeChatPayBean;
import com.jalsafen.user.event.PaySucEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.alipay.AliPay;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 再次支付
 */

public class OrderMarketPayActivity extends BaseActivityABS implements View.OnClickListener {
    private RelativeLayout order_pay_select_discount, Ali, WX, wallet;
    private ImageView img_wallet, img_wx, img_ali;
    private TextView submit_area, sn, name, money, favorable, real_money;
    /**
     * Payment method chosen by the user; pay() and its repricing callback switch on this value.
     */
    enum Way {
        WX, ALI, WALLET
    }
    private LinearLayout invoice;
    /**
     * Starts as WX, so pressing submit before tapping a method row pays through WeChat.
     */
    private Way way = Way.WX;
    private IWXAPI api;
    /**
     * id is the order id sent to OrderDetails and OrderPay; lat and lon are only forwarded to
     * OrderDetails.
     */
    private String id = "", couponId = "", lat = "", lon = "";
    private boolean isWX = true;
    //优惠券id
    private String couponOld = "", paySn = "", payFee = "", limitAmount = "",orderId = "";
    /**
     * Stays null until the detail request succeeds; onActivityResult reads its pay fee.
     */
    OrderDetailsBean orderDetailsBean;
    private Subscription subscription;

    @Override
    public void setView() {
        setContentView(R.layout.activity_order_market_pay_layout);
    }

    @Override
    public void init() {
        // Created here so weChatPay can send requests through it later.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Kept from init until onDestroy; any PaySucEvent posted on the bus while this screen
        // lives sets result 20002 and closes it.
        subscription = RxBus.getDefault().toObservable(PaySucEvent.class)
                .subscribe(new Action1<PaySucEvent>() {
                    @Override
                    public void call(PaySucEvent paySucEvent) {
                        setResult(20002, getIntent());
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps the callback from finishing an already destroyed activity and drops
        // the bus's reference to it.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void initView() {
        // Missing extras give null here, and those nulls go into the detail request map unchanged.
        id = getIntent().getStringExtra("id");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        setTitle("支付");
        setOnBack();
        order_pay_select_discount = (RelativeLayout) findViewById(R.id.order_pay_select_discount);
        Ali = (RelativeLayout) findViewById(R.id.Ali);
        WX = (RelativeLayout) findViewById(R.id.WX);
        wallet = (RelativeLayout) findViewById(R.id.wallet);
        img_wallet = (ImageView) findViewById(R.id.img_wallet);
        img_wx = (ImageView) findViewById(R.id.img_wx);
        img_ali = (ImageView) findViewById(R.id.img_ali);
        submit_area = (TextView) findViewById(R.id.submit_area);
        sn = (TextView) findViewById(R.id.sn);
        name = (TextView) findViewById(R.id.name);
        money = (TextView) findViewById(R.id.money);
        favorable = (TextView) findViewById(R.id.favorable);
        real_money = (TextView) findViewById(R.id.real_money);
        invoice = (LinearLayout) findViewById(R.id.invoice);
        // The request is asynchronous, so the payment fields keep their empty defaults until its
        // callback runs.
        getData();
    }

    @Override
    public void setListener() {
        order_pay_select_discount.setOnClickListener(this);
        submit_area.setOnClickListener(this);
        Ali.setOnClickListener(this);
        WX.setOnClickListener(this);
        wallet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.submit_area:
                pay();
                break;
            case R.id.order_pay_select_discount:
                // Passes the order total taken from getData; the chosen coupon returns through
                // onActivityResult.
                OrdeSelectDiscountActivity.toIntent(this,limitAmount);
                break;
            case R.id.WX:
                //微信支付
                img_wallet.setImageResource(R.drawable.util_tuoyuan);
                img_wx.setImageResource(R.drawable.util_tuoyuan_selected);
                img_ali.setImageResource(R.drawable.util_tuoyuan);
                isWX = true;
                way = Way.WX;
                break;
            case R.id.Ali:
                //支付宝
                img_wallet.setImageResource(R.drawable.util_tuoyuan);
                img_wx.setImageResource(R.drawable.util_tuoyuan);
                img_ali.setImageResource(R.drawable.util_tuoyuan_selected);
                isWX = false;
                way = Way.ALI;
                break;
            case R.id.wallet:
                //账户支付
                img_wx.setImageResource(R.drawable.util_tuoyuan);
                img_wallet.setImageResource(R.drawable.util_tuoyuan_selected);
                img_ali.setImageResource(R.drawable.util_tuoyuan);
                isWX = false;
                way = Way.WALLET;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon picker's request and response codes are handled; other results are
        // ignored.
        if (OrdeSelectDiscountActivity.RequestCode == requestCode && OrdeSelectDiscountActivity.ResponseCode == resultCode) {
            favorable.setText("已优惠"+((CouponBean.DataBean) data.getSerializableExtra("data")).getAmount()+"元");
            // Always starts from the original pay fee in the detail response, so a second coupon
            // replaces the first instead of stacking: fee 100.00 and coupon 15 display 85.00.
            BigDecimal fee = new BigDecimal(orderDetailsBean.getData().getOrderInfo().getPayFee());
            BigDecimal discount = new BigDecimal(((CouponBean.DataBean) data.getSerializableExtra("data")).getAmount());
            BigDecimal realFee = fee.subtract(discount);
            real_money.setText(realFee.toString()+"元");
            // Making couponId differ from couponOld is what sends the next pay() through the
            // OrderPay repricing request.
            couponId = ((CouponBean.DataBean) data.getSerializableExtra("data")).getId();
        }
    }

    /**
     * 获取基本信息
     */
    private void getData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("lat", lat);
        map.put("lon", lon);
        PostCall.call(BMapManager.getContext(), ServerUrl.OrderDetails, map, new PostCall.RequestResult<OrderDetailsBean>() {
            @Override
            public void successful(String response, int id, OrderDetailsBean bean) {
                orderDetailsBean = bean;
                // A flag of 0 hides the invoice section; any other value shows it.
                int isinvoice = bean.getData().getOrderInfo().getIsinvoice();
                if(isinvoice == 0){
                    invoice.setVisibility(View.GONE);
                }else{
                    invoice.setVisibility(View.VISIBLE);
                }
                sn.setText(bean.getData().getOrderInfo().getOrderSn());
                name.setText(bean.getData().getOrderInfo().getModel());
                money.setText(bean.getData().getOrderInfo().getTotalAmount() + "元");
                // 解决精度问题
                BigDecimal fee = new BigDecimal(bean.getData().getOrderInfo().getPayFee());
                BigDecimal discount = new BigDecimal(bean.getData().getOrderInfo().getCouponAmount());
                BigDecimal realFee = fee.subtract(discount);
                real_money.setText(realFee + "元");
                favorable.setText("已优惠" + bean.getData().getOrderInfo().getCouponAmount()+"元");
                // Both coupon fields start equal, so paying without touching the coupon uses the
                // serial and fee from this response directly.
                couponOld = bean.getData().getOrderInfo().getCouponId();
                couponId = couponOld;
                paySn = bean.getData().getOrderInfo().getPaymentSn();
                // Stores the fee after the coupon; Alipay is charged this amount when no repricing
                // happens.
                payFee = realFee.toString();
                limitAmount = bean.getData().getOrderInfo().getTotalAmount();
                orderId = bean.getData().getOrderInfo().getId();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, OrderDetailsBean.class, true, false);
    }

    private void pay() {
        //进行优惠券判断
        if (TextUtils.equals(couponOld, couponId)) {
                switch (way) {
                    case WX:
                        weChatPrepay(paySn);
                        break;
                    case ALI:
                        AliPay aliPay = new AliPay(this);
                        aliPay.alipayMoney(getString(R.string.pay_name), getString(R.string.pay_name), payFee, paySn);
                        break;
                    case WALLET:
                        //账户支付
                        walletPay(orderId);
                        break;
                }

        } else {
                // Sends the order id and newly chosen coupon; the server answers with a
                // recalculated payment serial, fee and total.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("couponId", couponId);
                PostCall.call(BMapManager.getContext(), ServerUrl.OrderPay, map, new PostCall.RequestResult<OrderInfoBean>() {
                    @Override
                    public void successful(String response, int id, OrderInfoBean bean) {
                        paySn = bean.getData().getPaymentSn();
                        payFee = bean.getData().getPayFee();
                        real_money.setText(payFee + "元");
                        BigDecimal total = new BigDecimal(bean.getData().getTotalAmount());
                        BigDecimal fee = new BigDecimal(bean.getData().getPayFee());
                        // The shown discount is derived rather than read: total 120.00 and fee
                        // 95.00 show 25.00.
                        BigDecimal discount = total.subtract(fee);
                        favorable.setText("已优惠" + discount + "元");
                        // Recording the priced coupon means a second submit reuses this serial and
                        // fee instead of repricing again.
                        couponOld = couponId;
                        orderId = bean.getData().getId();
                        // Pays right away with the values from this response, which were also just
                        // stored in the fields.
                        switch (way) {
                            case WX:
                                weChatPrepay(bean.getData().getPaymentSn());
                                break;
                            case ALI:
                                AliPay aliPay = new AliPay(OrderMarketPayActivity.this);
                                aliPay.alipayMoney(getString(R.string.pay_name), getString(R.string.pay_name), bean.getData().getPayFee(), bean.getData().getPaymentSn());
                                break;
                            case WALLET:
                                //账户支付
                                walletPay(bean.getData().getId());
                                break;
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, OrderInfoBean.class, true, false);
        }
    }

    /**
     * Balance payment of an order by id through SmallPay; on success it sets result 20002 and
     * finishes directly, without waiting for a bus event.
     */
    private void walletPay(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        PostCall.call(BMapManager.getContext(), ServerUrl.SmallPay, map, new PostCall.RequestResult<WeChatPayBean>() {
            @Override
            public void successful(String response, int id, WeChatPayBean bean) {
                setResult(20002, getIntent());
                ToastUtils.show("支付成功");
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, WeChatPayBean.class, true, false);
    }


    /**
     * First of two WeChat steps: the server creates a prepay order for the payment serial and
     * returns the signed parameters. The parameter hides the field of the same name.
     */
    private void weChatPrepay(String paySn) {
        HashMap<String, String> map = new HashMap<>();
        map.put("paymentSn", paySn);
        PostCall.call(BMapManager.getContext(), ServerUrl.WeChatPrepay, map, new PostCall.RequestResult<WeChatPayBean>() {
            @Override
            public void successful(String response, int id, WeChatPayBean bean) {
                //调用微信进行微信支付
                weChatPay(bean);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, WeChatPayBean.class, true, false);
    }

    /**
     * Copies the server-supplied fields into a PayReq and hands it to the WeChat app. The
     * signature is computed by the server over these values, so they must be passed unchanged; the
     * payment outcome arrives later, outside this method.
     */
    private void weChatPay(WeChatPayBean bean) {
        PayReq request = new PayReq();
        request.appId = bean.getData().getAppid();
        request.partnerId = bean.getData().getMch_id();
        request.prepayId = bean.getData().getPrepay_id();
        request.packageValue = bean.getData().getPackageX();
        request.nonceStr = bean.getData().getNonce_str();
        request.timeStamp = bean.getData().getTimestamp();
        request.sign = bean.getData().getSignNew();
        api.sendReq(request);
    }


}
