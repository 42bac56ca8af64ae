/*
 * Shows the task monitor H5 page in a WebView. initView configures the WebView, installs the
 * JavaScript bridge and seeds urlBuilder, and onActivityCreated registers for EventBus and allows
 * reloads. A FilterTaskMonitorEvent rebuilds urlBuilder with a state filter and reloads.
 * setUserVisibleHint reloads the base or filtered URL when the tab becomes visible. The bridge
 * opens task details in H5CommonActivity from the current urlBuilder.
 */
package cn.rallevex.scaffold.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.H5CommonActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.FilterTaskMonitorEvent;
import cn.rallevex.scaffold.search.activity.MultitaskSearchActivity;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.widget.MyWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends BaseFragment {

    private MyWebView mWebView;
    StringBuilder urlBuilder = new StringBuilder();
    /**
     * Base page URL with source=1 appended; filtered URLs and visibility reloads both start from
     * it.
     */
    private String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/taskMonitor/index.html") + "&source=1";
    /**
     * Starts true so visibility callbacks before onActivityCreated do nothing; a ChangeStoreEvent
     * sets it true again, stopping reloads and suspend view toggling until onActivityCreated runs
     * again.
     */
    private boolean ischange = true;
    private boolean isInitFinished = false;
    /**
     * State filter from the last FilterTaskMonitorEvent; empty means the unfiltered url is loaded.
     */
    private String mTaskMonitorType;
    LinearLayout searchBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        mWebView = view.findViewById(R.id.web_view);
        searchBtn = view.findViewById(R.id.search_btn);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for the page and for the taskDetail bridge; file access is switched
        // off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.setWebViewClient(webViewClient);
        // Page script reaches RefreshJavaScriptInterface as window.taskDetail.
        mWebView.addJavascriptInterface(new RefreshJavaScriptInterface(), "taskDetail");
        // Seeds urlBuilder with the base url so the detail link has a prefix before any filter is
        // chosen.
        urlBuilder.append(url);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MultitaskSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when visible and set up: shows the suspend view, opens a progress dialog that
        // onPageFinished closes, and reloads the filtered or base URL; when hidden it just hides
        // the suspend view.
        if(!ischange){
            if(isVisibleToUser){
                if(isInitFinished){
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                    if(mWebView!=null){
                        showProgressDialog();
                        if(TextUtils.isEmpty(mTaskMonitorType)){
                            mWebView.loadUrl(url);
                        }else{
                            mWebView.loadUrl(urlBuilder.toString());
                        }
                    }
                }
            }else{
                if(isInitFinished){
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isInitFinished = true;
        ischange = false;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent changeStoreEvent) {
        ischange = true;
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the progress dialog opened in setUserVisibleHint.
            super.onPageFinished(view, url);
            hideProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(FilterTaskMonitorEvent event) {
        mTaskMonitorType = event.taskMonitorType;
        // An empty filter reloads the base url and resets the filter icon; otherwise urlBuilder
        // becomes url followed by &state=type, so type 2 ends in &source=1&state=2, and the active
        // filter icon is shown.
        if(TextUtils.isEmpty(event.taskMonitorType)){
            mWebView.loadUrl(url);
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        }else{
            urlBuilder.delete(0,urlBuilder.length());
            urlBuilder.append(url).append("&state=").append(event.taskMonitorType);
            mWebView.loadUrl(urlBuilder.toString());
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }

    final class RefreshJavaScriptInterface {

        @JavascriptInterface
        public void taskDetailUrl(String taskDetailUrl) {
            Intent intent = new Intent(getActivity(), H5CommonActivity.class);
            // The merge task id is the text between the first '=' and '#taskDetail', so
            // '?id=42#taskDetail' gives '42'.
            String mergeTaskID = taskDetailUrl.substring(taskDetailUrl.indexOf("=") + 1, taskDetailUrl.indexOf("#taskDetail"));
            // The detail URL is the current urlBuilder, with any state filter, followed by
            // &source=1 and the string passed from the page.
            intent.putExtra("CommonUrl", new StringBuffer().append(urlBuilder.toString()).append("&source=1").append(taskDetailUrl).toString());
            intent.putExtra("CommonTitle", "详情");
            intent.putExtra("mergeTaskID", mergeTaskID);
            intent.putExtra("isShowRightBtn", true);
            intent.putExtra("isPrintOrder", true);
            getActivity().startActivity(intent);
        }

    }
}
