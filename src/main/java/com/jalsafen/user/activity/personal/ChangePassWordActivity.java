/*
 * Lets the signed-in user change their password. The submit click runs judge, which checks the
 * fields in a fixed order and toasts the first problem it finds. Only when every check passes does
 * commit send the user id and MD5 hashes of the trimmed old and new passwords to ModifyPass,
 * closing the screen on success. Separately, every change to the new-password field recomputes a
 * strength level and restyles the text of forget_password_di to show it.
 */
package com.jalsafen.user.activity.personal;

import android.text.Spannable;
import android.text.SpannableString;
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
import com.jalsafen.user.util.Utils;
import com.jalsafen.user.util.VerifyUtil;

import java.util.HashMap;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * description 修改密码的界面
 */
public class ChangePassWordActivity extends BaseActivityABS implements View.OnClickListener {

    private EditText edit_phone, old_pass, password, confirmPassword;
    private TextView user_submit;
    /**
     * Label restyled by password strength. The spans use fixed character offsets up to 4, so its
     * text needs at least four characters at every level.
     */
    private TextView forget_password_di;


    @Override
    public void setView() {
        setContentView(R.layout.activity_change_password_layout);
    }

    @Override
    public void init() {
        setOnBack();
        setTitle("修改密码");

    }


    @Override
    public void initView() {
        user_submit = (TextView) findViewById(R.id.user_submit);
        forget_password_di = (TextView) findViewById(R.id.forget_password_di);
        old_pass = (EditText) findViewById(R.id.old_pass); // 旧密码
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        password = (EditText) findViewById(R.id.password);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        user_submit = (TextView) findViewById(R.id.user_submit);
    }

    @Override
    public void setListener() {
        // RxTextView.textChanges also emits the current text on subscription, so the label is
        // styled once at setup and again after each edit.
        RxTextView.textChanges(password).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The label's plain text is read again each time and wrapped in a new
                // SpannableString, so the spans are rebuilt from scratch rather than piling up; a
                // strength value other than 0, 1 or 2 leaves the text unstyled.
                int type = VerifyUtil.passwordStrong(password.getText().toString());
                int len = forget_password_di.getText().toString().length();
                SpannableString spannableString = new SpannableString(forget_password_di.getText()
                        .toString());
                // The Textview12Sp_style1 span moves right as strength rises: index 0 for level 0,
                // index 2 for level 1, and from index 4 to the end for level 2, with
                // titleNameStyle12 on the text around it.
                switch (type) {
                    case 0:
                        spannableString.setSpan(new TextAppearanceSpan(ChangePassWordActivity.this,
                                R.style.Textview12Sp_style1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ChangePassWordActivity.this,
                                R.style.titleNameStyle12), 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 1:
                        spannableString.setSpan(new TextAppearanceSpan(ChangePassWordActivity.this,
                                        R.style.titleNameStyle12), 0, 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ChangePassWordActivity.this,
                                R.style.Textview12Sp_style1), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ChangePassWordActivity.this,
                                R.style.titleNameStyle12), 4, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        spannableString.setSpan(new TextAppearanceSpan(ChangePassWordActivity.this,
                                        R.style.titleNameStyle12), 0, 4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(ChangePassWordActivity.this,
                                R.style.Textview12Sp_style1), 4, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                forget_password_di.setText(spannableString);
            }
        });
        findViewById(R.id.user_submit).setOnClickListener(this);
    }

    /**
     * Both passwords are trimmed and hashed with Md5Until before sending, so the server receives
     * hashes; the confirmation is not sent because judge has already matched it. On success the
     * screen closes; on failure it stays open.
     */
    public void commit() {// 提交数据
        String passWordOld = Md5Until.getInstance().getMD5(old_pass.getText().toString().trim());
        String passWord = Md5Until.getInstance().getMD5(password.getText().toString().trim());

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Utils.getInstance().getUserId());
        params.put("passWordOld", passWordOld);
        params.put("passWord", passWord);
        PostCall.call(this, ServerUrl.ModifyPass, params, new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successful(String response, int id, BaseBean baseBean) {
                finish();
            }
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_submit:
                // Nothing is sent unless every check in judge passes.
                if (judge()) {
                    commit();
                }
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is toasted. For example, a new password
     * "abc12" triggers the six-character toast before the confirmation is looked at. Lengths and
     * the match are measured after trimming, so "abcdef " and "abcdef" count as equal.
     */
    private boolean judge() {
        boolean isSubmit = false;
        if ("".equals(old_pass.getText().toString().trim())) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
        } else if ("".equals(password.getText().toString().trim())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (password.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "密码长度最低6位", Toast.LENGTH_SHORT).show();
        } else if ("".equals(confirmPassword.getText().toString().trim())) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
        } else if (!password.getText().toString().trim().equals(confirmPassword.getText().toString()
                .trim())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            isSubmit = true;
        }
        return isSubmit;
    }
}
