/*
 * Lets the logged-in user request a withdrawal. It loads the withdrawal bank list into a spinner,
 * sends an SMS verification code to the stored mobile number, and posts the completed form to the
 * AccountSmallChange endpoint. init fills the mobile field from the saved user profile and
 * registers this activity's Handler with App. handleMessage turns what == 1 messages on that
 * Handler into the resend button's countdown. The spinner listener writes the selected bank's id
 * into bankId, which submit reads along with the text fields after validating them in a fixed
 * order, and a successful submission closes the screen.
 */
package com.jalsafen.user.activity.personal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.adapter.BankWAdapter;
import com.jalsafen.user.bean.BankBean;
import com.jalsafen.user.bean.BaseBean;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;
import com.jalsafen.user.util.VerifyUtil;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

public class WithDrawalsActivity extends BaseActivityABS implements View.OnClickListener,Handler.Callback {

    private EditText holderName;
    private EditText money;
    private EditText cardNumber;
    private TextView btn_validCode;
    private TextView user_submit;
    /**
     * Mobile number read from the saved user profile in init; it is shown in the mobile field and
     * handed to App.setPhoneNum.
     */
    private String _mobile = "";
    private TextView mobile;
    private TextView validCode;
    private Spinner bankName;
    private BankWAdapter bankAdapter;
    /**
     * Created with this activity as its Callback, so every message it delivers goes to
     * handleMessage; init registers it with App and getVerifyCode passes it to App.getApp().time.
     */
    private Handler handler = new Handler(this);
    /**
     * Id of the chosen bank, empty until the spinner reports a selection; submit refuses to send
     * while it is empty.
     */
    private String bankId = "";



    @Override
    public void setView() {
        setContentView(R.layout.activity_with_drawals_layout);
    }

    @Override
    public void init() {
        // 初始化
        _mobile =  SharedPreferencesUser.getInstance().getUserBean().getData().getMobile();
        mobile.setText(_mobile);
        App.getApp().setmHandler(handler);
        App.setPhoneNum(_mobile);
        // Cleared here and set again in onDestroy, so the flag held by App follows this screen's
        // lifetime.
        App.getApp().isStop(false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApp().isStop(true);
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("提现申请");
        user_submit = (TextView) findViewById(R.id.user_submit);
        btn_validCode = (TextView) findViewById(R.id.btn_validCode);
        validCode = (TextView) findViewById(R.id.validCode);
        mobile = (TextView) findViewById(R.id.mobile);
        holderName = (EditText) findViewById(R.id.code);
        cardNumber = (EditText) findViewById(R.id.cardNumber);
        money = (EditText) findViewById(R.id.money);
        bankName = (Spinner) findViewById(R.id.bankName);
        // Starts the bank list request as soon as the views are found; until it succeeds the
        // spinner has no adapter and bankId stays empty.
        getBank();

    }
    private void getBank() {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeCode", "withdrawals");
        PostCall.call(this, ServerUrl.SystemDictionary, params, new PostCall.RequestResult<BankBean>() {

            @Override
            public void successful(String response, int id, final BankBean bean) {
               // bean is final so the selection listener below can map a spinner position back to
               // the same withdrawals list the adapter displays, e.g. position 2 gives the id of
               // the third entry.
               bankAdapter = new BankWAdapter(bean.getData().getWithdrawals(), WithDrawalsActivity.this);
                bankName.setAdapter(bankAdapter);
                bankName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        bankId = bean.getData().getWithdrawals().get(i).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BankBean.class, true, false);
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
            case R.id.user_submit://提交提现
                submit();
                break;
            case R.id.btn_validCode://获取验证码
                getVerifyCode();
                break;

        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with what == 1 are handled; obj is read as the remaining seconds as text.
        if (msg.what == 1) {
            btn_validCode.setEnabled(false);
            String timedDate = msg.obj.toString();
            btn_validCode.setText(timedDate + "秒后重发");
            // Checked after the countdown text is set, so the final "0" message replaces it with
            // the original label and re-enables the button; e.g. obj "30" shows "30秒后重发" with the
            // button disabled.
            if (timedDate.equals("0")) {
                btn_validCode.setText("获取验证码");
                btn_validCode.setEnabled(true);
            }
        }

        // Returns true for every message, including other what values, so the Handler does no
        // further handling.
        return true;
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        // The field is filled from the profile but is still checked for empty text and format; no
        // code is requested if either check fails.
        if ("".equals(mobile.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(mobile.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile.getText().toString().trim());
            PostCall.call(this, ServerUrl.SENDCODE, params, new PostCall.RequestResult<BaseBean>() {
                @Override
                public void successful(String response, int id, BaseBean bean) {
                    ToastUtils.show("验证码已发送");
                    // Done only after the send succeeds, so a failed request leaves the button
                    // enabled and no countdown is started.
                    App.setPhoneNum(mobile.getText().toString()
                            .trim());
                    App.getApp().time(handler);

                }

                @Override
                public void defeated(Call call, Exception e, int id) {
                }
            }, BaseBean.class, true, false);
        }
    }

    /**
     * 提现申请
     */
    private void submit() {
        // Checks run in order and stop at the first failure, showing one toast; money is parsed
        // only after it is known to be non-empty.
        if ("".equals(money.getText().toString().trim())) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else if(new BigDecimal(money.getText().toString().trim()).compareTo(new BigDecimal(10))==-1){
            Toast.makeText(this, "提现最低金额为10元", Toast.LENGTH_SHORT).show();
        } else if ("".equals(holderName.getText().toString().trim())) {
            Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
        } else if ("".equals(cardNumber.getText().toString().trim())) {
            Toast.makeText(this, "请输入提现账号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(mobile.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!VerifyUtil.isMobileNO(mobile.getText().toString().trim())) {
            Toast.makeText(this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankId)) {
            Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
        } else if ("".equals(validCode.getText().toString().trim())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else{
            HashMap<String, String> params = new HashMap<>();
            params.put("validCode", validCode.getText().toString().trim());
            params.put("mobile", mobile.getText().toString().trim());
            params.put("amount", money.getText().toString().trim());
            // accountId comes from Utils rather than from the form; the other values are the
            // trimmed field contents validated above.
            params.put("accountId", Utils.getInstance().getUserId());
            params.put("bankCard", cardNumber.getText().toString().trim());
            params.put("bankId", bankId);
            params.put("name", holderName.getText().toString().trim());
            PostCall.call(this, ServerUrl.AccountSmallChange, params, new PostCall.RequestResult<BaseBean>() {
                @Override
                public void successful(String response, int id, BaseBean bean) {
                    ToastUtils.show("提现成功");
                    // The screen closes only on success; on failure the form stays filled for
                    // another try.
                    finish();
                }

                @Override
                public void defeated(Call call, Exception e, int id) {
                }
            }, BaseBean.class, true, false);
        }
    }

}
