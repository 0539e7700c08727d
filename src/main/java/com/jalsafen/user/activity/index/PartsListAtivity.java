/*
 * Loads a product's parts list from the server into a WebView and keeps the title and back
 * navigation in step with the page history. initView sets up the WebView and the back button, and
 * init then uses that WebView to build the URL from the "productId" extra and load it. A loading
 * dialog is shown when the load starts and hidden in onPageFinished. Both the title-bar back
 * button and the hardware back key step back through the page history first, and close the
 * activity only when no history is left.
 */
package com.jalsafen.user.activity.index;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.HttpUtil;
import com.jalsafen.user.util.ToastUtils;

public class PartsListAtivity extends BaseActivityABS {

    private WebView webView;
    private LinearLayout ll_back;

    private String productId;
    private String url = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_parts_list_layout);
    }

    @Override
    public void init() {
        productId = getIntent().getStringExtra("productId");
        // A null productId extra still builds a URL, ending in the text "null".
        url = ServerUrl.SERVICE + "product/parts/list.do?productId=" + productId;

        // With no network the page is not loaded and the loading dialog is never shown, only a
        // toast.
        if (HttpUtil.isNetworkConnected(PartsListAtivity.this)) {
            webView.loadUrl(url);
            showDialog();
        } else {
            ToastUtils.show(PartsListAtivity.this, "请检查网络设置");
        }

        // The title may still be empty at this point; onPageFinished sets it again once the page
        // has loaded.
        setTitle(webView.getTitle());
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.webview);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    setTitle(webView.getTitle());
                } else {
                    finish();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page's scripts, and LOAD_NO_CACHE makes
        // every load fetch fresh content from the server.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void setListener() {

    }

    /**
     * Keeps link navigation inside the WebView, reveals the view and sets the title once each page
     * finishes loading.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the clicked URL itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            webView.setVisibility(View.VISIBLE);
            hideDialog();
            // Both branches set the same title, so the page title is shown whatever the history
            // depth.
            if (webView.canGoBack()) {
                setTitle(view.getTitle());
            } else {
                setTitle(view.getTitle());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key moves back a page while there is history; otherwise it finishes the
        // activity and also passes the key to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            setTitle(webView.getTitle());
            handled = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
