/*
 * Binds a picking container to each task of a merged pick, one task at a time. The current task is
 * taskList at currentIndex; the arrow buttons move through the list and setCurrentOrder redraws
 * the task header. Camera scans, manual input and PDA scans in a subclass all reach
 * bindBagsAction, which checks the code and, guarded by isBinding, sends one bindPackage request.
 * showBindDialog reports the outcome and clears isBinding when either button is pressed. After the
 * last task is confirmed, the page either opens the picking page or returns a result code that
 * compares totalCount with the task count.
 */
package com.rallevex.scaffold.combine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.google.zxing.Result;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.entity.MergeTaskInfo;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.rallevex.scaffold.combine.widget.BindBagStatusDialog;

import java.util.ArrayList;

/**
 * 合单拣货任务绑定拣货容器：逐个任务扫描（或手输）容器码，调用 bindPackage 绑定。
 * extras：taskList（MergeTaskInfo 列表）、mergeTaskId、fromType（0 抢单后，绑完进入拣货页；
 * 1 拣货页，返回 9006 全部绑定 / 90066 未全部绑定）
 */
public class BindBagsActivity extends CombineBaseScanActivity {
    /**
     * Index of the task that is shown and will be bound next; backAction and nextAction keep it
     * between 0 and size minus 1.
     */
    private int currentIndex = 0;
    private ArrayList<MergeTaskInfo> taskList = new ArrayList<>();
    private String mergeTaskId;
    private int fromType = 0;
    /**
     * Number of successful binds confirmed with the dialog's right button; it is compared with
     * taskList.size() to choose the result code.
     */
    private int totalCount = 0;
    private boolean isBinding = false;//绑定请求或结果对话框未结束时不再处理新的袋号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentOrder();
        if (taskList != null) {
            int size = taskList.size();
            // With one task or none there is nothing to page through, so both arrows are hidden.
            leftBtn.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
            rightBtn.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the empty list in place, so later index checks see size 0
            // instead of null.
            ArrayList<MergeTaskInfo> list = (ArrayList<MergeTaskInfo>) intent.getSerializableExtra("taskList");
            if (list != null) {
                taskList = list;
            }
            mergeTaskId = intent.getStringExtra("mergeTaskId");
            fromType = intent.getIntExtra("fromType", 0);
        }
    }

    @Override
    protected void setTitle() {
        captureTitle.setText("请扫描容器码绑定容器");
    }

    @Override
    protected void setCurrentOrder() {
        // Does nothing when the list is empty or the index is out of range, and the header keeps
        // its previous content.
        if (taskList != null && currentIndex < taskList.size()) {
            MergeTaskInfo taskInfo = taskList.get(currentIndex);
            if (taskInfo.sourceTitleDTO != null) {
                SourceTitle sourceTitle = taskInfo.sourceTitleDTO;
                CommonUtils.setThirdTip(third, sourceTitle.channelAbbreviationName, sourceTitle.backgroundColor, sourceTitle.textColor, 9);
            }
            orderNumTv.setText("#" + taskInfo.orderNo);
            String skuInfoPre = "共" + taskInfo.skuKind + "种" + taskInfo.skuAmount + "件商品";
            // The text goes through setNumColorInString with the red text colour. For example,
            // skuKind 3 and skuAmount 5 build "共3种5件商品".
            orderGoodsTypeTv.setText(CommonUtils.setNumColorInString(skuInfoPre, getResources().getColor(R.color.txt_color_red)));
        }
    }

    @Override
    protected void backAction() {
        if (taskList == null || taskList.size() == 0) return;
        // Clamped at the first task, so index 0 stays 0.
        currentIndex = Math.max(currentIndex - 1, 0);
        setCurrentOrder();
    }

    @Override
    protected void nextAction() {
        if (taskList == null || taskList.size() == 0) return;
        // Clamped at the last task: with 3 tasks, index 2 stays 2.
        currentIndex = Math.min(currentIndex + 1, taskList.size() - 1);
        setCurrentOrder();
    }

    @Override
    protected void manualInput() {
        InputUpcBagNoDialog inputDialog = new InputUpcBagNoDialog(this, getString(R.string.pda_scan_bag_input), getString(R.string.cancel),
                getString(R.string.sure), new InputUpcBagNoDialogInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface(String bagNo) {
                // Manual entries pass through the same validation and isBinding guard as scanned
                // codes.
                bindBagsAction(bagNo);
            }
        }, true);
        inputDialog.setCancelable(false);
        inputDialog.setEditTextHint(true);
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        super.handleDecode(obj, barcode);
        // The sound plays before the code is checked, so it also plays for an invalid code.
        MediaPlayerUtils.getInstanse().play(23);
        bindBagsAction(obj.getText());
        // Restarts camera decoding on the UI thread after 500 ms, so the next container can be
        // scanned without leaving the page.
        ThreadPool.postOnUiDelayed(() -> restartPreviewAndDecode(), 500);
    }

    protected void bindBagsAction(String bagNo) {
        // An invalid code only shows a toast and never sets isBinding.
        if (!validBagNo(bagNo)) {
            ToastUtil.show(getString(R.string.bag_error));
            return;
        }
        // While a request or result dialog is open, a new code is silently ignored. isBinding is
        // set before the request, so quick repeated scans send only one bind.
        if (!isBinding && taskList != null && currentIndex < taskList.size()) {
            isBinding = true;
            bindPackage(taskList.get(currentIndex).pickTaskId, bagNo);
        }
    }

    /**
     * 拣货容器码：jd 开头加 6 位数字
     */
    public boolean validBagNo(String bagNo) {
        // Accepts exactly 8 characters. The two-letter prefix is compared after lowercasing, so
        // upper or mixed case also passes. The last six characters must satisfy
        // StringUtil.isNumeric. A 7- or 9-character code fails before any substring is taken.
        if (!TextUtils.isEmpty(bagNo) && bagNo.length() == 8) {
            return "jd".equals(bagNo.substring(0, 2).toLowerCase()) && StringUtil.isNumeric(bagNo.substring(2, 8));
        }
        return false;
    }

    private void bindPackage(String pickTaskId, final String bagNo) {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.bindPackage(pickTaskId, bagNo), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Any non-null response opens the result dialog, where code 0 means success and
                // the server's msg is shown on failure. A null result only clears isBinding.
                if (result != null) {
                    showBindDialog(result.code == 0, bagNo, result.msg);
                } else {
                    isBinding = false;
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                hideProgressDialog();
                // A transport failure clears isBinding at once, so the same container can be
                // scanned again.
                isBinding = false;
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void showBindDialog(final boolean isSuccess, String bagNo, String message) {
        MergeTaskInfo taskInfo = taskList.get(currentIndex);
        if (isSuccess) {
            String sourceName = taskInfo.sourceTitleDTO != null ? taskInfo.sourceTitleDTO.channelAbbreviationName : "";
            // On success the server message is replaced by a local one naming the channel, the
            // order number and the container.
            message = sourceName + "#" + taskInfo.orderNo + "已绑定拣货容器" + bagNo;
        }
        // isLast decides the right button's label and what confirming does. For example, with 3
        // tasks only index 2 is last.
        final boolean isLast = currentIndex == taskList.size() - 1;
        // A failed bind gets an empty left label and a right button for binding another container.
        // A successful bind offers continue adding on the left, and next task or go picking on the
        // right.
        new BindBagStatusDialog(this, isSuccess ? "绑定成功" : "绑定失败",
                isSuccess ? R.color.color_green_47B34F : R.color.txt_color_red,
                message, isSuccess ? "继续添加" : "", isSuccess ? (isLast ? "去拣货" : "绑定下一个任务") : "绑定其他拣货容器", new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
                // The left button only unlocks binding and stays on the current task, so another
                // container can be bound to it.
                isBinding = false;
            }

            @Override
            public void rightBtnOnClick() {
                isBinding = false;
                // After a failure the right button only unlocks binding on the same task.
                if (!isSuccess) {
                    return;
                }
                totalCount++;
                if (isLast) {
                    // fromType 0 goes on to the picking page for the whole merged task, fromType 1
                    // reports back to the caller, and any other value just finishes.
                    if (fromType == 0) {
                        Intent intent = new Intent(BindBagsActivity.this, CombinePickOrderActivity.class);
                        intent.putExtra("mergeTaskId", mergeTaskId);
                        startActivity(intent);
                    } else if (fromType == 1) {
                        // For example, with 3 tasks all confirmed, totalCount is 3 and the result
                        // is 9006; with only 2 confirmed, the result is 90066.
                        setResult(totalCount == taskList.size() ? 9006 : 90066);
                    }
                    finish();
                } else {
                    nextAction();
                }
            }
        }).show();
    }

    private void setBackResult() {
        if (fromType == 1) {
            // Applies the same rule when the user leaves early with back: with 3 tasks and
            // totalCount 1, the caller gets 90066. Only fromType 1 sets a result.
            setResult(taskList != null && totalCount < taskList.size() ? 90066 : 9006);
        }
    }

    @Override
    protected void titleBackAction() {
        setBackResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the key goes to super, so it is already in place when the
            // page closes.
            setBackResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
