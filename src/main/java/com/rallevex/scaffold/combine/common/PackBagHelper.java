/*
 * Drives the scan-a-bag packing and reprint flow for a host screen. A bag number, typed into a
 * dialog or passed in by the host, goes through handleBagNo. It is validated and checked by a
 * back-product query, then routed by mPacking. The packing route sends packTask calls that share
 * one merge task id and a set of bags already packed. When the server reports nothing left
 * waiting, a finish dialog triggers packTaskFinish and then printing. Every dialog the helper owns
 * is tracked in a field, so isWorking can block new input while any of them is showing, and
 * onDestroy can dismiss them.
 */
package com.rallevex.scaffold.combine.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.common.BindOrAddBagHelper;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.DeliveryCoalitionResult;
import cn.rallevex.scaffold.entity.OrderAdjustRequest;
import cn.rallevex.scaffold.entity.OrderBackProductRequest;
import cn.rallevex.scaffold.entity.PackTaskResult;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;
import cn.rallevex.scaffold.pickmode6.model.FinishPackageOrderResult;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.QueryBackProductHelper;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;
import cn.rallevex.scaffold.widget.PackFinishDialog;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.lanlatra.printlibrary.BluetoothUtils;

import com.jd.appbase.R;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashSet;

public class PackBagHelper {

    /**
     * The context is used for dialogs, strings and starting activities. printTask casts it to
     * Activity on the local-print path, so it must be an Activity there.
     */
    public PackBagHelper(Context context, PackHost host) {
        mContext = context;
        mHost = host;
    }

    /**
     * Callbacks into the owning screen. Each network result re-arms the scanner via reInitScaner,
     * and isActive gates every dialog show.
     */
    public interface PackHost {
        void reInitPage();

        void refreshData(PackTaskResult result);

        void reInitScaner(int delay);

        boolean isActive();
    }

    /**
     * Read when the back-product query answers. True sends the bag to packTask, false skips
     * packing and goes straight to printTask.
     */
    public boolean mPacking = true; // 是打包还是补打
    private Context mContext;
    private PackHost mHost;
    /**
     * Bags accepted for the current merge task, so a repeated scan is rejected before any request.
     * Created lazily on the first success and cleared by reInitHelper.
     */
    private HashSet<String> mPackedBags;
    /**
     * Null until the first successful pack. After that it holds the server's mergeTaskId, which is
     * sent with each later bag and with the finish and print calls.
     */
    private String mTaskId;
    public DeliveryCoalitionResult deliveryCoalitionResult;
    private InputUpcBagNoDialog inputUpcBagNoDialog;
    private CommonDialog mOrderCanceledDialog;
    private Dialog mProgressDig;
    private PackFinishDialog packFinishDialog;
    private CommonDialog mPackErrorDialog;
    private CommonDialog mPrinterErrorDialog;

