/*
 * Shows one URL from the launch intent in a full-screen WebView with a default WebViewClient, so
 * links open inside the view. Back steps through the page history before the screen closes.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.KeyedTextHelper;

/**
 * 广告落地页：在应用内的 WebView 中打开 WebLauncher 交来的网址。
 */
public class YGSdkWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(KeyedTextHelper.resolveText(""));
        // With no URL extra, the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before super releases its resources along with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
