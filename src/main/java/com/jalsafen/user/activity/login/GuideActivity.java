/*
 * Shows a local guide page from the app's assets in a WebView with JavaScript and DOM storage on,
 * and lets that page move the app on to the login screen through a bridged method.
 */
package com.jalsafen.user.activity.login;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

public class GuideActivity extends BaseActivityABS {

    private WebView webView;
    public static final int TIME = 2000;

    @Override
    public void setView() {
        setContentView(R.layout.activity_guide_layout);
    }

    @Override
    public void init() {

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //设置是否支持内置变焦支持
        webSettings.setSupportZoom(false);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        //启动JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //解决缓存问题
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page reaches the bridge by the name JavaScriptInterface, for example
        // JavaScriptInterface.toApp(...); renaming it here breaks the page's calls.
        webView.addJavascriptInterface(new myJavascriptInterface(this), "JavaScriptInterface");
        webView.loadUrl("file:///android_asset/index.html");
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    public class myJavascriptInterface {

        private Context context;
        Intent intent;
        myJavascriptInterface(Context context) {
            this.context = context;
            intent = new Intent();
        }

        /**
         * The annotation is what makes this method callable from page script on API 17 and later.
         * It opens LoginActivity and finishes the guide, so pressing back doesn't return to it.
         */
        @JavascriptInterface
        public void toApp(String id) {
            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
