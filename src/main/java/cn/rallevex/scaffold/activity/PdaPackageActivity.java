/*
 * Runs a scan-driven packing screen. Bag numbers come from the scanner (via the base class) or
 * from a manual-entry dialog, and go to PackBagHelper. The helper reports back through the
 * PackHost callbacks refreshData, reInitPage and isActive. The screen switches between packing
 * mode and reprint mode through the helper's packing flag: the top-bar button and the back key
 * leave reprint mode, or close the screen when already packing. Print outcomes arrive as
 * PrintTaskStateEvent on EventBus. The activity registers for them in onCreate and unregisters in
 * onDestroy, which is also where the helper is released.
 */
package cn.rallevex.scaffold.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import com.rallevex.scaffold.combine.common.PackBagHelper;
import cn.rallevex.scaffold.entity.PackTaskResult;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener and as the helper's host, so the helper can drive the task-info
 * views without holding them.
 */
public class PdaPackageActivity extends PdaScanBaseActivity implements View.OnClickListener, PackBagHelper.PackHost {

    /**
     * Task-info labels show "--" whenever there is no task to display.
     */
    private TextView mOrderAltNumTv, mGirdNoTv, mWaitingNumTv, mPackagedNumTv, mTitleTv, mRightTv;
    private View taskDetailView;
    private Group mTaskInfoGroup;
    // 遮挡任务信息面板
    private View mForegroundCoverV;
    /**
     * Owns the current task id and the packing/reprint flag; each mode switch in this screen goes
     * through it.
     */
    private PackBagHelper mPackBagHelper;
    
