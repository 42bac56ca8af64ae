/*
 * Shows a picking-order timeline page in a WebView. The URL and title come from the intent, the
 * URL gets sid, deviceId and fromType query parameters appended, and a JavaScript bridge named
 * pickhelper is registered before loading. When the page calls shareWX, the share values are
 * stored and a message goes to a handler, which opens a bottom share popup on the main thread. The
 * popup dims the window while it is shown, and a dismiss listener restores it. Back first walks
 * the WebView history and finishes only when there is none.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;

import com.jd.appbase.app.BaseWebviewActivity;

/**拣货平台订单时间轴
 * @see com.jd.appbase.app.BaseWebviewActivity
 */
public class PickingOrderTimelineActivity extends BaseWebviewActivity implements View.OnClickListener {

	private PopupWindow menuPopupWindow;

	private ShareJsInteration shareJsInteration;
	/**
	 * Bridge calls from JavaScript run on a WebView background thread; this handler, created on
	 * the main thread with the activity, moves the popup display onto the main thread. Message 0
	 * is the only one it acts on.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null && msg.what == 0) {
				showShareMenu();
			}
		}
	};

	private String shareurl;
	private String sharetitle;
	private String sharetext;
	String url;
	String title;
	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		if(intent != null){
			url = intent.getStringExtra("CommonUrl");
			title = intent.getStringExtra("CommonTitle");
		}
	}
	
	@Override
	public void javaScriptEnable() {
		super.javaScriptEnable();
		// Mixed-content blocking is set only for SDK levels above 21; there, HTTPS pages will not
		// load HTTP resources.
		if(android.os.Build.VERSION.SDK_INT > 21) {
			mWebView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void goBack() {

		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void makeURL(){
			// Uses "?" as the separator, so the incoming URL must not already carry a query
			// string.
			url += "?sid=" + CommonUtils.getSID(this)
					+ "&deviceId="
					+ CommonUtils.getUUIDMD5()
					+ "&fromType=0";
	}

	
	@Override
	public void loadContent() {
		super.loadContent();
		
		// makeURL runs only here, so reLoad reuses the URL with the parameters already appended.
		makeURL();
		shareJsInteration = new ShareJsInteration();
		// The bridge is added before loadUrl so the loaded page can see the pickhelper object.
		mWebView.addJavascriptInterface(shareJsInteration, "pickhelper");  //调用Javascript交互
		mWebView.loadUrl(url);
	}

	@Override
	public void setTopTitle() {
		super.setTopTitle();
		setTopTitle(title);
	}

	@Override
	public void reLoad() {
		super.reLoad();
		mWebView.loadUrl(url);
	}

	private void showShareMenu() {
		// The popup and its click wiring are built once and reused on later shares.
		if (menuPopupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_share_wx, null);
			TextView btn_cancel = (TextView) view
					.findViewById(R.id.btn_cancel);
			LinearLayout sharefriend = (LinearLayout) view
					.findViewById(R.id.sharefriend);
			LinearLayout sharetimeline = (LinearLayout) view
					.findViewById(R.id.sharetimeline);
			btn_cancel.setOnClickListener(this);
			sharefriend.setOnClickListener(this);
			sharetimeline.setOnClickListener(this);
			menuPopupWindow = new PopupWindow(this);
			menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			menuPopupWindow.setFocusable(true);
			menuPopupWindow.setTouchable(true);
			menuPopupWindow.setOutsideTouchable(true);
			menuPopupWindow.setContentView(view);
			menuPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			menuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			menuPopupWindow.setAnimationStyle(R.style.alert_dialog_animation_style);
			menuPopupWindow.setOnDismissListener(listener);
		}
		try{
			// Showing a popup on a finishing or destroyed Activity would throw, so this check
			// guards it; any other exception is printed and ignored.
			if(isActivityExist()){
				menuPopupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Alpha 0.4 dims the whole activity window behind the popup; the dismiss listener
				// sets it back to 1.
				params.alpha = .4f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(params);
				menuPopupWindow.update();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private boolean isActivityExist(){
		// isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
		if(isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed())){
			return false;
		}
		return true;
		
	}
	private PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().setAttributes(params);
		}
	};

	
	@Override
	public void onClick(View v) {
		// The popup is dismissed before any click is handled, so cancel needs no case of its own.
		if (menuPopupWindow != null)
			menuPopupWindow.dismiss();
		switch (v.getId()) {
		case R.id.sharefriend: // 微信好友
			shareWebchat();
			break;
		case R.id.sharetimeline: // 朋友圈
			shareTimeline();
			break;
		}
	}

	private void shareTimeline(){
	}

	private void shareWebchat(){
	}

	public class ShareJsInteration {
		@JavascriptInterface
		public void shareWX(String title, String text, String url){
			// The values are stored for the share actions before the handler opens the menu.
			shareurl = url;  //给分享url赋值
			sharetitle = title; 
			sharetext = text;
			mhandler.sendEmptyMessage(0);
		}
	}

}
