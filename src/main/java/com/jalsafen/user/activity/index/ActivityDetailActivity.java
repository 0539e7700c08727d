/*
 * Shows the activity detail layout with a back action and a title, and turns on JavaScript in its
 * WebView; nothing in this class loads a page into that WebView.
 */
package com.jalsafen.user.activity.index;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

public class ActivityDetailActivity extends BaseActivityABS {
    private WebView webview;

    @Override
    public void setView() {
        setContentView(R.layout.activity_detail_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("活动详情");
        webview=(WebView)findViewById(R.id.webview);
        initWebview();
    }

    private void initWebview(){
        WebSettings webSettings=webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void setListener() {

    }
}
