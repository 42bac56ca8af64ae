/*
 * A camera scan screen for packing bags. It turns on the packing bottom bar and manual input, and
 * hands bag handling to a PackBagHelper for which it also acts as the PackHost. Each decoded
 * barcode plays a sound and passes its trimmed text to the helper. refreshData and reInitPage fill
 * or reset the four task counters. Print results arrive as PrintTaskStateEvent through EventBus,
 * registered in onCreate and removed in onDestroy, and every event ends by resuming scanning.
 * setPackingMode keeps the tab selection, title and helper mode in step.
 */
package cn.rallevex.scaffold.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.PackTaskResult;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.google.zxing.Result;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.common.PackBagHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 非 PDA 设备上扫包装袋码打包（相机扫码，同 PdaPackageActivity）：底部“打包”“补打”切换打包和补打，
 * 手动输入袋码，任务信息可进入合流任务详情
 */
public class CapturePackingActivity extends BaseScanActivity implements View.OnClickListener, PackBagHelper.PackHost {

    private PackBagHelper mPackBagHelper;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The helper is created before reInitPage and before any click or decode, all of which use
        // it.
        mPackBagHelper = new PackBagHelper(this, this);
        captureTitle.setText("商品打包");
        layout_packing_bottom.setVisibility(View.VISIBLE);
        handinput_upc.setVisibility(View.VISIBLE);
        handinput_upc.setOnClickListener(this);
        layout_packing.setOnClickListener(this);
        layout_print.setOnClickListener(this);
        layout_mission_detail.setOnClickListener(this);
        // Starts with placeholder counters and in packing mode.
        reInitPage();

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the helper clean up after the activity's own teardown.
        mPackBagHelper.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == handinput_upc) {
            mPackBagHelper.showInputBagNoDialog();
        } else if (view == layout_packing) {
            setPackingMode(true);
        } else if (view == layout_print) {
            setPackingMode(false);
        } else if (view == layout_mission_detail) {
            // Nothing opens until the helper knows a task id.
            if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
                // exchangeAuth is 2 unless the type mode is not 6 and the stored key_isCanExchange
                // flag is true, in which case it is 1.
                int exchangeAuth = 2;
                if (CommonUtils.getTypeMode() != 6
                        && SharePreferencesUtils.readBooleanConfig("key_isCanExchange", false, SSApplication.getInstance().getApplicationContext())) {
                    exchangeAuth = 1;
                }
                Map<String, Object> param = new HashMap<>(1);
                param.put("mergeTaskId", mPackBagHelper.getTaskId());
                param.put("canHandPrint", CommonUtils.isCanHandPrint() ? 1 : 0); // 是否有手动补打票据操作权
                param.put("exchangeAuth", exchangeAuth);
                param.put("operationBtnState", 1); // 按钮操作权限
                // Opens the merge-task detail through the page router with these four parameters.
                PageRouter.openPageByUrl(this, "openPage://flutterBoostPageMoniotrDetail", param);
            }
        }
    }

    /**
     * 打包（显示任务信息）或补打
     */
    private void setPackingMode(boolean packing) {
        // The helper's mode changes first, so the next scan or typed bag number follows the new
        // tab.
        mPackBagHelper.setPacking(packing);
        captureTitle.setText(packing ? "商品打包" : "打印");
        layout_packing.setSelected(packing);
        img_packing.setSelected(packing);
        txt_packing.setSelected(packing);
        layout_print.setSelected(!packing);
        img_print.setSelected(!packing);
        txt_print.setSelected(!packing);
        // The task panel is shown only in packing mode.
        layout_mission_detail.setVisibility(packing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // The parent handles the decode first; then a sound plays through MediaPlayerUtils before
        // the bag number goes to the helper.
        super.handleDecode(rawResult, barcode);
        MediaPlayerUtils.getInstanse().play(23);
        mPackBagHelper.handleBagNo(rawResult.getText().trim());
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        // Every print event hides the helper's progress dialog first.
        mPackBagHelper.hideProgressDialog();
        // Codes 201 and 0 report success, and 0 also returns to packing mode. Codes 2 and 200 show
        // the event's own message. Codes 3 and 1 show a printer failure. Code 202 resets the
        // helper and the page. Any other code only hides the progress dialog and resumes scanning.
        if (event.code == 201) {
            ToastUtil.show("打印成功");
        } else if (event.code == 2 || event.code == 200) {
            ToastUtil.show(event.errorMsg, Toast.LENGTH_SHORT);
        } else if (event.code == 3 || event.code == 1) {
            ToastUtil.show("打印失败，请检查蓝牙打印机是否正常", Toast.LENGTH_SHORT);
        } else if (event.code == 202) {
            mPackBagHelper.reInitHelper();
            // The page reset is posted to the UI thread through ThreadPool.runOnUi.
            ThreadPool.runOnUi(this::reInitPage);
        } else if (event.code == 0) {
            ThreadPool.runOnUi(() -> {
                ToastUtil.show("打印成功");
                setPackingMode(true);
            });
        }
        // 打印结束后继续扫码
        reInitScaner(500);
    }

    @Override
    public void reInitScaner(int delay) {
        // Resumes decoding through restartPreviewAndDecode.
        restartPreviewAndDecode();
    }

    @Override
    public boolean isActive() {
        // Reports the activity as active until it starts finishing.
        return !isFinishing();
    }

    @Override
    public void refreshData(PackTaskResult data) {
        // Shows the task panel whenever data arrives, whatever the mode. data.result must not be
        // null.
        layout_mission_detail.setVisibility(View.VISIBLE);
        txt_order_alt_num.setText(String.valueOf(data.result.orderNum));
        txt_grid_no.setText(String.valueOf(data.result.combineGridId));
        txt_wait_pack_num.setText(String.valueOf(data.result.waitingCount));
        txt_pack_ready_num.setText(String.valueOf(data.result.finishCount));
    }

    @Override
    public void reInitPage() {
        txt_order_alt_num.setText("--");
        txt_grid_no.setText("--");
        txt_wait_pack_num.setText("--");
        txt_pack_ready_num.setText("--");
        // A reset also switches back to packing mode.
        setPackingMode(true);
    }
}
