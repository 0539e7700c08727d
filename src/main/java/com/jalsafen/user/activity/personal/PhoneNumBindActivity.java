/*
 * Binds a phone number to the current user in two steps: request an SMS code for a number, then
 * submit that number with the code. A successful code request records the number in App and starts
 * App's countdown, which posts ticks back to this screen's Handler. init registers that Handler
 * with App, and onDestroy tells App to stop. judge allows a submit only for the exact number the
 * code was sent to. After a successful bind, the user either goes on to set a password or has the
 * new number saved into the stored user.
 */
package com.jalsafen.user.activity.personal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.User;
import com.jalsafen.user.util.Utils;
import com.jalsafen.user.util.VerifyUtil;

import java.util.HashMap;

import okhttp3.Call;

public class PhoneNumBindActivity extends BaseActivityABS implements View.OnClickListener, Handler.Callback {

    private EditText edit_phone;
    private EditText verification_code;
    private TextView send_verification_code;
    private TextView user_submit;
    private String strNum;
    /**
     * Created on the main thread during construction, so App's countdown messages reach
     * handleMessage on that thread.
     */
    private Handler mHandler = new Handler(this);

    @Override
    public void setView() {
        setContentView(R.layout.activity_phone_num_bind_activity);
    }

    @Override
    public void init() {
        setOnBack();
        setTitle("手机号绑定");
        // App keeps this Handler for the countdown ticks. The flag passed to isStop is false while
        // this screen exists and is set to true in onDestroy.
        App.getApp().setmHandler(mHandler);
        App.getApp().isStop(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApp().isStop(true);
    }

    @Override
    public void initView() {
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        verification_code = (EditText) findViewById(R.id.verification_code);
        send_verification_code = (TextView) findViewById(R.id.send_verification_code);
        user_submit = (TextView) findViewById(R.id.user_submit);
        strNum = getIntent().getStringExtra("typeNum");
    }

    @Override
    public void setListener() {
        send_verification_code.setOnClickListener(this);
        user_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_submit:
                if (judge()) {
                    commit();
                }
                break;
            case R.id.send_verification_code:
                //发送短信
                getCode();
                break;
        }
    }

    private void commit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", edit_phone.getText().toString().trim());
        map.put("validCode", verification_code.getText().toString().trim());
        map.put("id", Utils.getInstance().getUserId());
        PostCall.call(this, ServerUrl.MobileBind, map, new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String json, int id, BaseBean bean) {
                ToastUtils.show("验证成功");
                // A stored user without a mobile goes on to SetPassWordActivity with the new
                // number. Otherwise the stored user's mobile is replaced and saved back before the
                // screen closes.
                if (TextUtils.isEmpty(SharedPreferencesUser.getInstance().getUserBean().getData().getMobile())) {
                    startActivity(new Intent(PhoneNumBindActivity.this, SetPassWordActivity.class).putExtra("mobile",edit_phone.getText().toString()));
                    finish();
                } else {
                    User user = SharedPreferencesUser.getInstance().getUserBean();
                    user.getData().setMobile(edit_phone.getText().toString().trim());
                    SharedPreferencesUser.getInstance().setUserBean(user);
                    ToastUtils.show("手机号绑定成功");
                    finish();
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class, true, false);
    }

    private void skip() {
        if ("1".equals(strNum)) {
            startActivity(new Intent(this, SetPassWordActivity.class));
            finish();
        } else {
            ToastUtils.show("手机号绑定成功");
            finish();
        }
    }

    //获取验证码
    private void getCode() {
        if ("".equals(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", edit_phone.getText().toString().trim());
            PostCall.call(this, ServerUrl.SENDCODE, map, new PostCall.RequestResult<BaseBean>() {
                @Override
                public void successful(String json, int id, BaseBean bean) {
                    ToastUtils.show("验证码已发送");
                    // judge later compares against the number saved here, so editing the field
                    // after sending requires a new code.
                    App.setPhoneNum(edit_phone.getText().toString().trim());
                    App.getApp().time(mHandler);
                }

                @Override
                public void defeated(Call call, Exception e, int id) {

                }
            }, BaseBean.class, true, false);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean judge() {
        // Checks run in order and stop at the first failure, each with its own toast. Only a
        // non-empty, valid number that equals the one the code was sent to, together with a
        // non-empty code, returns true.
        if ("".equals(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else if (!edit_phone.getText().toString().trim().equals(App.getPhoneNum())) {
            ToastUtils.show(this, "请输入发送验证码的手机号码");
        } else if ("".equals(verification_code.getText().toString().trim())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 carries the seconds left in obj. For example, 59 shows 59秒后重发 with the button
        // disabled, and 0 restores the label and enables it. Every message is reported as handled.
        if (msg.what == 1) {
            send_verification_code.setEnabled(false);
            String intendDate = msg.obj.toString();
            send_verification_code.setText(intendDate + "秒后重发");
            if (intendDate.equals("0")) {
                send_verification_code.setText("获取验证码");
                send_verification_code.setEnabled(true);
            }
        }
        return true;
    }
}
