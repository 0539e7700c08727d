/*
 * Shows a WebView with JavaScript enabled. Links stay inside it, the title bar follows the page's
 * title, and the back key walks the page history before closing the screen.
 */
package com.jalsafen.user.activity;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * 网页：打开 extra "intent_all_to_webview_url"，标题取网页的标题，返回键先回退网页
 */
public class FullWebViewActivity extends BaseActivityABS {

    private WebView webView;

    @Override
    public void setView() {
        setContentView(R.layout.activity_full_webview);
    }

    @Override
    public void initView() {
        setOnBack();
        // Left blank until onReceivedTitle supplies the page title.
        setTitle("");
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Resolves to the base setTitle(String), so the page title goes into the title
                // bar.
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("intent_all_to_webview_url"));
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; otherwise the activity closes as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
