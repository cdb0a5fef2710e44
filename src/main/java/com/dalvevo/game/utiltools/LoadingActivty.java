/*
 * Shows a full-screen WebView, with JavaScript enabled, that loads the URL passed in the loadUrl
 * extra.
 */
package com.dalvevo.game.utiltools;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开 loadUrl 指定的网页（用户协议、客服）
 */
public class LoadingActivty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("loadUrl"));
    }
}
