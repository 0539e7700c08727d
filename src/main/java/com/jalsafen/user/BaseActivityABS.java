/*
 * Base class for the app's screens. onCreate registers the activity with ActivityCollector, then
 * calls setView, initView, init and setListener in that fixed order: a subclass sets its layout
 * first, finds views next, reads data third and attaches listeners last. It also offers title-bar
 * helpers that need tv_title and iv_back in the layout, a loading dialog created on first use, a
 * prompt leading to the app's settings page, share-result toasts, and runtime-permission requests
 * that report back through a callback.
 */
package com.jalsafen.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jalsafen.user.dialog.LoadingDialog;
import com.jalsafen.user.dialog.SureDialog;
import com.jalsafen.user.util.ActivityCollector;
import com.jalsafen.user.util.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 界面基类：onCreate 依次调用 setView、initView、init、setListener；
 * 标题栏（layout/title_bar）、加载框、权限申请
 */
public abstract class BaseActivityABS extends FragmentActivity {

    public String[] voiceNeedPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LoadingDialog loadingDialog;
    /**
     * Only one request is tracked at a time: a new request replaces the callback and code of one
     * still unanswered.
     */
    private PermissionCallback permissionCallback;
    private int permissionRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setView();
        initView();
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so a showing dialog is not left attached to a window
        // that is going away.
        hideDialog();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public abstract void setView();

    public abstract void initView();

    public abstract void init();

    public abstract void setListener();

    /**
     * Overloads Activity.setTitle(CharSequence); a String argument selects this version, which
     * writes into the layout's tv_title, so that view must exist.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setOnBack() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setOnBackGone() {
        findViewById(R.id.iv_back).setVisibility(View.GONE);
    }

    public void showDialog() {
        // Created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 提示去设置页面打开权限
     */
    public void showAlertDialog(String msg) {
        SureDialog sureDialog = new SureDialog(this);
        sureDialog.setMessage(msg);
        sureDialog.setYesOnclickListener("确定", new SureDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Opens this app's system details page, where the user can grant the permission by
                // hand.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
            }
        });
        sureDialog.show();
    }

    /**
     * 分享结果提示
     */
    public static void doShare(OnekeyShare oks, Context context) {
        // Only attaches the result toasts; showing the share is left to the caller.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show("分享已取消");
            }
        });
    }

    public enum PermissionType {
        VOICE
    }

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /**
     * 有权限时直接执行，否则提示 rationale 并申请，结果回调 callback
     */
    public void performCodeWithPermission(String rationale, PermissionCallback callback, PermissionType type, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission is checked, and a single missing one sends the whole set to
            // requestPermissions; an empty list counts as granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.hasPermission();
        } else {
            // The rationale toast appears before the system prompt on every request, not only
            // after a denial.
            ToastUtils.show(rationale);
            permissionCallback = callback;
            // The request code is 1000 plus the type's ordinal, so VOICE uses 1000 and the result
            // can be matched in onRequestPermissionsResult.
            permissionRequestCode = 1000 + type.ordinal();
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null && requestCode == permissionRequestCode) {
            // An empty result array, which the system delivers when the request is interrupted,
            // counts as denied; otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                permissionCallback.hasPermission();
            } else {
                permissionCallback.noPermission();
            }
            // Cleared so each callback fires at most once.
            permissionCallback = null;
        }
    }
}
