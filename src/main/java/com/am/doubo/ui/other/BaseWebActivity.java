/*
 * Template for single-page web screens, in which subclasses supply only getUrl. initView wires a
 * back button that finishes the activity, a WebView with JavaScript on and a plain WebViewClient,
 * and a WebChromeClient that copies the page title into the title bar. The URL is loaded only
 * after all of this is set up.
 */
package com.am.doubo.ui.other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;

/**
 * Shows one web page of the service (a hash-routed page, so JavaScript is on); the title bar takes
 * the page's own title.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected abstract String getUrl();

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Replaces the title bar text each time the page reports a title.
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getUrl());
    }
}
