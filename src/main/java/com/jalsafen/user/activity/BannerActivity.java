/*
 * Shows an HTML snippet from the launching intent in a WebView, using a second extra as the screen
 * title. start packs both strings as extras, and init reads them back and loads the markup with
 * images stretched to the screen width. Links open inside the same WebView, and the back key walks
 * the WebView's history before leaving the screen.
 */
package com.jalsafen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

public class BannerActivity extends BaseActivityABS {

    private WebView adWeb;

    /**
     * The extra keys "content" and "description" must match the ones init reads back.
     */
    public static void start(Context context,String content,String description){
        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("description",description);

        context.startActivity(intent);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_banner);
    }

    @Override
    public void init() {

        setTitle(getIntent().getStringExtra("description"));

        adWeb = (WebView) findViewById(R.id.webView);

        initWeb(getIntent().getStringExtra("content"));

        setOnBack();
    }

    private void initWeb(String content) {

        adWeb.getSettings().setJavaScriptEnabled(true);

        // 让图片宽度适配屏幕
        String regEx="\\<img";
        // Every "<img" opening gains a full-width attribute, e.g. "<img src=a>" becomes "<img
        // width='100%' src=a>".
        content=content.replaceAll(regEx,"\\<img width='100%'");
        // The markup is passed as a string with an empty base URL, not fetched from a URL.
        adWeb.loadDataWithBaseURL("", content, "text/html", "utf-8", null);
        adWeb.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the clicked URL here and returning true keeps navigation inside this
                // WebView rather than passing it to another app.
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back first pops WebView history; only when none remains does the key fall through to the
        // base class handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && adWeb.canGoBack()) {
            adWeb.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
