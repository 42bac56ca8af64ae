/*
 * Web page that loads the URL passed in the intent, sets the title, allows JavaScript but blocks
 * mixed content, and steps back through the page history before closing.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.webkit.WebSettings;

import com.jd.appbase.app.BaseWebviewActivity;

/**
 * 通用网页页面：extra CommonUrl 为地址，CommonTitle 为标题
 */
public class H5CommonActivity extends BaseWebviewActivity {

    String url;
    String title;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // Either extra may be missing; a null url means nothing is loaded, and a null title is
            // passed to setTopTitle as is.
            url = intent.getStringExtra("CommonUrl");
            title = intent.getStringExtra("CommonTitle");
        }
    }

    @Override
    public void javaScriptEnable() {
        super.javaScriptEnable();
        // MIXED_CONTENT_NEVER_ALLOW stops a secure page from loading insecure sub-resources.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void loadContent() {
        super.loadContent();
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void reLoad() {
        super.reLoad();
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void setTopTitle() {
        super.setTopTitle();
        setTopTitle(title);
    }

    @Override
    protected void goBack() {
        // Back moves through the WebView history first, and closes the page only once there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
