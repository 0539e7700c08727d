/*
 * Resets a password through an SMS code in two round trips. Requesting a code first checks the
 * phone number locally, then asks the server whether the account exists, and only then sends the
 * code. On success the number is stored in App and App's countdown starts with this screen's
 * Handler, whose messages drive the resend button through handleMessage. Submitting runs judge,
 * which requires among other things that the phone field equal the stored number. It then posts
 * the phone, code and MD5 of the new password, closing on success. A text watcher restyles the
 * strength hint as the password is typed.
 */
package com.jalsafen.user.activity.login;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.VerifyUtil;

import java.util.HashMap;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * describe：忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivityABS implements View.OnClickListener, Handler.Callback {

    private EditText verification_code, confirmPassword, password, edit_phone;
    private Button btn_verification_code;
    private TextView user_submit;
    private TextView forget_password_di;
    /**
     * Receives the countdown messages through handleMessage. init replaces it and registers the
     * new instance with App, so App's timer posts to the Handler of the current screen.
     */
    private Handler mHandler = new Handler(this);

    @Override
    public void setView() {
        setContentView(R.layout.activity_forget_password_layout);
    }

    @Override
    public void init() {

        setTitle("找回密码");
        setOnBack();

        mHandler = new Handler(this);
        // The App flag is set false here and true in onDestroy, bracketing the period in which
        // App's timer may post to this screen.
        App.getApp().setmHandler(mHandler);//将它付给  application  然后回掉里面就弹出信息
        App.getApp().isStop(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApp().isStop(true);       //设置退出后清除操作。
    }

    @Override
    public void initView() {

        user_submit = (TextView) findViewById(R.id.user_submit);
        forget_password_di = (TextView) findViewById(R.id.forget_password_di);
        verification_code = (EditText) findViewById(R.id.verification_code);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        password = (EditText) findViewById(R.id.password);
        btn_verification_code = (Button) findViewById(R.id.btn_verification_code);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        user_submit = (TextView) findViewById(R.id.user_submit);
    }

    @Override
    public void setListener() {

        //监听密码输入，按密码强度高亮提示文字
        RxTextView.textChanges(password).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

                // Each change rebuilds the hint from its plain text, which drops earlier spans so
                // highlights never stack. Strength picks which part gets Textview12Sp_style1: 0
                // marks the first character, 1 the character at index 2, and 2 everything from
                // index 4. Other parts get titleNameStyle12, and any other strength leaves the
                // hint plain. The fixed offsets assume the hint is at least four characters long,
                // or setSpan throws.
                int type = VerifyUtil.passwordStrong(password.getText().toString());
                int len = forget_password_di.getText().toString().length();
                SpannableString spannableString = new SpannableString(forget_password_di.getText().toString());
                switch (type) {
                    case 0:
                        spannableString.setSpan(new TextAppearanceSpan(ForgetPasswordActivity.this, R.style.Textview12Sp_style1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ForgetPasswordActivity.this, R.style.titleNameStyle12), 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 1:
                        spannableString.setSpan(new TextAppearanceSpan(ForgetPasswordActivity.this, R.style.titleNameStyle12), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ForgetPasswordActivity.this, R.style.Textview12Sp_style1), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ForgetPasswordActivity.this, R.style.titleNameStyle12), 4, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        spannableString.setSpan(new TextAppearanceSpan(ForgetPasswordActivity.this, R.style.titleNameStyle12), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ForgetPasswordActivity.this, R.style.Textview12Sp_style1), 4, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                forget_password_di.setText(spannableString);
            }
        });

        user_submit.setOnClickListener(this);
        btn_verification_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_submit:
                if (judge()) {
                    findPass();
                }
                break;
            case R.id.btn_verification_code:

                getMobil();
                break;
        }
    }

    //找回密码
    public void findPass() {

        final String mobile = edit_phone.getText().toString().trim();
        final String validCode = verification_code.getText().toString().trim();
        // The password is trimmed and hashed to MD5 before sending; the confirmation field only
        // takes part in judge.
        final String passWord = Md5Until.getInstance().getMD5(password.getText().toString().trim());

        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("validCode", validCode);
        map.put("passWord", passWord);

        PostCall.call(ForgetPasswordActivity.this, ServerUrl.FindPass, map, new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String response, int id, BaseBean bean) {

                // The screen closes from the success callback without reading the response fields.
                ForgetPasswordActivity.this.finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class);
    }

    //获取验证码
    public void getMobil() {

        // The number checks come first, so a request is only sent for a non-empty, valid mobile
        // number.
        if ("".equals(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else {

            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", edit_phone.getText().toString().trim());
            // type and sendtype are fixed values sent with every existence check.
            map.put("type", "1");
            map.put("sendtype", "2");
            PostCall.call(ForgetPasswordActivity.this, ServerUrl.SERVICE + "rest/engineer/findUserExistence.do", map, new PostCall.RequestResult<BaseBean>() {
                @Override
                public void successful(String response, int id, BaseBean bean) {

                    // The code is requested only when the server returns result 1; otherwise the
                    // server's message is shown and no code is sent.
                    if (bean.getResult() == 1) {
                        //调用获取验证码接口
                        getVerifyCode();

                    } else {
                        ToastUtils.show(bean.getMsg());
                    }
                }

                @Override
                public void defeated(Call call, Exception e, int id) {

                }
            }, BaseBean.class, true, false);
        }
    }

    public void getVerifyCode() {

        // Repeats the phone checks so it can also be called on its own; the field may have changed
        // while the existence check was in flight.
        if ("".equals(edit_phone.getText().toString().trim())) {

            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else {

            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", edit_phone.getText().toString().trim());

            PostCall.call(ForgetPasswordActivity.this, ServerUrl.SENDCODE, map, new PostCall.RequestResult<BaseBean>() {
                @Override
                public void successful(String response, int id, BaseBean bean) {

                    ToastUtils.show("验证码已发送");
                    // Stores the number that received the code, which judge later compares with
                    // the phone field, then starts App's countdown posting to mHandler.
                    App.setPhoneNum(edit_phone.getText().toString().trim());
                    App.getApp().time(mHandler);
                }

                @Override
                public void defeated(Call call, Exception e, int id) {

                }
            }, BaseBean.class, true, false);

        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // msg.obj carries the remaining seconds as text. 59 shows 59秒后重发 with the button disabled,
        // and 0 restores the label and re-enables it, so a new code can be requested only after
        // the countdown ends. Returning true marks the message handled.
        if (msg.what == 1) {
            btn_verification_code.setEnabled(false);
            String timeDate = msg.obj.toString();
            btn_verification_code.setText(timeDate + "秒后重发");

            if (timeDate.equals("0")) {
                btn_verification_code.setText("获取验证码");
                btn_verification_code.setEnabled(true);
            }
        }
        return true;
    }

    //判断
    private boolean judge() {

        // The checks run in a fixed order and only the first failure is toasted. The phone must be
        // present and valid and match the number that got the code; the code must be present; both
        // passwords must be present and at least six characters after trimming; then they must be
        // equal. For example, a password of 12345 with spaces around it is 5 characters and fails
        // the length check.
        if ("".equals(edit_phone.getText().toString().trim())) {

            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {

            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else if (!edit_phone.getText().toString().trim().equals(App.getPhoneNum())) {

            ToastUtils.show(this, "请输入发送验证码的手机号码");
        } else if ("".equals(verification_code.getText().toString().trim())) {

            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(password.getText().toString().trim())) {

            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if ("".equals(confirmPassword.getText().toString().trim())) {

            Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
        } else if (password.getText().toString().trim().length() < 6) {

            Toast.makeText(this, "输入密码长度最少为6位", Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.getText().toString().trim().length() < 6) {

            Toast.makeText(this, "确认输入密码长度最少为6位", Toast.LENGTH_SHORT).show();
        } else if (!password.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {

            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when every check above passes.
            return true;
        }
        return false;
    }
}
