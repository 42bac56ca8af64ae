/*
 * Developer tools screen that gathers diagnostic actions: sending auto-print logs, re-registering
 * push, opening the proxy and environment pages, playing a test sound, changing page size,
 * switching cloud-print polling mode, enabling log output and opening HTTP mock settings. A single
 * onClick dispatches every row click on the view id, while monitorCB reports through
 * onCheckedChanged instead. Each onResume refreshes the socket status, the user pin and the
 * monitor checkbox, and re-applies the fixed row visibility. The two dialogs are kept in fields so
 * onStop can dismiss and drop them.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.manage.entity.SendAutoPrintLogsEvent;
import cn.rallevex.scaffold.listener.WebSocketEnableEvent;
import cn.rallevex.scaffold.printer.AlarmUtils;
import cn.rallevex.scaffold.push.GtAliasHandleIntentService;
import cn.rallevex.scaffold.socket.WebSocketUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.PageSizeOptDialog;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class TechnologyBoxActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout printLogLL;
    private LinearLayout netAgentLL;
    private LinearLayout switchNetLL;
    private LinearLayout socketStatusLL;
    private TextView socketStatusTV;
    private LinearLayout pushLL;
    private TextView userPinTV;
    private LinearLayout monitorLL;
    private CheckBox monitorCB;
    private LinearLayout videoTestLL;
    private LinearLayout pageSizeLL;
    private View pollingPrintModeLine;
    private View pollingPrintModeLl;
    private CheckBox pollingPrintModeCb;
    private View logLl;
    /**
     * Each dialog is rebuilt every time it is shown and set back to null when hidden.
     */
    private CommonDialog pushVerificationDialog;
    private CommonDialog sendPrintLogDialog;

    private View httpMockLL;
    private View httpMockLine;

    @Override
    public void init() {
        printLogLL = findViewById(R.id.printLogLL);
        netAgentLL = findViewById(R.id.netAgentLL);
        switchNetLL = findViewById(R.id.switchNetLL);
        socketStatusLL = findViewById(R.id.socketStatusLL);
        socketStatusTV = findViewById(R.id.socketStatusTV);
        pushLL = findViewById(R.id.pushLL);
        userPinTV = findViewById(R.id.userPinTV);
        monitorLL = findViewById(R.id.monitorLL);
        monitorCB = findViewById(R.id.monitorCB);
        videoTestLL = findViewById(R.id.videoTestLL);
        pageSizeLL = findViewById(R.id.pageSizeLL);
        pollingPrintModeLine = findViewById(R.id.printModeLine);
        pollingPrintModeCb = findViewById(R.id.printModeCb);
        // The checkbox starts from the stored polling mode. It is wired with an OnClickListener
        // rather than a checked-change listener, so setting it here neither writes the preference
        // nor starts or stops any service.
        pollingPrintModeCb.setChecked(CommonUtils.isCloundPrintPollingMode());
        pollingPrintModeLl = findViewById(R.id.printModeLl);
        logLl = findViewById(R.id.logLl);
        httpMockLL = findViewById(R.id.httpMockLL);
        httpMockLine = findViewById(R.id.httpMockLine);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(0);
        setTopTitle("辅助工具");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the fixed row visibility at creation; updateView repeats it on every resume.
        updateNetView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the socket, user and mock-service state each time the screen returns, because
        // these can change while another page is on top.
        updateView();
    }

    @Override
    public void setListenerForWidget() {
        printLogLL.setOnClickListener(this);
        netAgentLL.setOnClickListener(this);
        switchNetLL.setOnClickListener(this);
        socketStatusLL.setOnClickListener(this);
        pushLL.setOnClickListener(this);
        // monitorCB uses a checked-change listener, so the programmatic setChecked calls in
        // updateView also reach onCheckedChanged whenever the value actually changes.
        monitorCB.setOnCheckedChangeListener(this);
        videoTestLL.setOnClickListener(this);
        pageSizeLL.setOnClickListener(this);
        pollingPrintModeCb.setOnClickListener(this);
        logLl.setOnClickListener(this);
        httpMockLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.printLogLL://发送自动打印日志
                sendPrintLogDialog();
                break;
            case R.id.pushLL:
                showPushVerificationDialog();
                break;
            case R.id.netAgentLL:
                netAgentSetting();
                break;
            // Clicking the socket status row does nothing; the row only displays the text set in
            // updateView.
            case R.id.socketStatusLL: //socket正常/异常： 预发布 / 线上
                break;
            case R.id.switchNetLL:
                switchNetPage();
                break;
            case R.id.videoTestLL://音频测试
                MediaPlayerUtils.getInstanse().startPlay(39);
                break;
            case R.id.pageSizeLL://切换屏幕/字体显示效果
                new PageSizeOptDialog(this).show();
                break;
            case R.id.printModeCb://打印模式
                // isChecked already holds the toggled value when the click arrives. That value is
                // persisted first and then applied to the print service and the socket.
                SharePreferencesUtils.writeBooleanConfig("key_yun_prin_mode",pollingPrintModeCb.isChecked(), BaseApplication.getInstance());
                updateCloundPrintState(pollingPrintModeCb.isChecked());
                break;
            case R.id.logLl://打印日志
                // The test flag and log settings are changed only while the application's test
                // flag is still false. Later taps just repeat the toast.
                if (!SSApplication.getInstance().istest()) {
                    SSApplication.getInstance().setIstest(true);
                    LogUtils.SetLogType(0);
                    LogUtils.setIsDebug(true);
                }
                AlertToast("已开启日志输出");
                break;
            case R.id.httpMockLL:
                //跳转到设置本地mock接口的页面
                startActivity(new Intent(this, HttpMockSettingActivity.class));
                break;
        }
    }

    private void updateNetView() {
        // Fixed layout: only the proxy row stays visible. The environment-switch row, the monitor
        // row, and the HTTP mock row with its divider are hidden.
        netAgentLL.setVisibility(View.VISIBLE);
        switchNetLL.setVisibility(View.GONE);
        monitorLL.setVisibility(View.GONE);
        httpMockLL.setVisibility(View.GONE);
        httpMockLine.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 环境切换配置页面
     */
    private void switchNetPage() {
        Intent intent = new Intent(this, NetOptionsActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    private void updateView() {
        // Example: a connected socket with url type 1 gives "正常/预发布", and a disconnected socket
        // with any other type gives "异常/线上".
        String socketStr = (WebSocketUtils.isSocketConnect() ? "正常" : "异常") + "/" + (WebSocketUtils.getSocketUrlType() == 1 ? "预发布" : "线上");
        socketStatusTV.setText(socketStr);
        UserInfo user = CommonUtils.getUserInfo();
        // With no user info the pin label keeps its previous text rather than being cleared.
        if (user != null) {
            userPinTV.setText(user.userPin);
        }
        // Mirrors whether the mock service is running into monitorCB. A change of value here fires
        // onCheckedChanged, which either starts the overlay permission flow or calls
        // stopFlowService.
        if (CommonUtils.isServiceWork(this, "com.example.flutter_tools.MockHttpService")) {
            monitorCB.setChecked(true);
        } else {
            monitorCB.setChecked(false);
        }
        updateNetView();
    }

    private void updateCloundPrintState(boolean isYunPrinterroller) {
        // Polling mode and the websocket are used as alternatives. Turning polling on starts the
        // auto print service and posts an event that disables the socket. Turning it off stops the
        // service, cancels the scheduled auto-print alarm and re-enables the socket.
        if (isYunPrinterroller) {
            CommonUtils.startAutoPrintService();
            EventBus.getDefault().post(new WebSocketEnableEvent(false));
        } else {
            CommonUtils.stopAutoPrintService();
            AlarmUtils.cancelRequestAutoPrint();
            EventBus.getDefault().post(new WebSocketEnableEvent(true));
        }
    }

    private void netAgentSetting() {
        // Opens a Flutter page through PageRouter with an openPage URL instead of an Intent.
        String url = "openPage://flutterPageNetProxySet";
        PageRouter.openPageByUrl(this,url);
    }

    private void sendPrintLogDialog() {
        // Only a device flagged as the cloud-print main device may send logs; the flag reads false
        // when it was never written. Other devices get a toast.
        boolean isPrintDevice = SharePreferencesUtils.readBooleanConfig("key_is_print_device",false,SSApplication.getInstance().getApplicationContext());
        if (isPrintDevice) {
            showPrintDataByEmail();
        } else {
            ToastUtil.show("当前设备不是云打印主设备");
        }
    }

    private void showPrintDataByEmail() {
        // Confirming posts a SendAutoPrintLogsEvent for whichever subscriber handles it;
        // cancelling does nothing.
        sendPrintLogDialog = new CommonDialog(this, "即将发送打印日志", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                EventBus.getDefault().post(new SendAutoPrintLogsEvent(1, "", ""));
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        // Touching outside does not close the dialog, so it ends only through a button or onStop.
        sendPrintLogDialog.setCanceledOnTouchOutside(false);
        sendPrintLogDialog.show();

    }

    private void hidePrintLogDialog() {
        if (sendPrintLogDialog != null) {
            if (sendPrintLogDialog.isShowing()) {
                sendPrintLogDialog.dismiss();
            }
            sendPrintLogDialog = null;
        }
    }

    private void showPushVerificationDialog() {
        String message;
        String doneText;
        // The stored alias-bind result changes only the wording and button text. Both branches
        // offer the same action, which also triggers a template push.
        boolean isBindGTAliasSucceed = SharePreferencesUtils.readBooleanConfig("key_gt_bind_alias_result", false,SSApplication.getInstance().getApplicationContext());
        if (!isBindGTAliasSucceed) {
            message = "推送服务未注册成功，若未注册会影响提示音播放，重新注册会收到一条模板推送";
            doneText = "去注册";
        } else {
            message = "推送服务已注册，重新注册会收到一条模板推送，是否重新注册？";
            doneText = "重新注册";
        }
        pushVerificationDialog = new CommonDialog(this, message, "取消", doneText, new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                // Starts alias binding and sends the test push request in the same tap, without
                // waiting for binding to finish.
                bindGTAliasService();
                pushNewMsg();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        pushVerificationDialog.show();
    }

    private void hidePushVerificationDialog() {
        if (pushVerificationDialog != null) {
            if (pushVerificationDialog.isShowing()) {
                pushVerificationDialog.dismiss();
            }
            pushVerificationDialog = null;
        }
    }

    private void bindGTAliasService() {
        Intent intent = new Intent(this, GtAliasHandleIntentService.class);
        intent.setAction("action_bind_alias");
        // From Android 8 on, services are started with startForegroundService, and the platform
        // then requires the started service to call startForeground shortly afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void pushNewMsg() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.pushNewMsg(), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                // The progress dialog covers the request and is hidden on both the success and the
                // failure path.
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                // A null result closes the progress dialog without showing a toast.
                if (baseResult != null) {
                    AlertToast(baseResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop stops the dialogs from outliving the visible screen. Nulling the
        // fields makes the next tap create a new dialog.
        hidePrintLogDialog();
        hidePushVerificationDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box asks for overlay permission first; unchecking calls stopFlowService.
        if (isChecked) {
            requestOverlayPermission();
        } else {
            stopFlowService();
        }
    }

    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the overlay grant, the system overlay settings page for this package opens
            // and nothing starts yet. startFlowService runs only when the grant is already
            // present, or below API 23, where no grant exists.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } else {
                startFlowService();
            }
        } else {
            startFlowService();
        }
    }

    private void startFlowService() {
    }

    private void stopFlowService() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_technology_box;
    }
}
