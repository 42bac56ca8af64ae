/*
 * Supplies a WebView layout to the BaseActivity shell, sets up the WebView once that layout has
 * been inflated, and destroys the WebView when the page is destroyed.
 */
package com.jd.appbase.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.appbase.R;

/**
 * 网页页面基类：init 中先 javaScriptEnable() 再 loadContent()，子类在 loadContent 中加载地址；
 * 返回键由子类决定是否网页后退。
 */
public class BaseWebviewActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.appbase_activity_webview;
    }

    @Override
    public void init() {
        mWebView = findViewById(R.id.appbase_webview);
        // With a WebViewClient set, links clicked in the page load inside this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        javaScriptEnable();
        loadContent();
    }

    /**
     * 网页设置（是否开启 JavaScript 等）
     */
    public void javaScriptEnable() {
    }

    /**
     * 加载网页内容
     */
    public void loadContent() {
    }

    /**
     * 重新加载
     */
    public void reLoad() {
    }

    @Override
    protected void onDestroy() {
        // Null if init did not run, for example when a subclass overrides init without calling
        // super.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
