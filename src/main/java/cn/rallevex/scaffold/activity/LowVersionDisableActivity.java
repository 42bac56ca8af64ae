/*
 * Blocks use of an outdated app by showing a forced update dialog and downloading the new package
 * through DownloadService. onCreate reads the message and download URL from the intent and
 * finishes at once if the URL is empty. Otherwise it shows the dialog, starts the service (as a
 * foreground service from Android O) and binds to it. The ServiceConnection stores the binder that
 * the download action later drives. Tapping update checks storage permission first, and both the
 * permission callback and a result with REQUEST_CODE recheck it before starting the download;
 * declining exits the application.
 */
package cn.rallevex.scaffold.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.update.DownloadService;
import cn.rallevex.scaffold.util.PermissionUtil;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.NewVersionDialog;
import cn.rallevex.scaffold.widget.PermissionExplainDialog;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

/**
 * 不升級的提示界面，低版本不顯示主頁
 */
public class LowVersionDisableActivity extends AppBaseActivity {
    NewVersionDialog mVersionDialog;
    private String desc;
    private String updateURL;

    //绑定服务
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // binder为下载组件的操作类
            binder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }

    };
    private DownloadService.DownloadBinder binder;
    PermissionExplainDialog permissionExplainDialog;
    CommonDialog noPermissionDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because Android rejects window features requested after
        // the content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        desc = getIntent().getStringExtra("msg");
        updateURL = getIntent().getStringExtra("detail");
        if (!TextUtils.isEmpty(updateURL)) {
            // The dialog is shown before the service is started and bound, so binder can still be
            // null when the user first taps update.
            download();
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("updateURL", updateURL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            bindService(intent, conn, BIND_AUTO_CREATE);
        } else {
            finish();
        }
    }


    private void download() {
        mVersionDialog = new NewVersionDialog(this, new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                int resultState = PermissionUtil.verifyPermissionsState(LowVersionDisableActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (resultState == PermissionUtil.PERMISSION_GRANTED) {
                    startDownloadNewApkAction();
                } else if (resultState == PermissionUtil.PERMISSION_DENIED) {
                    showNoStoragePermissionDialog();
                } else {
                    showPermissionExplainDialog(1);
                    PermissionUtil.requestPermissions(LowVersionDisableActivity.this, PermissionUtil.PERMISSIONS_STORAGE);
                }
            }

            @Override
            public void leftBtnInterface() {
                // Dismissing, finishing and exiting together mean the user cannot continue on this
                // version.
                mVersionDialog.dismiss();
                finish();
                BaseApplication.getInstance().exit();
            }
        });
        // Non-cancellable and forced, so back or outside taps cannot skip the update prompt.
        mVersionDialog.setCancelable(false);
        mVersionDialog.setIsForce(true);
        mVersionDialog.setContent(desc);
        mVersionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // REQUEST_CODE is checked both here and in onActivityResult, so returning from the settings
            // page rechecks permission the same way.
            case PermissionUtil.REQUEST_CODE:
                try {
                    checkStoragePermissionAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            checkStoragePermissionAction();
        }
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermissionAction() {
        // First closes the explanation dialog shown while the system prompt was up. Any state
        // other than granted then leads to the settings dialog.
        hidePermissionExplainDialog();
        int storageState = PermissionUtil.verifyPermissionsState(LowVersionDisableActivity.this, PermissionUtil.PERMISSIONS_WRITE_STORAGE);
        if (storageState == PermissionUtil.PERMISSION_GRANTED) {
            startDownloadNewApkAction();
        } else {
            showNoStoragePermissionDialog();
        }
    }

    /**
     * 没有存储权限的提示
     */
    private void showNoStoragePermissionDialog() {
        String message = "存储空间权限是用来下载待更新的包文件，如不授予权限将无法正常更新" + CommonUtils.getAppName() + "哦。";
        noPermissionDialog = new CommonDialog(LowVersionDisableActivity.this, message, "知道了", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (noPermissionDialog != null) {
                    noPermissionDialog.dismiss();
                }
                PermissionUtil.goAppSettingPage(LowVersionDisableActivity.this);
            }

            @Override
            public void leftBtnInterface() {
                // Only closes this screen; unlike the update dialog's left button, it does not
                // exit the application.
                finish();
            }
        });
        noPermissionDialog.setCanceledOnTouchOutside(false);
        noPermissionDialog.setCancelable(false);
        noPermissionDialog.show();
    }

    /**
     * 开始下载新版本
     */
    private void startDownloadNewApkAction() {
        // A stored flag marks a download already in progress, and while it is true a toast is
        // shown instead of starting again. With no bound binder the tap does nothing.
        boolean isDownLoading = SharePreferencesUtils.readBooleanConfig("key_new_version_download_flag", false, SSApplication.getInstance().getApplicationContext());
        if (!isDownLoading) {
            if (binder != null) {
                binder.start();
            }
        } else {
            ToastUtil.show("新版本下载中，请稍后再试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding is skipped while binder is null, which includes the case where
        // onServiceDisconnected has already run.
        if (binder != null) {
            unbindService(conn);
        }
    }


    public void cancel(View v) {
        // Cancels only when bound and not already cancelled, so later calls do not call cancel
        // again once isCancelled reports true.
        if (binder != null && !binder.isCancelled())
            binder.cancel();
    }

    private void showPermissionExplainDialog(int permissionType) {
        permissionExplainDialog = new PermissionExplainDialog(this, permissionType);
        permissionExplainDialog.show();
    }

    private void hidePermissionExplainDialog() {
        if (permissionExplainDialog != null && permissionExplainDialog.isShowing()) {
            permissionExplainDialog.dismiss();
        }
    }
}
