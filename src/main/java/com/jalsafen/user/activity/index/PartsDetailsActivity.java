/*
 * Shows a parts-detail page whose right-hand title icon opens a share panel. ShareSDK is set up in
 * initView before any tap can reach Share(), which builds a OnekeyShare with a fixed title, text,
 * image and a server share link, then shows it.
 */
package com.jalsafen.user.activity.index;

import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;

public class PartsDetailsActivity extends BaseActivityABS implements View.OnClickListener {
    private ImageView im_right;

    @Override
    public void setView() {
        setContentView(R.layout.activity_parts_details_laouts);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("配件详情");
        // Runs before the share icon gets its listener, so the SDK is ready when Share() is first
        // called.
        ShareSDK.initSDK(this);
        im_right= (ImageView) findViewById(R.id.im_right);
        im_right.setImageResource(R.drawable.util_share);
    }

    @Override
    public void setListener() {
        im_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_right:
                Share();
                break;
        }
    }
    private void Share() {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle("示例快修");
        // Share text is limited to 100 characters; longer text is cut at index 100. The fixed text
        // used here is far shorter, so no cut happens.
        String str="示例快修";
        int length = str.length();
        if (length >100) {
         str =str.substring(0, 100);
        }

        oks.setText(str);
        oks.setImageUrl("http://imgsrc.baidu.com/forum/pic/item/4d7282d7277f9e2f54b8e2421530e924ba99f3e2.jpg");
        // The same server share link is used both as the content URL and as the title link.
        oks.setUrl(ServerUrl.SERVICE + "product/findHomeShare.do?type=1&state=1");
        oks.setTitleUrl(ServerUrl.SERVICE + "product/findHomeShare.do?type=1&state=1");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Sina Weibo only, the link is blanked so that platform shares the text and
                // image without it.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setUrl("");
                }
            }
        });
        doShare(oks,this);
        oks.setSilent(false);
        // Opens the share panel with this activity as its context.
        oks.show(this);
    }
}
