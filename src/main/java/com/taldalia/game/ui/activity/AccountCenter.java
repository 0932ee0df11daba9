package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.taldalia.game.net.ApiUrls;
import com.taldalia.game.net.JsBridge;

/**
 * The H5 account centre: shows the page for the key it was started with (server, news, gifts, my).
 */
public class AccountCenter extends Activity {

    public static final String KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        JsBridge jsBridge = new JsBridge(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsBridge, "JsBridge");
        webView.setWebViewClient(jsBridge.createWebViewClient());
        webView.setWebChromeClient(jsBridge.createWebChromeClient());
        webView.loadUrl(ApiUrls.baseUrl + getIntent().getStringExtra(KEY));
    }
}
