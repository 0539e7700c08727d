/*
 * Lists the user's coupons filtered by an amount limit and returns the one tapped to the caller.
 * Callers start it through toIntent, which passes the limit and calls startActivityForResult with
 * RequestCode. The selection comes back under ResponseCode, with the coupon in the "data" extra.
 */
package com.jalsafen.user.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.CouponNotUsedAdapter;
import com.jalsafen.user.bean.CouponBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.PostCalls;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 订单详情选择的优惠券
 */
public class OrdeSelectDiscountActivity extends BaseActivityABS implements View.OnClickListener {
    /**
     * Callers match this as the request code in onActivityResult and ResponseCode as the result
     * code; this screen sets no other result code itself.
     */
    public static final int RequestCode = 1000;
    public static final int ResponseCode = 1001;
    private ListView listView;
    private CouponNotUsedAdapter adapter;
    private String limitAmount = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_order_select_discount_layout);
    }

    @Override
    public void init() {
        setOnBack();
        setTitle("可使用的优惠券");
    }

    @Override
    public void initView() {
        // The limit comes from the "limit" extra set by toIntent; if the screen is opened without
        // it, null is put into the request params as limitAmount.
        limitAmount = getIntent().getStringExtra("limit");
        listView = (ListView) findViewById(R.id.myListview);
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap();
        params.put("memberId", Utils.getInstance().getUserId());
        params.put("limitAmount", limitAmount);
        PostCalls.post().setParams(params).setUrl(ServerUrl.CouponList)
                .setContext(this).build().execute(new PostCall.RequestResult<CouponBean>() {
            @Override
            public void successful(String response, int id, CouponBean bean) {
                upView(bean);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, CouponBean.class);
    }

    private void upView(CouponBean bean) {
        // A new adapter is built for each response from the coupon list in the bean.
        adapter = new CouponNotUsedAdapter(this, bean.getData());
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // Taps can only reach this once upView has set an adapter, since the list has no rows
        // before that.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择优惠券后退出
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", adapter.getData().get(position));
                // The launching intent is reused for the result, so the "limit" extra goes back
                // alongside the chosen coupon.
                Intent intent = getIntent();
                intent.putExtras(bundle);
                setResult(ResponseCode, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    public static void toIntent(Activity activity, String limitAmount) {
        Intent intent = new Intent(activity, OrdeSelectDiscountActivity.class).putExtra("limit", limitAmount);
        activity.startActivityForResult(intent, RequestCode);
    }
}
