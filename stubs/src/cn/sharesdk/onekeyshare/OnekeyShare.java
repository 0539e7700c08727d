// Stand-in for ShareSDK's OnekeyShare: show() lists the platforms; the one picked gets the share
// params through the customising callback, then shares, which completes through the callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The title, text, image, URL and silent setters ignore their values in this stub, unlike
 * OnekeyShare, which shares that content. show() offers only QQ, WeChat and Weibo, in a plain
 * dialog.
 */
public class OnekeyShare {
    private static final String[] PLATFORMS = {QQ.NAME, Wechat.NAME, SinaWeibo.NAME};
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSilent(boolean silent) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context).setTitle("分享").setItems(PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform platform = ShareSDK.getPlatform(context, PLATFORMS[which]);
                Platform.ShareParams params = new Platform.ShareParams();
                if (customizeCallback != null) {
                    customizeCallback.onShare(platform, params);
                }
                platform.setPlatformActionListener(callback);
                platform.share(params);
            }
        }).show();
    }
}
