/*
 * Exchanges points for money. On open it shows the stored user's mobile number, hands its handler
 * and that number to the App object, and calls isStop(false). It then requests the system
 * settings, whose value3 is shown as the points-per-yuan rate beside the score from the
 * MemberScore extra. Submit accepts only multiples of 1000 points, at least 1000, and posts them
 * with the user id to ScoreExchange. The handler turns what-1 messages into a countdown on
 * btn_validCode, and onDestroy calls isStop(true).
 */
package com.jalsafen.user.activity.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.bean.MoblieBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;
import com.jalsafen.user.util.VerifyUtil;

import java.util.HashMap;

import okhttp3.Call;

public class CreditsExchangeActivity extends BaseActivityABS implements View.OnClickListener,
        Handler.Callback {

    private TextView btn_validCode;
    private TextView user_submit;
    private TextView validCode, mobile;
    private TextView remark;
    private TextView code;
    private EditText money;
    /**
     * Score text from the MemberScore extra; it is used only in the rate line.
     */
    private String score;

    private String _mobile = "";

    @Override
    public void setView() {
        setContentView(R.layout.credits_exchange_layout);
    }

    @Override
    public void init() {
        // Needs initView to have bound mobile; the number comes from the user bean stored at
        // login.
        _mobile = SharedPreferencesUser.getInstance().getUserBean().getData().getMobile();
        mobile.setText(_mobile);
        // Gives the App object this activity's handler and phone number; handleMessage below reads
        // what-1 messages that carry a seconds count in obj.
        App.getApp().setmHandler(handler);
        App.getApp().setPhoneNum(_mobile);
        App.getApp().isStop(false);
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("积分兑换");
        score = getIntent().getStringExtra("MemberScore");
        user_submit = (TextView) findViewById(R.id.user_submit);
        remark = (TextView) findViewById(R.id.remark);
        btn_validCode = (TextView) findViewById(R.id.btn_validCode);
        validCode = (TextView) findViewById(R.id.validCode);
        mobile = (TextView) findViewById(R.id.mobile);
        code = (TextView) findViewById(R.id.code);
        money = (EditText) findViewById(R.id.money);
        // Requests the SystemSetting values so the rate line is filled on open; clicking the
        // valid-code button sends the same request again.
        getVerifyCode();
    }

    @Override
    public void setListener() {
        user_submit.setOnClickListener(this);
        btn_validCode.setOnClickListener(this);
        VerifyUtil.judgeEdit(money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_submit:
                submit();
                break;
            case R.id.btn_validCode:
                getVerifyCode();
                break;
        }
    }

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper and may
     * touch views in handleMessage.
     */
    private Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // For example, obj "42" shows "42秒后重发" with the button disabled, and "0" restores "获取验证码"
        // and enables it again; true is returned for every message.
        if (msg.what == 1) {
            btn_validCode.setEnabled(false);
            String timedDate = msg.obj.toString();
            btn_validCode.setText(timedDate + "秒后重发");
            if (timedDate.equals("0")) {
                btn_validCode.setText("获取验证码");
                btn_validCode.setEnabled(true);
            }
        }
        return true;
    }


    public void getVerifyCode() {
        HashMap<String, String> params = new HashMap<>();

        PostCall.call(this, ServerUrl.SystemSetting, params, new PostCall.RequestResult<MoblieBean>() {
            @Override
            public void successful(String response, int id, MoblieBean moblieBean) {
                // Combines the passed-in score with the server's value3 rate, for example
                // "*现有积分5000,100积分兑换一元".
                remark.setText("*现有积分" + score + "," + moblieBean.getData().getValue3() + "积分兑换一元");
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, MoblieBean.class, true, false);
    }

    private void submit() {

        // Integer.valueOf throws NumberFormatException if the trimmed text is not a valid int,
        // such as a value beyond 2147483647. For example, 2500 passes the minimum but gets the
        // multiple-of-1000 toast, while 3000 is posted as score=3000.
        if ("".equals(money.getText().toString().trim()))
            Toast.makeText(this, "请输入兑换的积分", Toast.LENGTH_SHORT).show();
        else if (Integer.valueOf(money.getText().toString().trim()) < 1000)
            Toast.makeText(this, "积分1000起兑", Toast.LENGTH_SHORT).show();
        else if (1000 <= Integer.valueOf(money.getText().toString().trim())) {
            if (Integer.valueOf(money.getText().toString().trim()) % 1000 != 0)
                Toast.makeText(this, "换的积分需是1000的整倍数", Toast.LENGTH_SHORT).show();
            else {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", Utils.getInstance().getUserId());
                params.put("score", money.getText().toString().trim());
                PostCall.call(this, ServerUrl.ScoreExchange, params, new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successful(String response, int id, BaseBean baseBean) {
                        ToastUtils.show("兑换成功");
                        finish();
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class, true, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the isStop(false) call in init.
        App.getApp().isStop(true);
    }
}
