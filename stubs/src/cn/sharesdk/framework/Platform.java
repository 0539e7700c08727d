// Stand-in for a ShareSDK platform (QQ, Weibo and WeChat sign-in and share can't be had here).
// showUser signs in a user made from the platform's name (id "<name>_user", name "<name>用户",
// gender "m", no icon) and share completes; both answer the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.userId != null;
    }

    public void removeAccount() {
        removeAccount(false);
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = db.userName = db.userIcon = db.userGender = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        db.userId = name + "_user";
        db.userName = name + "用户";
        db.userIcon = "";
        db.userGender = "m";
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    public static class ShareParams {
        public void setUrl(String url) {
        }
    }
}