    public void setPacking(boolean packing) {
        mPacking = packing;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void showInputBagNoDialog() {
        inputUpcBagNoDialog = new InputUpcBagNoDialog(mContext, mContext.getString(R.string.pda_scan_bag_input), mContext.getString(R.string.cancel), mContext.getString(R.string.sure), new InputUpcBagNoDialogInterface() {
            @Override
            public void rightBtnInterface(final String number) {
                // The delay gives the input dialog time to close, because handleBagNo returns
                // early while that dialog is still showing.
                ThreadPool.postOnUiDelayed(() -> handleBagNo(number), 500);
            }

            @Override
            public void leftBtnInterface() {
            }
        }, true);
        inputUpcBagNoDialog.setCancelable(false);
        inputUpcBagNoDialog.setEditTextHint(true);
        inputUpcBagNoDialog.setCanceledOnTouchOutside(false);
        if (!inputUpcBagNoDialog.isShowing()) {
            inputUpcBagNoDialog.show();
        }
    }

    public void handleBagNo(String bagNo) {
        // Input is dropped while any helper dialog or the progress dialog is up, so one bag is
        // handled at a time.
        if (isWorking() || TextUtils.isEmpty(bagNo)) {
            return;
        }
        if (!BindOrAddBagHelper.validBagNo(bagNo)) {
            ToastUtil.show(mContext.getString(R.string.bag_error), Toast.LENGTH_SHORT);
            mHost.reInitScaner(500);
            return;
        }

        OrderBackProductRequest request = new OrderBackProductRequest();
        request.packageId = bagNo;
        QueryBackProductHelper helper = new QueryBackProductHelper();
        // Packing or printing starts only from this listener, so nothing happens for the bag
        // unless the query helper calls onHandle.
        helper.getBackProductList(mContext, request, new MyListener() {
            @Override
            public void onHandle(Object o) {
                if (mPacking) {
                    packTask(bagNo);
                } else {
                    printTask(bagNo, null);
                }
            }
        });

    }

    /**
     * 打包
     */
    private void packTask(String bagNo) {
        // A local duplicate check. The second scan of a bag in the same task only toasts and
        // re-arms the scanner.
        if (mPackedBags != null && mPackedBags.contains(bagNo)) {
            ToastUtil.show(mContext.getString(R.string.pda_scan_packed), Toast.LENGTH_SHORT);
            mHost.reInitScaner(500);
            return;
        }
        RequestEntity request = PlatformNetRequest.packTask(bagNo, mTaskId);
        WebApiFactory.getWebApiImpl().netRequest(request, PackTaskResult.class, new HttpRequestCallBack<PackTaskResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PackTaskResult result) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                // Code 0 and code 10 both count as success. Code 10 also toasts the server message
                // after the state updates.
                if (result.code == 0 || result.code == 10) {
                    mHost.refreshData(result);
                    // Stored from every success, so the next bag joins the same merge task.
                    mTaskId = result.result.mergeTaskId;

                    if (mPackedBags == null) {
                        mPackedBags = new HashSet<>(1);
                    }
                    mPackedBags.add(bagNo);

                    // Zero waiting means this bag completed the task. The finish dialog's confirm
                    // runs packTaskFinish, and the lambda captures this bag number for the later
                    // print.
                    if (result.result.waitingCount == 0) {
                        if (packFinishDialog == null) {
                            packFinishDialog = new PackFinishDialog(mContext, () -> {
                                packTaskFinish(bagNo);
                            });
                            // Clearing the field on dismiss makes the next completed task build a
                            // fresh dialog, bound to its own last bag.
                            packFinishDialog.setOnDismissListener(dialog -> packFinishDialog = null);
                        }
                        if (mHost.isActive() && !packFinishDialog.isShowing()) {
                            packFinishDialog.show();
                        }
                    }
                    if (result.code == 10) {
                        ToastUtil.show(result.msg, Toast.LENGTH_SHORT);
                    }
                } else if (result.code == 40003) {
                    errorDialog(result, bagNo);
                } else if (result.code == 41001 || result.code == 41002) {
                    interceptDialog(result.msg);
                } else {
                    // Other codes reuse the failure handler, which hides progress, re-arms the
                    // scanner and toasts the server message.
                    onFailure(null, result.code, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    private void errorDialog(PackTaskResult packTaskResult, String bagNo) {
        // A new dialog is built on each call. Its confirm button opens the order-adjust page and
        // passes the merge task id and task id list as JSON in the requestParams query value.
        mPackErrorDialog = new CommonDialog(mContext, packTaskResult.msg, "前往调整", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                OrderAdjustRequest request = new OrderAdjustRequest();
                request.mergeTaskId = packTaskResult.result.mergeTaskId;
                request.taskIdList = packTaskResult.result.taskIdList;
                PageRouter.openPageByUrl(mContext, "openPage://flutterPageOrderAdjust?reviewEnable=2&requestParams=" + GsonUtil.objectToJson(request));
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        mPackErrorDialog.setOnDismissListener(dialog -> mPackErrorDialog = null);

        mPackErrorDialog.setCancelable(false);
        mPackErrorDialog.setCanceledOnTouchOutside(false);
        if (mHost.isActive() && !mPackErrorDialog.isShowing()) {
            mPackErrorDialog.show();
        }
    }

    private void interceptDialog(String msg) {
        // Unlike errorDialog, an existing error dialog is reused, and only the message of the
        // first call is shown until it is dismissed.
        if (mPackErrorDialog == null) {
            mPackErrorDialog = new CommonDialog(mContext, msg, mContext.getString(R.string.iknow), new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {

                }

                @Override
                public void leftBtnInterface() {

                }
            });
            mPackErrorDialog.setOnDismissListener(dialog -> mPackErrorDialog = null);
        }
        mPackErrorDialog.setCancelable(false);
        mPackErrorDialog.setCanceledOnTouchOutside(false);
        if (mHost.isActive() && !mPackErrorDialog.isShowing()) {
            mPackErrorDialog.show();
        }
    }

    private void packTaskFinish(String bagNo) {
        final RequestEntity request = PlatformNetRequest.packTaskFinish(mTaskId);
        WebApiFactory.getWebApiImpl().netRequest(request, FinishPackageOrderResult.class, new HttpRequestCallBack<FinishPackageOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(FinishPackageOrderResult result) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                int resultCode = result.code;
                if (resultCode == 0) {
                    if (result.result != null) {
                        // The coalition result is kept only when its own code is 2. Otherwise the
                        // public field keeps whatever value it held before.
                        if (result.result.deliveryCoalitionResult != null && result.result.deliveryCoalitionResult.code == 2) {
                            deliveryCoalitionResult = result.result.deliveryCoalitionResult;
                        }
                    }
                    if (mHost.isActive() && packFinishDialog != null && packFinishDialog.isShowing()) {
                        packFinishDialog.dismiss();
                    }
                    // The order id list stays null when the server sent no result body, and
                    // printTask passes that null on.
                    ArrayList<String> list = null;
                    if (result.result != null) {
                        list = result.result.orderIds;
                    }
                    printTask(bagNo, list);
                } else if (resultCode == 40003) {
                    if (mHost.isActive() && packFinishDialog != null && packFinishDialog.isShowing()) {
                        packFinishDialog.dismiss();
                    }

                    // The task was rejected, so the bag set and task id are wiped and the host
                    // page is reset before the message is shown.
                    reInitPage();
                    // Built once and then reused, so later rejections show the first message text.
                    if (mOrderCanceledDialog == null) {
                        mOrderCanceledDialog = new CommonDialog(mContext, result.msg, mContext.getString(R.string.iknow), new DialogTwoBtnInterface() {

                            @Override
                            public void rightBtnInterface() {
                                Intent intent = new Intent(mContext, BluetoothPrintSettingActivity.class);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void leftBtnInterface() {
                            }

                        });
                    }
                    if (mHost.isActive() && !mOrderCanceledDialog.isShowing()) {
                        mOrderCanceledDialog.show();
                    }
                } else if (resultCode == 1) {
                    ToastUtil.show(result.msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Local printing is chosen only when a store is selected, its cloudPrintType is nonzero and
     * the preference key_local_yun_print reads false, with true as the default. Only that path
     * needs a connected Bluetooth device. Both paths show progress and hand off to the same print
     * call, and nothing in this class hides that progress afterwards; hideProgressDialog is
     * public.
     */
    private void printTask(String bagNo, ArrayList<String> orderIds) {
        if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType != 0 &&
                !SharePreferencesUtils.readBooleanConfig("key_local_yun_print", true, SSApplication.getInstance().getApplicationContext())) { // 本地打印
            if (!BluetoothUtils.isConnectedBluetoothDevice()) {
                // Without a printer the flow is abandoned. The page and packing state are reset,
                // so the next scan starts a new task.
                PrintRouterUtil.showPrinterErrorDialog((Activity) mContext);
                reInitPage();
                return;
            }

            showProgressDialog();
            PrintRouterUtil.packBagToPrint(mContext, mPacking, bagNo, mTaskId, orderIds);
        } else {
            showProgressDialog();
            PrintRouterUtil.packBagToPrint(mContext, mPacking, bagNo, mTaskId, orderIds);
        }
    }

    /**
     * True while any helper-owned dialog is visible. handleBagNo uses this as its busy flag.
     */
    private boolean isWorking() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            return true;
        }
        if (inputUpcBagNoDialog != null && inputUpcBagNoDialog.isShowing()) {
            return true;
        }
        if (mOrderCanceledDialog != null && mOrderCanceledDialog.isShowing()) {
            return true;
        }
        if (packFinishDialog != null && packFinishDialog.isShowing()) {
            return true;
        }
        if (mPackErrorDialog != null && mPackErrorDialog.isShowing()) {
            return true;
        }
        if (mPrinterErrorDialog != null && mPrinterErrorDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 重新初始化
     */
    private void reInitPage() {
        // Helper state is cleared before the host redraws, so the page is not rebuilt on a stale
        // task id.
        reInitHelper();
        mHost.reInitPage();
        mHost.reInitScaner(500);
    }

    /**
     * Also public, so the host can start a new merge task without a network call. Clearing the set
     * rather than nulling it keeps the same instance for reuse.
     */
    public void reInitHelper() {
        if (mPackedBags != null) {
            mPackedBags.clear();
        }
        mTaskId = null;
    }

    public void onDestroy() {
        // Only dialogs that are showing get dismissed and have their field nulled. A hidden dialog
        // keeps its reference.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
            mProgressDig = null;
        }
        if (inputUpcBagNoDialog != null && inputUpcBagNoDialog.isShowing()) {
            inputUpcBagNoDialog.dismiss();
            inputUpcBagNoDialog = null;
        }
        if (mOrderCanceledDialog != null && mOrderCanceledDialog.isShowing()) {
            mOrderCanceledDialog.dismiss();
            mOrderCanceledDialog = null;
        }
        if (packFinishDialog != null && packFinishDialog.isShowing()) {
            packFinishDialog.dismiss();
            packFinishDialog = null;
        }
        if (mPackErrorDialog != null && mPackErrorDialog.isShowing()) {
            mPackErrorDialog.dismiss();
            mPackErrorDialog = null;
        }
        if (mPrinterErrorDialog != null && mPrinterErrorDialog.isShowing()) {
            mPrinterErrorDialog.dismiss();
            mPrinterErrorDialog = null;
        }
    }

    private void showProgressDialog() {
        // Created once and reused by every request. Neither tap nor back can cancel it, so it
        // blocks input until hideProgressDialog runs.
        if (mProgressDig == null) {
            mProgressDig = new MyProgressDialog(mContext);
            mProgressDig.setCancelable(false);
            mProgressDig.setCanceledOnTouchOutside(false);
        }
        if (mHost.isActive() && !mProgressDig.isShowing()) {
            mProgressDig.show();
        }
    }

    public void hideProgressDialog() {
        // Skipped when the host is inactive, just as show is, so no dismiss is attempted on an
        // inactive screen.
        if (mHost.isActive()) {
            if (mProgressDig != null && mProgressDig.isShowing()) {
                mProgressDig.dismiss();
            }
        }
    }
}
