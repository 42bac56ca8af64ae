/*
 * Shows the privacy policy page in a WebView with JavaScript on, and sends both the toolbar back
 * and the system back key through the WebView history before closing.
 */
package cn.rallevex.scaffold.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseActivity;

/**
 * 隐私政策（登录页的隐私政策链接打开）
 */
public class PrivatePolicyActivity extends BaseActivity {

    private static final String POLICY_URL = "https://policy.example/static/privacy_policy.html";

    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_private_policy;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("隐私政策");
    }

    @Override
    public void init() {
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(POLICY_URL);
    }

    @Override
    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same history-first logic as the toolbar.
        goBack();
    }
}
