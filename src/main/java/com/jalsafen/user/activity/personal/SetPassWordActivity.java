/*
 * Password-setting screen: it reads the mobile number passed in the intent, shows a strength hint
 * while the user types, and sends both passwords on submit. judge gates commit, so no request is
 * made until the password is non-blank and at least 6 characters and the confirmation is
 * non-blank. commit sends MD5 hashes of the two fields with the user id. On success it saves the
 * mobile into the cached user and closes the screen.
 */
package com.jalsafen.user.activity.personal;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.User;
import com.jalsafen.user.util.Utils;
import com.jalsafen.user.util.VerifyUtil;

import java.util.HashMap;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * 设置密码
 */
public class SetPassWordActivity extends BaseActivityABS implements View.OnClickListener {


    private TextView forget_password_di, user_submit;
    private EditText confirmPassword, password;

    /**
     * Mobile number from the "mobile" extra; it is written into the stored user only after a
     * successful submit.
     */
    private String mobile;

    @Override
    public void setView() {
        setContentView(R.layout.activity_set_password_layout);
    }

    @Override
    public void init() {
        setOnBack();

        setTitle("设置密码");
        mobile = getIntent().getStringExtra("mobile");


    }

    @Override
    public void initView() {

        forget_password_di = (TextView) findViewById(R.id.forget_password_di);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        password = (EditText) findViewById(R.id.password);
        user_submit = (TextView) findViewById(R.id.user_submit);

    }

    @Override
    public void setListener() {

        // 根据密码强度高亮提示文字中对应的字
        RxTextView.textChanges(password).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // passwordStrong returns the level. Levels 0, 1 and 2 each give a different slice
                // of the hint Textview12Sp_style1 and the rest titleNameStyle12; any other value
                // leaves it unstyled. The SpannableString is rebuilt from the plain string on each
                // change, so spans from the previous level are dropped.
                int type = VerifyUtil.passwordStrong(password.getText().toString());
                int len = forget_password_di.getText().toString().length();
                SpannableString string = new SpannableString(forget_password_di.getText().toString());
                // The offsets are fixed, so the hint text must be at least 4 characters long or
                // setSpan throws. For example, level 2 styles characters 0–4 with titleNameStyle12
                // and 4 to len with Textview12Sp_style1.
                switch (type) {
                    case 0:
                        string.setSpan(new TextAppearanceSpan(SetPassWordActivity.this, R.style.Textview12Sp_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(new TextAppearanceSpan(SetPassWordActivity.this, R.style.titleNameStyle12), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 1:
                        string.setSpan(new TextAppearanceSpan(SetPassWordActivity.this, R.style.titleNameStyle12), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(new TextAppearanceSpan(SetPassWordActivity.this, R.style.Textview12Sp_style1), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(new TextAppearanceSpan(SetPassWordActivity.this, R.style.titleNameStyle12), 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        string.setSpan(new TextAppearanceSpan(SetPassWordActivity.this, R.style.titleNameStyle12), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(new TextAppearanceSpan(SetPassWordActivity.this, R.style.Textview12Sp_style1), 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        break;
                }
                forget_password_di.setText(string);
            }
        });
        user_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_submit:
                if (judge()) {
                    commit();
                }
                break;
            default:
                break;


        }
    }

    private void commit() {
        HashMap<String, String> params = new HashMap<>();
        // Both fields are trimmed and hashed with MD5, so the request carries only the hashes,
        // never the typed text.
        params.put("passWord2", Md5Until.getInstance().getMD5(password.getText().toString().trim()));
        params.put("passWord", Md5Until.getInstance().getMD5(confirmPassword.getText().toString().trim()));
        params.put("id", Utils.getInstance().getUserId());
        PostCall.call(SetPassWordActivity.this, ServerUrl.SetPass, params
                , new PostCall.RequestResult<BaseBean>() {


                    @Override
                    public void successful(String retJson, int flag, BaseBean baseBean) {
                        ToastUtils.show("设置成功");

                        // The cached user bean is read, updated and written back, so
                        // SettingActivity's phone row then sees a bound number.
                        User user = SharedPreferencesUser.getInstance().getUserBean();
                        user.getData().setMobile(mobile);
                        SharedPreferencesUser.getInstance().setUserBean(user);


                        // The screen closes only on success; the failure callback does nothing, so
                        // the screen stays open.
                        finish();
                    }

                    @Override
                    public void defeated(Call call, Exception e, int flag) {

                    }
                }, BaseBean.class, true, false);

    }


    /**
     * Checks run in order and stop at the first failure, each showing its own toast. It returns
     * true only when the password is non-blank and at least 6 trimmed characters long and the
     * confirmation is non-blank. For example, "abc12" fails on length, and "abc123" with an empty
     * confirmation fails on the third check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean judge() {
        boolean isSubmit = false;
        if ("".equals(password.getText().toString().trim())) {
            Toast.makeText(SetPassWordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (password.getText().toString().trim().length() < 6) {
            Toast.makeText(SetPassWordActivity.this, "密码长度最低6位", Toast.LENGTH_SHORT).show();
        } else if ("".equals(confirmPassword.getText().toString().trim())) {
            Toast.makeText(SetPassWordActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
        } else {
            isSubmit = true;
        }
        return isSubmit;
    }
}
