/*
 * Settings screen: each row opens another screen, loads a web page, checks for updates or logs
 * out, and onClick dispatches on the view id. The phone and password rows first check whether a
 * mobile is bound and, if not, send the user to PhoneNumBindActivity. Logout waits for the chat
 * client to log out, then clears the isLogin flag in the "first_pref" preferences and restarts at
 * login. The update check compares the server's edition with the installed versionCode and offers
 * a download in the browser when the server's edition is newer.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.activity.FullWebViewActivity;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.bean.EditionBean;
import com.jalsafen.user.dialog.SureDialog;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.ToastUtils;
import com.jalsafen.user.util.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class SettingActivity extends BaseActivityABS implements View.OnClickListener {
    /**
     * Preferences file in which logout writes isLogin = false.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private RelativeLayout setting_phone_num, setting_change_pass, setting_about_app, setting_opinion, setting_help, creat_code, setting_update;
    private TextView user_submit, version;
    /**
     * "1" when no mobile is bound and "2" when one is; it is sent to PhoneNumBindActivity as the
     * typeNum extra.
     */
    private String num;


    @Override
    public void setView() {

        setContentView(R.layout.setting_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("设置");
        setOnBack();
        setting_phone_num = (RelativeLayout) findViewById(R.id.setting_phone_num);
        setting_change_pass = (RelativeLayout) findViewById(R.id.setting_change_pass);
        setting_about_app = (RelativeLayout) findViewById(R.id.setting_about_app);
        setting_opinion = (RelativeLayout) findViewById(R.id.setting_opinion);//意见反馈
        setting_help = (RelativeLayout) findViewById(R.id.setting_help);//帮助中心
        user_submit = (TextView) findViewById(R.id.user_submit);//退出登录
        creat_code = (RelativeLayout) findViewById(R.id.creat_code);//邀请码
        setting_update = (RelativeLayout) findViewById(R.id.setting_update);
        version = (TextView) findViewById(R.id.tv_version);
        // Shows the versionName from getVersion, or its fallback text when the lookup fails.
        version.setText(getVersion());
    }

    @Override
    public void setListener() {
        setting_phone_num.setOnClickListener(this);
        setting_change_pass.setOnClickListener(this);
        setting_about_app.setOnClickListener(this);
        setting_opinion.setOnClickListener(this);//意见反馈
        setting_help.setOnClickListener(this);//帮助中心
        user_submit.setOnClickListener(this);//退出登录
        creat_code.setOnClickListener(this);//邀请码
        setting_update.setOnClickListener(this);//版本更新


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_submit:
                // Local state is cleared only in onSuccess; onError and onProgress do nothing, so
                // a failed logout leaves this screen as it was.
                ChatClient.getInstance().logout(false, new Callback() {
                    @Override
                    public void onSuccess() {
                        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isLogin", false);
                        // apply writes to disk in the background, but the new value is already
                        // visible to later reads of these preferences.
                        editor.apply();
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        // Login is started first, then finishAffinity closes this activity and
                        // those below it in the task, so Back cannot return to the signed-in
                        // screens.
                        SettingActivity.this.finishAffinity();
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });

                break;
            case R.id.setting_phone_num:
                // Whether a mobile is bound comes from the cached user bean, where
                // SetPassWordActivity stores it.
                if (TextUtils.isEmpty(SharedPreferencesUser.getInstance().getUserBean().getData().getMobile())) {
                    //未绑定手机号
                    num = "1";
                    startActivity(new Intent(this, PhoneNumBindActivity.class).putExtra("typeNum", num));
                    ToastUtils.show("请先进行手机号绑定");
                } else {
                    num = "2";
                    startActivity(new Intent(this, PhoneNumBindActivity.class).putExtra("typeNum", num));
                }


                break;
            case R.id.setting_change_pass:
                // Unlike the phone row, this check reads Utils.getPhone(), and no typeNum extra is
                // sent.
                if (TextUtils.isEmpty(Utils.getInstance().getPhone())) {
                    startActivity(new Intent(this, PhoneNumBindActivity.class));
                    ToastUtils.show("请先进行手机号绑定");
                } else {
                    startActivity(new Intent(this, ChangePassWordActivity.class));
                }
                break;
            case R.id.setting_opinion:
                startActivity(new Intent(this, OpinionActivity.class));
                break;
            case R.id.setting_help:
                startActivity(new Intent(this, FullWebViewActivity.class).putExtra("intent_all_to_webview_url", ServerUrl.Help));
                break;
            case R.id.creat_code:
                startActivity(new Intent(this, CreatCodeActivity.class));
                break;
            case R.id.setting_about_app:
                startActivity(new Intent(this, FullWebViewActivity.class).putExtra("intent_all_to_webview_url", ServerUrl.AboutApp));
                break;
            case R.id.setting_update:
                //版本更新
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                // Posts type "1" to the edition endpoint; the response carries the latest edition
                // and the download URL used below.
                PostCall.call(SettingActivity.this, ServerUrl.SERVICE + "rest/notice/findEdition.do", map, new PostCall.RequestResult<EditionBean>() {

                    @Override
                    public void successful(String retJson, int flag, EditionBean bean) {
                        PackageManager packageManager = getPackageManager();
                        PackageInfo packageInfo = null;
                        // Stays 0 if the package lookup fails, so any positive edition then counts
                        // as newer.
                        int appVersionCode = 0;
                        try {
                            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                            appVersionCode = packageInfo.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String code = bean.getData().getEdition();
                        // The edition is parsed as a number and compared with versionCode, not
                        // versionName. For example, edition "12" with versionCode 12 gives 12.0 <=
                        // 12, so the app is up to date, while "13" opens the dialog. An empty
                        // edition also leads to the dialog.
                        if (!TextUtils.isEmpty(bean.getData().getEdition()) && Double.valueOf(code) <= appVersionCode) {
                            ToastUtils.show("您使用的已经是最新版本");
                        } else {

                            final SureDialog sureDialog = new SureDialog(SettingActivity.this);
                            sureDialog.setMessage("发现有新的版本，是否打开网页进行更新？");
                            sureDialog.setYesOnclickListener("确定", new SureDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Opens urlPath with ACTION_VIEW, which lets the system pick
                                    // the app that handles the link.
                                    Uri uri = Uri.parse(bean.getData().getUrlPath());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                            sureDialog.show();
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int flag) {

                    }
                }, EditionBean.class, false, false);
                break;
            default:
                break;
        }
    }


    /**
     * Returns the installed versionName for display; on any exception it logs the stack trace and
     * returns a fixed message instead.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "没有发现版本号的名称";
        }
    }
}
