/*
 * Logs a user in through a chain of asynchronous requests. The login button checks that the
 * account and password fields are filled in. It then asks the OAuth server for an access token and
 * trades that token for the user's profile. Next it registers the profile with the app server, and
 * finally it logs into the chat client with the id and password the app server returns. Only after
 * the chat login succeeds are the login flag and user bean saved, the remembered credentials
 * updated to match the checkbox, and MainActivity started. On start, a saved login flag skips this
 * screen, and credentials remembered under key 100004 fill the fields.
 */
package com.jalsafen.user.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.igexin.sdk.PushManager;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.bean.AccessTokenBean;
import com.jalsafen.user.bean.ResourceBean;
import com.jalsafen.user.bean.login.RememberPassInfo;
import com.jalsafen.user.shared.RememberPassShared;
import com.jalsafen.user.shared.RememberPassWRY;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

/**
 * Description 登录的界面
 */
public class LoginWRYActivity extends BaseActivityABS implements View.OnClickListener {

    /**
     * Its checked state decides, once the chat login succeeds, whether the typed credentials are
     * saved or cleared; init ticks it only when remembered credentials exist.
     */
    private CheckBox remeber_check;
    private EditText login_phone, login_psd;
    private TextView user_login;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    /**
     * Base URL of the OAuth server, read from the system property oauth.url with a default;
     * "authorize" and "resource" are appended directly, so the value must end with a slash.
     */
    private static final String OAUTH = System.getProperty("oauth.url", "http://oauth.example:8080/oauth-server/"); //设置 oauth.url
    /**
     * Copy of the flag in first_pref that SaveKey sets to true after a successful chat login.
     */
    private boolean isLogin = false;
    /**
     * The app server's login response, kept from Login's success callback until the chat client's
     * onSuccess, which receives no bean of its own and passes this one to SaveKey.
     */
    private User user;
    @Override
    public void setView() {
        setContentView(R.layout.activity_login_gs_layout);
    }
    @Override
    public void init() {
        // Needs initView to have bound the fields first. Each level of the remembered structure is
        // null-checked before the account-to-password map under key 100004 is read, the same key
        // rememberPass writes.
        if (RememberPassWRY.getInstance().getPass() != null && RememberPassWRY.getInstance().getPass().getPass() != null
                && RememberPassWRY.getInstance().getPass().getPass().get(100004) != null) {
            HashMap<String, String> pass = RememberPassWRY.getInstance()
                    .getPass().getPass().get(100004);
            // rememberPass stores a single entry, so the fields are filled once; if the map held
            // several, the last entry iterated would be left in the fields.
            Iterator iter = pass.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = entry.getKey().toString();
                String val = entry.getValue().toString();
                login_phone.setText(key);
                login_psd.setText(val);
            }
            remeber_check.setChecked(true);
        } else {
            remeber_check.setChecked(false);
        }
    }
    @Override
    public void initView() {
        setTitle("示例云登录");
        setOnBack();

        login_phone = (EditText) findViewById(R.id.login_phone);
        login_psd = (EditText) findViewById(R.id.login_psd);
        remeber_check = (CheckBox) findViewById(R.id.remeber_check);
        user_login = (TextView) findViewById(R.id.user_login);

        // When SaveKey has already stored the flag, the activity forwards straight to MainActivity
        // and finishes, so a logged-in user never sees the form.
        isLogin =this.getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE)
                .getBoolean("isLogin", false);

        if (isLogin){
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void setListener() {
        user_login.setOnClickListener(this);
    }

    /**
     * First step: posts the client credentials and the typed account and password to the authorize
     * endpoint with response_type token, and on success passes the returned access token to
     * getResource.
     */
    private void getAccessToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("response_type", "token");
        params.put("redirect_uri", "123");
        params.put("username", login_phone.getText().toString());
        params.put("password", login_psd.getText().toString());
        PostCall.call(this, OAUTH + "authorize", params, new PostCall.RequestResult<AccessTokenBean>() {
            @Override
            public void successful(String msg, int id, AccessTokenBean tokenBean) {
                getResource(tokenBean.getData().getAccess_token());
            }
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, AccessTokenBean.class, false, false);
    }

    /**
     * Second step: asks the resource endpoint for scope user_login_service_impl with the token,
     * then hands the login id, nickname, an empty head image URL and the sex to Login.
     */
    private void  getResource(String access_token){
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token",access_token);
        params.put("scope","user_login_service_impl");
        PostCall.call(this, OAUTH + "resource", params, new PostCall.RequestResult<ResourceBean>() {
            @Override
            public void successful(String msg, int id, ResourceBean resourceBean) {
               // The empty head URL makes Login leave headImg out of its request.
               Login(resourceBean.getData().getUser_login_service_impl().getUserLoginId(),resourceBean
                       .getData().getUser_login_service_impl().getNickName(),"",resourceBean.getData()
                       .getUser_login_service_impl().getSex());
            }
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        },ResourceBean.class,false,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login:
                // The account is checked before the password, so only one toast shows at a time;
                // neither value is trimmed, so text made only of spaces passes.
                if (TextUtils.isEmpty(login_phone.getText().toString()))  {
                    ToastUtils.show("用户账号不能为空");
                } else if (TextUtils.isEmpty(login_psd.getText().toString()))  {
                    ToastUtils.show("密码不能为空");
                } else {
                    getAccessToken();
                }
                break;
        }
    }

    /**
     * Third step: sends the OAuth profile to the app server with the push client id and device
     * type 1, then passes the returned id and password to OtherloginEase.
     */
    private void Login(int userLoginId, String nickName, String headUrl, String Sex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("devType", "1");
        params.put("clientId", PushManager.getInstance().getClientid(this));
        params.put("mkey", userLoginId+"");
        params.put("nickName", nickName);
        if (!TextUtils.isEmpty(headUrl)){
            params.put("headImg", headUrl);
        }
        // "M" maps to 1 and every other value maps to 2, including null, because equals is called
        // on the literal; for example "F" sends sex=2.
        if ("M".equals(Sex)){
            params.put("sex","1");
        }else{
            params.put("sex","2");
        }
        PostCall.call(this, ServerUrl.OTHERLOGIN, params, new PostCall.RequestResult<User>() {
            @Override
            public void successful(String msg, int id, User user) {
                // Kept in the field because the chat callback needs this bean to persist the
                // login.
                LoginWRYActivity.this.user = user;
                OtherloginEase(user.getData().getId(), user.getData().getPassWord());
            }
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, User.class);
    }

    /**
     * Writes isLogin=true with a synchronous commit and then stores the bean, so the next initView
     * skips straight to MainActivity.
     */
    public void SaveKey(User bean) {

        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLogin", true);
        editor.commit();

        SharedPreferencesUser.getInstance().setUserBean(bean);
    }

    /**
     * Final step: logs into the chat client. Only onSuccess saves state and moves on. onError
     * shows a retry toast and leaves the form open with its contents.
     */
    private void OtherloginEase(String id, String pass) {
        ToastUtils.show("登录中。。。");
        ChatClient.getInstance().login(id,
                pass,new Callback() {
                    @Override
                    public void onSuccess() {
                        // The login is saved before the credentials and before navigation, so the
                        // session is stored even if the user leaves immediately.
                        SaveKey(user);
                        if (remeber_check.isChecked())
                            rememberPass();
                        else
                            unRememberPass();
                        startActivity(new Intent(LoginWRYActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.show("登录失败请稍后再次尝试");
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
    }

    /**
     * Replaces the stored info with a freshly constructed RememberPassInfo, dropping any saved
     * account and password.
     */
    public void unRememberPass(){
        RememberPassWRY.getInstance().setPass(
                new RememberPassInfo());
    }

    /**
     * Builds a one-entry map from the trimmed account to the trimmed password under key 100004,
     * the key init reads, replacing whatever set was stored before.
     */
    public void rememberPass(){
        HashMap<String, String> phonePass = new HashMap<String, String>();
        phonePass.put(login_phone.getText().toString().trim(),
                login_psd.getText().toString().trim());
        RememberPassInfo rememberPassInfo = new RememberPassInfo();
        HashMap<Integer, HashMap<String, String>> pass = new HashMap<Integer, HashMap<String, String>>();
        pass.put(100004, phonePass);
        rememberPassInfo.setPass(pass);
        RememberPassWRY.getInstance().setPass(rememberPassInfo);
    }
}
