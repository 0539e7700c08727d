/*
 * Shows one server-hosted text page in a WebView, picking its title and page id from the type
 * extra sent by the service menu.
 */
package com.jalsafen.user.activity.index;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;

/**
 * describe： 服务说明详情
 */
public class ServiceExplainDetailsActivity extends BaseActivityABS{

    private WebView webView;
    private int type;

    @Override
    public void setView() {
        setContentView(R.layout.activity_service_explain_details_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

        setOnBack();
        Intent intent = getIntent();
        // getExtras must be non-null; a missing type key reads as 0, so the process page shows.
        type = intent.getExtras().getInt("type");

        // Any type outside 0 to 2 leaves the title unset and loads no page.
        if (type == 0) {
            setTitle("服务流程");
        } else if (type ==1){
            setTitle("三包政策");
        } else if (type == 2){
            setTitle("报修细则");
        }

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            // Keeps followed links inside this WebView rather than handing them to another app;
            // returning true marks the load as handled.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //设置是否支持内置变焦支持
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        //解决缓存问题
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置布局适应类型：单列适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page ids don't follow type order: 0 loads id 3, 1 loads id 4 and 2 loads id 2.
        if (type == 0) {
            webView.loadUrl(ServerUrl.SERVICE + "systemFullText.do?id=" + 3);
        } else if (type ==1){
            webView.loadUrl(ServerUrl.SERVICE + "systemFullText.do?id=" + 4);
        } else if (type == 2){
            webView.loadUrl(ServerUrl.SERVICE + "systemFullText.do?id=" + 2);
        }
    }

    @Override
    public void setListener() {

    }
}
