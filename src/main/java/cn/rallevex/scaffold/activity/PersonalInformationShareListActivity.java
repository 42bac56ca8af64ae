/*
 * Shows a web page in a WebView with JavaScript enabled. The URL depends on the application's test
 * flag. Links open inside the same WebView, and back (both the top-bar button and the system back
 * key) steps through page history before the screen closes.
 */
package cn.rallevex.scaffold.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;

import com.jd.appbase.app.BaseActivity;

public class PersonalInformationShareListActivity extends com.jd.appbase.app.BaseActivity {

    private WebView webView;

    @Override
    public void init() {
        webView = findViewById(R.id.webview);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("示例助手");
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl(getPolicyUrl());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private String getPolicyUrl() {
        // Test builds get the pre-release page; all others get the production page.
        if (SSApplication.getInstance().istest()) {
            return "https://pre-policy.example/static/tripartite_sdk_list.html";
        } else {
            return "https://policy.example/static/tripartite_sdk_list.html";
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_private_policy;
    }

    @Override
    protected void goBack() {
        closePage();
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void closePage() {
        // Back pops WebView history first and finishes only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
