/*
 * Wallet screen showing balance and points, with four entries that lead to recharge, withdrawal,
 * withdrawal history and points exchange. getData fetches the account from ServerUrl.AccountDetail
 * on every onResume, so values changed on those screens show on return. The points value from the
 * last response is cached in memberScore and handed to the exchange screen.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.bean.WalletBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 我的钱包：余额与积分，充值、提现、提现明细、积分兑换
 */
public class MyWalletActivity extends BaseActivityABS implements View.OnClickListener {

    private TextView tv_balance, tv_score;
    private LinearLayout recharge, withdrawals, withdrawals_details, credits_exchange;
    /**
     * Stays empty until the first account response arrives, and the exchange screen receives the
     * empty string if opened before that.
     */
    private String memberScore = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_my_wallet_layout);
    }

    @Override
    public void initView() {
        setTitle("我的钱包");
        setOnBack();
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_score = (TextView) findViewById(R.id.tv_score);
        recharge = (LinearLayout) findViewById(R.id.recharge);
        withdrawals = (LinearLayout) findViewById(R.id.withdrawals);
        withdrawals_details = (LinearLayout) findViewById(R.id.withdrawals_details);
        credits_exchange = (LinearLayout) findViewById(R.id.credits_exchange);
    }

    @Override
    public void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 充值、提现、兑换回来后刷新
        getData();
    }

    @Override
    public void setListener() {
        recharge.setOnClickListener(this);
        withdrawals.setOnClickListener(this);
        withdrawals_details.setOnClickListener(this);
        credits_exchange.setOnClickListener(this);
    }

    /**
     * Posts the current user id. On success it writes smallChange to the balance view and
     * memberScore to both the score view and the cached field. On failure nothing changes, so the
     * views keep their previous values.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", Utils.getInstance().getUserId());
        PostCall.call(this, ServerUrl.AccountDetail, map, new PostCall.RequestResult<WalletBean>() {
            @Override
            public void successful(String response, int id, WalletBean bean) {
                memberScore = bean.getData().getMemberAccountInfo().getMemberScore();
                tv_balance.setText(bean.getData().getMemberAccountInfo().getSmallChange());
                tv_score.setText(memberScore);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, WalletBean.class, true, false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked layout's id; each of the four layouts registered in
        // setListener maps to one screen.
        switch (v.getId()) {
            case R.id.recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.withdrawals:
                startActivity(new Intent(this, WithDrawalsActivity.class));
                break;
            case R.id.withdrawals_details:
                startActivity(new Intent(this, WithDrawalsDetailsActivity.class));
                break;
            case R.id.credits_exchange:
                // Only this target gets extra data: the cached score under the key MemberScore.
                startActivity(new Intent(this, CreditsExchangeActivity.class).putExtra("MemberScore", memberScore));
                break;
        }
    }
}