    @Override
    public void reInitScaner(int type) {}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pda_package);

        findViewById(R.id.topBarBackIb).setOnClickListener(this);
        findViewById(R.id.manualInputIv).setOnClickListener(this);
        findViewById(R.id.manualInputTv).setOnClickListener(this);

        // The activity is passed both as context and as PackHost, so helper callbacks land in
        // refreshData/reInitPage below.
        mPackBagHelper = new PackBagHelper(this, this);

        mTaskInfoGroup = findViewById(R.id.taskInfoGroup);
        mOrderAltNumTv = findViewById(R.id.orderAltNumTv);
        mGirdNoTv = findViewById(R.id.gridNoTv);
        mTitleTv = findViewById(R.id.titleTv);
        mRightTv = findViewById(R.id.rightTv);
        mRightTv.setText("重新打印");
        mTitleTv.setText("商品打包");
        mRightTv.setOnClickListener(this);
        mWaitingNumTv = findViewById(R.id.waitingNumTv);
        mPackagedNumTv = findViewById(R.id.packagedNumTv);
        mForegroundCoverV = findViewById(R.id.foregroundCoverV);
        taskDetailView = findViewById(R.id.taskDetailView);
        taskDetailView.setOnClickListener(this);
        
        // The screen always starts in packing mode, where the back button closes it.
        mPackBagHelper.setPacking(true);

        // Guarded because register throws if the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released and dropped here, after the base class has dismissed its progress
        // dialog.
        mPackBagHelper.onDestroy();
        mPackBagHelper = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manualInputIv:
            case R.id.manualInputTv:
                mPackBagHelper.showInputBagNoDialog();
                break;
            case R.id.topBarBackIb:
                // In packing mode, back closes the screen. In reprint mode it restores the packing
                // layout. The cover is shown only when the helper holds a task id; with no task id
                // the four labels are reset to "--" instead.
                if (mPackBagHelper.mPacking) {
                    finish();
                } else {
                    int visibility = View.GONE;
                    if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
                        visibility = View.VISIBLE;
                    } else {
                        mOrderAltNumTv.setText("--");
                        mGirdNoTv.setText("--");
                        mWaitingNumTv.setText("--");
                        mPackagedNumTv.setText("--");
                    }
                    mTitleTv.setText("商品打包");
                    mTaskInfoGroup.setVisibility(View.VISIBLE);
                    mForegroundCoverV.setVisibility(visibility);
                    mRightTv.setVisibility(View.VISIBLE);
                    mPackBagHelper.setPacking(true);
                }
                break;
            case R.id.rightTv:
                // Reprint needs confirmation. Only the right button acts: it hides the task info
                // and the reprint entry, retitles the screen, and clears the packing flag so the
                // next back press returns here rather than finishing.
                CommonDialog dialog = new CommonDialog(this, "是否重新打印？", "取消", "重新打印", new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {}
                    @Override
                    public void rightBtnInterface() {
                        int visibility = View.GONE;
                        if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
                            visibility = View.VISIBLE;
                        }
                        mTitleTv.setText("打印");
                        mRightTv.setVisibility(View.GONE);
                        mTaskInfoGroup.setVisibility(View.GONE);
                        mForegroundCoverV.setVisibility(visibility);
                        mPackBagHelper.setPacking(false);
                    }
                });
                dialog.show();
                break;
            case R.id.taskDetailView:
                // Without a task id the tap does nothing.
                if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
                    // Defaults to 2, and becomes 1 only when the type mode is not 6 and the stored
                    // exchange flag is true. For example, mode 6 with the flag set still gives 2.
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
                    // Parameters are passed to a Flutter page by route URL; the keys must match
                    // what that page reads.
                    PageRouter.openPageByUrl(this, "openPage://flutterBoostPageMoniotrDetail", param);
                }
                break;
        }
    }

    @Override
    protected void handleScanResult(String barCode) {
        // Calls the media player utility with 23 before handing the code over, so the cue comes
        // before any network or dialog work in the helper.
        MediaPlayerUtils.getInstanse().play(23);
        mPackBagHelper.handleBagNo(barCode);
    }

    /**
     * With the default EventBus thread mode this runs on the posting thread, which is why the two
     * branches that change views post to the UI thread.
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        // The progress dialog is hidden for every code, including codes matched by no branch,
        // which do nothing else.
        mPackBagHelper.hideProgressDialog();
        if (event.code == 201) {
            ToastUtil.show("打印成功");
        } else if (event.code == 2) {
            ToastUtil.show(event.errorMsg, Toast.LENGTH_SHORT);
        } else if (event.code == 200) {
            ToastUtil.show(event.errorMsg, Toast.LENGTH_SHORT);
        } else if (event.code == 3 || event.code == 1) {
            ToastUtil.show("打印失败，请检查蓝牙打印机是否正常", Toast.LENGTH_SHORT);
        } else if (event.code == 202) {
            // The helper's state is reset first, so reInitPage then runs against a cleared task.
            mPackBagHelper.reInitHelper();
            ThreadPool.runOnUi(this::reInitPage);
        } else if (event.code == 0) {
            // Mirrors the back-from-reprint path: after the toast, the packing layout is restored
            // and the packing flag set.
            ThreadPool.runOnUi(() -> {
                ToastUtil.show("打印成功");
                int visibility = View.GONE;
                if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
                    visibility = View.VISIBLE;
                } else {
                    mOrderAltNumTv.setText("--");
                    mGirdNoTv.setText("--");
                    mWaitingNumTv.setText("--");
                    mPackagedNumTv.setText("--");
                }
                mTitleTv.setText("商品打包");
                mTaskInfoGroup.setVisibility(View.VISIBLE);
                mForegroundCoverV.setVisibility(visibility);
                mRightTv.setVisibility(View.VISIBLE);
                mPackBagHelper.setPacking(true);
            });
        }
    }

    /**
     * Lets the helper skip UI work once the activity is finishing.
     */
    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void refreshData(PackTaskResult data) {
        // Receiving task data shows the cover together with the task info, the same state the mode
        // switches use when a task id exists.
        mTaskInfoGroup.setVisibility(View.VISIBLE);
        mForegroundCoverV.setVisibility(View.VISIBLE);
        mOrderAltNumTv.setText(String.valueOf(data.result.orderNum));
        mGirdNoTv.setText(String.valueOf(data.result.combineGridId));
        mWaitingNumTv.setText(String.valueOf(data.result.waitingCount));
        mPackagedNumTv.setText(String.valueOf(data.result.finishCount));
    }

    /**
     * Returns to the empty packing state: all labels "--", cover hidden, packing flag set.
     */
    @Override
    public void reInitPage() {
        mOrderAltNumTv.setText("--");
        mGirdNoTv.setText("--");
        mWaitingNumTv.setText("--");
        mPackagedNumTv.setText("--");
        mTaskInfoGroup.setVisibility(View.VISIBLE);
        mForegroundCoverV.setVisibility(View.GONE);
        mPackBagHelper.setPacking(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same branching as the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPackBagHelper.mPacking) {
                finish();
            } else {
                int visibility = View.GONE;
                if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
                    visibility = View.VISIBLE;
                } else {
                    mOrderAltNumTv.setText("--");
                    mGirdNoTv.setText("--");
                    mWaitingNumTv.setText("--");
                    mPackagedNumTv.setText("--");
                }
                mTitleTv.setText("商品打包");
                mTaskInfoGroup.setVisibility(View.VISIBLE);
                mForegroundCoverV.setVisibility(visibility);
                mRightTv.setVisibility(View.VISIBLE);
                mPackBagHelper.setPacking(true);
            }
        }
        // Returns false for every key, including back, so this method never reports an event as
        // consumed.
        return false;
    }
}
