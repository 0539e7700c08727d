/*
 * Runs the phone-and-password login screen and the third-party login entry points. On start it
 * refills the phone and password from RememberPassShared slot 100001. If the "first_pref" file
 * already holds isLogin, it goes straight to MainActivity. A password login posts to
 * ServerUrl.LOGIN, keeps the User in the user field, and then, through loginHandler, logs into
 * ChatClient; only that second login saves state and opens MainActivity. ShareSDK logins reach
 * handleMessage through UIHandler, post the profile to ServerUrl.OTHERLOGIN and then log into
 * ChatClient with the returned id and password. init reads widgets assigned in initView, so
 * initView must run first.
 */
package com.jalsafen.user.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.igexin.sdk.PushManager;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mob.tools.utils.UIHandler;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.bean.login.RememberPassInfo;
import com.jalsafen.user.shared.RememberPassShared;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.SharedPreferencesUserHead;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.User;
import com.jalsafen.user.util.VerifyUtil;
import com.jalsafen.user.view.CircleImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * Acts as its own click listener for screen buttons and dialog rows, as the ShareSDK
 * PlatformActionListener, and as the Handler.Callback that UIHandler delivers platform results to.
 */
public class LoginActivity extends BaseActivityABS implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * 登陆成功
     */
    private static final int LOGIN_SUCCESS_CODE = 1;
    /**
     * 登陆错误
     */
    private static final int LOGIN_ERROR_CODE = 2;
    /**
     * 登陆取消
     */
    private static final int LOGIN_CANCEL_CODE = 3;

    /**
     * Preferences file holding the isLogin flag that SaveKey writes and initView reads to skip
     * this screen.
     */
    private final static String SHAREDPREFERENCES_NAME = "first_pref";
    //控件
    private TextView rem_pass, login_register, user_login;
    private EditText login_phone, login_psd;
    /**
     * name receives the server user id from the LOGIN response and is later used as the ChatClient
     * user name in loginEase.
     */
    private String phoneNum, passWord,name;
    private CheckBox remeber_check;
    private LinearLayout login_more_method, rem_pass_select, qq_login, sina_login, wechat_login;
    private LinearLayout to_ganshang, to_jinwang, to_weirongyun;
    private TextView tv_right;
    CircleImageView user_icon;
    private boolean isLogin = false;
    /**
     * Holds the server response between the HTTP callback and the later ChatClient success
     * callback, so SaveKey can persist it.
     */
    User user;
    //三方回调常量
    /**
     * 昵称
     */
    private static final String KEY_NICKNAME = "nickName";
    /**
     * 头像路径
     */
    private static final String KEY_AVATAR = "avatar";
    /**
     * token
     */
    private static final String KEY_TOKEN = "token";
    /**
     * 性别
     */
    private static final String KEY_SEX = "sex";

    private String userType;
    @Override
    public void setView() {
        setContentView(R.layout.activity_login_layout);
    }

    @Override
    public void init() {
        setOnBackGone();
        setTitle("登录");
        tv_right.setText("注册");
        // Must run before otherLogin asks ShareSDK for a platform; onDestroy stops the SDK again.
        ShareSDK.initSDK(this);
        //判断是否记住密码！
        if (RememberPassShared.getInstance().getPass() != null &&
                RememberPassShared.getInstance().getPass().getPass() != null &&
                RememberPassShared.getInstance().getPass().getPass().get(100001) != null) {
            // rememberPass stores a single entry, so this loop normally runs once; with several
            // entries each pass overwrites both fields and the last entry iterated wins.
            Iterator iter = RememberPassShared.getInstance().getPass().getPass().get(100001).entrySet().iterator();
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
        rem_pass = (TextView) findViewById(R.id.rem_pass);
        login_register = (TextView) findViewById(R.id.login_register);
        user_login = (TextView) findViewById(R.id.user_login);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_psd = (EditText) findViewById(R.id.login_psd);
        remeber_check = (CheckBox) findViewById(R.id.remeber_check);
        login_more_method = (LinearLayout) findViewById(R.id.login_more_method);
        rem_pass_select = (LinearLayout) findViewById(R.id.rem_pass_select);
        tv_right = (TextView) findViewById(R.id.tv_right);

        qq_login = (LinearLayout) findViewById(R.id.qq_login);
        sina_login = (LinearLayout) findViewById(R.id.sina_login);
        wechat_login = (LinearLayout) findViewById(R.id.wechat_login);

        user_icon = (CircleImageView) findViewById(R.id.user_icon);
        // The image is loaded only when a head URL was saved by an earlier SaveKey; otherwise the
        // layout's own image stays.
        if (SharedPreferencesUserHead.getInstance() != null && !TextUtils.isEmpty(SharedPreferencesUserHead.getInstance().getUserHead())) {
            Glide.with(LoginActivity.this)
                    .load(SharedPreferencesUserHead.getInstance().getUserHead())
                    .placeholder(R.drawable.default_head) // 正在加载中
                    .error(R.drawable.default_head) // 错误
                    .override(150, 150)
                    .centerCrop()
                    .into(user_icon);
        }

        SharedPreferences pref = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
         // When the flag is set, MainActivity starts and finish() removes this screen, so Back
         // does not return to login.
         isLogin = pref.getBoolean("isLogin", false);
        if(isLogin){
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setListener() {
        RxTextView.textChanges(login_phone)
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<CharSequence>() {


                    @Override
                    public void call(CharSequence charSequence) {
                    }
                });
        // All buttons go through onClick by view id; the dialog rows get the same listener later
        // in dialogShow.
        rem_pass.setOnClickListener(this);
        login_register.setOnClickListener(this);
        user_login.setOnClickListener(this);
        login_more_method.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        rem_pass_select.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        sina_login.setOnClickListener(this);
        wechat_login.setOnClickListener(this);

    }


    public void login() {
        String mobile = login_phone.getText().toString().trim();
        // The trimmed password is MD5-hashed before sending; loginEase hashes the field the same
        // way, so both logins use the same hashed value.
        String pwd = Md5Until.getInstance().getMD5(login_psd.getText().toString().trim());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("devType", "1");
        // The push client id from PushManager goes with the login so the server can link this
        // device to the account.
        params.put("clientId", PushManager.getInstance().getClientid(LoginActivity.this));
        params.put("mobile", mobile);
        params.put("passWord", pwd);

        PostCall.call(LoginActivity.this, ServerUrl.LOGIN,
                params, new PostCall.RequestResult<User>() {
                    @Override
                    public void successful(String response, int id, User bean) {
                        // The response is stored first because the ChatClient callback, not this
                        // one, calls SaveKey.
                        user = bean;
                        name = bean.getData().getId();
                        // The message carries no data; loginHandler only uses it as a trigger to
                        // run loginEase.
                        loginHandler.sendMessage(new Message());
                        // Sets the JPush alias to the server user id; result code 0 means success
                        // and is only logged.
                        JPushInterface.setAlias(LoginActivity.this, bean.getData().getId(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i == 0) {
                                    Log.e("qq", "成功");
                                }
                            }
                        });
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                    }
                }, User.class);
    }
    /**
     * A Handler built without a Looper binds to the thread constructing the activity, the main
     * thread, so loginEase starts there.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginEase();
        }
    };
    /**
     * 登录环信
     */
    private void loginEase() {
        ToastUtils.show("登录中。。。");
        // The password field is read again here, at callback time, and hashed the same way as in
        // login().
        ChatClient.getInstance().login(name, Md5Until.getInstance().getMD5(login_psd.getText().toString().trim()), new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                // Order on success: persist the user and isLogin, then store or clear the
                // remembered password according to the checkbox at that moment, then open
                // MainActivity and close this screen.
                SaveKey(user);
                if (remeber_check.isChecked()) {
                    rememberPass();
                } else {
                    unRememberPass();
                }

                startActivity(new Intent(LoginActivity.this, MainActivity.class));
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
     * 第三方登录 环信
     */
    private void OtherloginEase(String id, String password) {

        ToastUtils.show("登录中。。。");
        // Id and password come straight from the OTHERLOGIN response and are not hashed here,
        // unlike loginEase.
        ChatClient.getInstance().login(id, password, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                SaveKey(user);
                if (remeber_check.isChecked()) {
                    rememberPass();
                } else {
                    unRememberPass();
                }
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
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
     * 不记住密码
     */
    public void unRememberPass() {
        // Replaces the whole stored object with an empty one, which also drops slot 100002 written
        // by LoginGSActivity.
        RememberPassShared.getInstance().setPass(new RememberPassInfo());
    }

    /**
     * 记住密码
     */
    public void rememberPass() {
        // Stores the typed password, not its MD5, so init can put it back into the password field.
        HashMap<String, String> phonePass = new HashMap<>();
        phonePass.put(login_phone.getText().toString().trim(), login_psd.getText().toString().trim());
        // A new object is built each time, so any other slot already stored is replaced along with
        // 100001.
        RememberPassInfo rememberPassInfo = new RememberPassInfo();
        HashMap<Integer, HashMap<String, String>> pass = new HashMap<>();
        pass.put(100001, phonePass);
        rememberPassInfo.setPass(pass);
        RememberPassShared.getInstance().setPass(rememberPassInfo);

    }

    /**
     * 保存登录状态
     * @param bean
     */
    public void SaveKey(User bean) {
        SharedPreferences pref = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The head URL saved here is what initView loads into user_icon on the next launch.
        SharedPreferencesUserHead.getInstance().setUserHead(bean.getData().getHeadImgUrlPath());
        editor.putBoolean("isLogin", true);
        // commit() writes synchronously, so isLogin is on disk before the caller finishes this
        // activity.
        editor.commit();
        SharedPreferencesUser.getInstance().setUserBean(bean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //登录
            case R.id.user_login:
                phoneNum = login_phone.getText().toString();
                passWord = login_psd.getText().toString();
                // judge() shows a toast for the first failed check and blocks the request.
                if (judge()) {
                    login();
                }
                break;
            //忘记密码
            case R.id.rem_pass:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.qq_login:
                otherLogin(QQ.NAME);
                break;
            case R.id.sina_login:
                otherLogin(SinaWeibo.NAME);
                break;
            case R.id.wechat_login:
                otherLogin(Wechat.NAME);
                break;
            case R.id.login_more_method:
                dialogShow();
                break;
            // These ids exist only in the dialog inflated by dialogShow, so these cases run only
            // while that dialog is open and close it after starting the next screen.
            case R.id.dialog_ganshang:
                startActivity(new Intent(this, LoginGSActivity.class));
                dialog.dismiss();
                break;
            case R.id.dialog_jinwang:
                startActivity(new Intent(this, LoginJWActivity.class));
                dialog.dismiss();
                break;
            case R.id.dialog_weirongyun:
                startActivity(new Intent(this, LoginWRYActivity.class));
                dialog.dismiss();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    Dialog dialog;

    /**
     * 其他方式login dialog
     */
    private void dialogShow() {
        // Each call builds a new Dialog and overwrites the field; the dismiss calls in onClick act
        // on the latest one.
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_more_method_to_login, null);
        dialog.setContentView(viewDialog);
        dialog.show();
        to_ganshang = (LinearLayout) viewDialog.findViewById(R.id.dialog_ganshang);
        to_ganshang.setOnClickListener(this);
        to_jinwang = (LinearLayout) viewDialog.findViewById(R.id.dialog_jinwang);
        to_jinwang.setOnClickListener(this);
        to_weirongyun = (LinearLayout) viewDialog.findViewById(R.id.dialog_weirongyun);
        to_weirongyun.setOnClickListener(this);
        Window window = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Size is taken from the default display, e.g. 1080x1920 gives a 972x384 dialog.
        p.height = (int) (d.getHeight() * 0.2);   //高度设置为屏幕的0.2
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        window.setGravity(Gravity.CENTER);//设置显示在中心
        // With CENTER gravity this y value shifts the dialog 200 pixels from the centred position.
        p.y = 200;
        window.setAttributes(p);     //设置生效
    }

    /**
     * Checks run in order: empty phone, phone format via VerifyUtil.isMobileNO, then empty
     * password; only the first failure is reported.
     */
    private boolean judge() {
        if ("".equals(login_phone.getText().toString().trim())) {
            Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!VerifyUtil.isMobileNO(login_phone.getText().toString().trim())) {
                Toast.makeText(LoginActivity.this, "请输入11位合法手机号", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if ("".equals(login_psd.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK();
    }


    private void otherLogin(String name) {
        try {
            Platform plat = ShareSDK.getPlatform(this, name);
            // An already authorised platform has its stored account removed so showUser asks the
            // user to authorise again instead of reusing the cached login.
            if (plat.isValid()) {
                plat.removeAccount();
                plat.removeAccount(true);
            }
            plat.setPlatformActionListener(this);
            // Requests the platform user's profile; the result comes back through onComplete,
            // onError or onCancel with ACTION_USER_INFOR.
            plat.showUser(null);
        } catch (Exception e) {
            // Failures here are only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled; callbacks for other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();//获取数据库
            //通过DB获取各种数据
            Bundle bundle = new Bundle();
            bundle.putString(KEY_NICKNAME, platDB.getUserName());
            bundle.putString(KEY_AVATAR, platDB.getUserIcon());
            // The platform user id is stored under KEY_TOKEN and is sent to the server as mkey in
            // handleMessage.
            bundle.putString(KEY_TOKEN, platDB.getUserId());
            bundle.putString(KEY_SEX, platDB.getUserGender());
            Message msg = new Message();
            msg.what = LOGIN_SUCCESS_CODE;
            msg.obj = bundle;
            // UIHandler hands the bundle to handleMessage on this activity, where the server call
            // and toasts are made.
            UIHandler.sendMessage(msg, this);
        }


    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(LOGIN_ERROR_CODE, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(LOGIN_CANCEL_CODE, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOGIN_SUCCESS_CODE:
                // 成功
                Bundle bundle = (Bundle) msg.obj;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("devType", "1");//设备类型
                params.put("clientId", PushManager.getInstance().getClientid(LoginActivity.this));//推送客户端id
                params.put("mkey", bundle.getString(KEY_TOKEN));//第三方账号登录返回的key
                params.put("nickName", bundle.getString(KEY_NICKNAME));//昵称
                params.put("headImgUuid", bundle.getString(KEY_AVATAR));//头像

                // Only the exact string "m" maps to "1"; "f", an empty value or null all become
                // "2".
                if ("m".equals(bundle.getString(KEY_SEX))) {
                    params.put("sex", "1");//性别,   男为1, 女为2
                } else {
                    params.put("sex", "2");
                }

                PostCall.call(this, ServerUrl.OTHERLOGIN,
                        params, new PostCall.RequestResult<User>() {
                            @Override
                            public void successful(String response, int id, User bean) {
                                user = bean;
                                // The ChatClient login uses the id and password that OTHERLOGIN
                                // returns for the mapped account.
                                OtherloginEase(bean.getData().getId(),bean.getData().getPassWord());
                                JPushInterface.setAlias(LoginActivity.this, bean.getData().getId(), new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {
                                        if (i == 0) {
                                            Log.e("qq", "成功");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void defeated(Call call, Exception e, int id) {
                            }
                        }, User.class);


                break;
            case LOGIN_ERROR_CODE:
                ToastUtils.show(this, "登录失败");
                break;
            case LOGIN_CANCEL_CODE:
                ToastUtils.show(this, "取消登录");
                break;
            default:
                break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }
}
