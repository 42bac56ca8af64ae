/*
 * Shows one batch (merged) picking task: the merged-task id from the launching intent is sent to
 * the server, and the returned PickOrder becomes a summary page plus one page per combineTaskId
 * group inside a tabbed ViewPager. While the page is open, the title counts down the remaining
 * picking time and turns red once it passes zero. EventBus events and a cancel-order broadcast
 * drive the outcomes: reloading the same detail request, switching to another pending merged task,
 * or closing the page. Printing runs through PrintRouterUtil, and its outcome is routed back to
 * the summary fragment. Two PickOrder references are kept: order, from the detail request, builds
 * the pages, while pickorder, from MultitaskDetailEvent, feeds the timer, the progress and the
 * printing.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import com.jd.appbase.network.RequestEntity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.PrintDialogActivity;
import cn.rallevex.scaffold.adapter.MultitaskTabFragmentAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.common.PONativeUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.MultitaskListReponse;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.PickTaskDetailResult;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FinishedOrderAdjustEvent;
import cn.rallevex.scaffold.listener.InitMainCurrentFragmentEvent;
import cn.rallevex.scaffold.listener.MultitaskBagClickEvent;
import cn.rallevex.scaffold.listener.MultitaskDetailEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.listener.ShowPrintConnectDialogEvent;
import cn.rallevex.scaffold.listener.ShowTipsDialogEvent;
import cn.rallevex.scaffold.pickorder.window.PickOrderListActivity;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 批量详情页
 */
public class MultitaskDetailNewActivity extends BaseFragmentActivity {
    TabLayout mTablayout;
    ViewPager mViewPager;
    LinearLayout firstLayout;
    View firstIndicator;
    TextView tabAllCount;
    /**
     * Detail returned by getTaskDetail and replaced on every successful reload; it builds all
     * pages and supplies the ids for the suspend request and the memo tips.
     */
    PickOrder order;

    private CommonDialog mHintDialog;
    private MyProgressDialog mProgressDig = null;

    MultitaskDetailAllNewFragment multitaskDetailAllFragment;

    /**
     * At most one ticker runs, because startTimer stops any previous one before creating a new
     * one.
     */
    private CountUpTimer timer = null;
    /**
     * Milliseconds of picking time left; a negative value means overtime, and CountDown keeps
     * lowering it past zero.
     */
    public long persistTime;
    /**
     * True once persistTime is below zero; it tells CountDown whether the switch to the red
     * overtime title has already been done.
     */
    public boolean isOutTimeFlag = false;
    /**
     * Page selected through the tabs or the first-tab layout; 0 is the summary page.
     */
    int currentindex = 0;
    /**
     * Page 0 is the summary fragment and page i (i ≥ 1) is the single fragment for taskIdList
     * entry i, because initView inserts the summary entry at index 0 of taskIdList only after
     * building the single pages.
     */
    public List<Fragment> fragments = new ArrayList<>();
    MultitaskTabFragmentAdapter tabFragmentAdapter;
    /**
     * Tab descriptors. Entry 0 only carries the total skuCount; each later entry is one
     * combineTaskId group with its comma-joined pickTaskIds, summed count, sourceTitle and
     * orderNos.
     */
    private ArrayList<MultitaskListResult.MultitaskTask> taskIdList = new ArrayList<>();
    /**
     * Merged task id, taken from the intent; queryWaitingTask replaces it when it moves on to
     * another pending merged task.
     */
    String mergePickTaskId = "";
    /**
     * 1 when opened from the waiting-to-pick list; in that mode the remaining time comes from the
     * intent and back leaves without the suspend prompt.
     */
    int pageType = 0;
    /**
     * Opened from a suspended task; the add-pick-order entry stays hidden and back leaves
     * directly.
     */
    boolean isSuspend = false;
    RelativeLayout addPOLayout;

    private boolean isIgnore = false;//是否不处理调整订单

    /**
     * Returns the sourceTitle of the first group whose comma-joined taskId contains
     * executionDetailId anywhere in it. The search starts at 1 to skip the summary entry. An empty
     * id on either side, or no match, gives null. For taskId "t1,t2", the id "t2" matches.
     */
    public SourceTitle getThirdTip(String executionDetailId) {
        for (int i = 1; i < taskIdList.size(); i++) {
            String taskId = taskIdList.get(i).taskId;
            if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(executionDetailId) && taskId.contains(executionDetailId)) {
                return taskIdList.get(i).sourceTitle;
            }
        }
        return null;
    }

    /**
     * Neither back nor an outside touch dismisses this dialog, so it stays until
     * hideProgressDialog is called.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing while the dialog is already showing, so an overlapping request neither re-shows
     * it nor changes its message.
     */
    @Override
    protected void showProgressDialog(String msg) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.setMessage(msg);
            mProgressDig.show();
        }
    }

    /**
     * Jumps to the single page whose tab taskId equals the event's taskId exactly. Index 0 is
     * never chosen, and nothing happens when no group matches. A group holding several pick tasks
     * has a joined id such as "t1,t2", so only that whole string selects it.
     */
    @Subscribe
    public void onEvent(MultitaskBagClickEvent event) {
        if (event.taskId != null) {
            for (int i = 0; i < taskIdList.size(); i++) {
                if (TextUtils.equals(taskIdList.get(i).taskId, event.taskId) && taskIdList.size() > 1 && i > 0) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Override
    public void setTopTitle() {
        this.setTopTitle(getResources().getString(R.string.left_time));
    }

    /**
     * Extras are read in initData before assginViews because the add-pick-order visibility depends
     * on pageType and isSuspend. Any sound still playing is interrupted on entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceviver();
        initData();
        assginViews();
        initProgressDialog();
        registerEventBus();
        startStepCount();
        MediaPlayerUtils.getInstanse().interruptPlaying();
    }

    private void assginViews() {
        mTablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        firstLayout = findViewById(R.id.tab_first_layout);
        firstIndicator = findViewById(R.id.first_indicator);
        tabAllCount = findViewById(R.id.tab_all_count);
        addPOLayout = (RelativeLayout) findViewById(R.id.addPickOrderlayout);
        //暂停页面不显示新增拣单
        if (!isSuspend) {
            addPOLayout.setVisibility(View.VISIBLE);
        }
        //如果是从待拣货点击进来那么不显示新增拣单入口
        if (pageType == 1) {
            addPOLayout.setVisibility(View.GONE);
        }
        // Opens the pick order list with the current mergePickTaskId so that the chosen orders are
        // tied to this batch.
        addPOLayout.setOnClickListener(v -> {
            Intent intent = new Intent(MultitaskDetailNewActivity.this, PickOrderListActivity.class);
            intent.putExtra("mergePickTaskId", mergePickTaskId);
            startActivity(intent);
        });
    }

    public void setBackEnable() {
        this.setBackVisable(View.VISIBLE);
    }

    /**
     * Back handling shared by the title back action and the hardware back key. Only a normal
     * in-progress batch with a non-null pickTaskIdList asks the user. The left button suspends all
     * tasks; the right button reports a click and leaves. Every other case finishes directly.
     */
    @Override
    protected void goBack() {
        //如果从待拣货进来的或暂停页面,不提示挂起弹框直接退出
        if (pageType == 1 || isSuspend) {
            finish();
            return;
        }
        //没有拣货任务列表时不显示挂起
        if (order == null || order.pickTaskIdList == null) {
            finish();
            return;
        }
        commonDialog = new CommonDialog(this, getString(R.string.picking_back_tip), "全部挂起", "稍后继续拣货", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                //挂起订单
                batchSuspendOrder();
            }

            @Override
            public void rightBtnInterface() {
                JDMAReporter.sendJDPointClick("appReturnPicking");
                finish();
            }
        });
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
    }

    /**
     * 一键挂起
     */
    private void batchSuspendOrder() {
        // Only reached from goBack after order and pickTaskIdList were checked for null. Code 0
        // closes the page; any other code, or a network failure, keeps the page open and shows the
        // message.
        RequestEntity netRequest = PlatformNetRequest.batchSuspendTask(mergePickTaskId, order.pickTaskIdList);
        WebApiFactory.getWebApiImpl().netRequest(netRequest, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    finish();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * The title's right text action reprints the current pick order.
     */
    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        printOrder();
    }

    /**
     * For pageType other than 1, showTime recomputes the remaining time from the stored start, so
     * time spent paused still counts. For pageType 1 the countdown restarts from the intent value.
     * onPause only stops the ticker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * Picking finished: restarts polling, clears the picking state, asks the main screen to reset
     * its current fragment, then closes.
     */
    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        removeData();
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    //新的拣货回调(多任务)
    @Subscribe
    public void onEvent(MultitaskDetailEvent event) {
        pickorder = event.pickorder;
        handlerPickOrderData(pickorder);
        setPickProgress(event.progressValue);
    }

    /**
     * Null until the first MultitaskDetailEvent; until then the progress, the printing and,
     * outside pageType 1, the countdown stay idle.
     */
    private PickOrder pickorder;

    /**
     * Shows progress against pickorder.skuCount; for example, 3 picked of 10 gives "(3/10)". It is
     * skipped while pickorder is null, and any exception is only printed.
     */
    public void setPickProgress(int progressValue) {
        try {
            if (pickorder == null) {
                return;
            }
            int countValue = pickorder.skuCount;
            String countvalueStr = "" + String.valueOf(countValue);
            setTopTitle3("(" + progressValue + "/" + countvalueStr + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除拣货中未完成数据
     */
    private void deleteAll() {
        if (pickorder == null) {
            return;
        }
        DBHelper.getInstance(this).deleteGoodsOperationTAll();
    }

    //移除活动的数据
    private void removeData() {
        //拣货完成, 重启轮询
        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
    }

    @Override
    protected void onDestroy() {
        // Tears down in reverse of onCreate: EventBus, the receiver and the ticker are all
        // released so that no callback reaches a destroyed activity.
        super.onDestroy();
        unregisterEventBus();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        releaseStepCount();
    }

    private void initData() {
        // Reads the launch options and immediately starts the detail request for the merged task
        // id.
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("pageType", 0);
            isSuspend = getIntent().getBooleanExtra("isSuspend", false);
            mergePickTaskId = getIntent().getStringExtra("mergePickTaskId");
            isIgnore = getIntent().getBooleanExtra("isIgnore", false);
            getTaskDetail(mergePickTaskId);
        }
    }

    private void initView() {
        // Rebuilds every page from order and runs after each successful getTaskDetail. It first
        // removes, synchronously, every fragment the manager holds, so that pages from a previous
        // load are not kept beside the new ones.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            int i = 0, size = fragments.size();
            while (i < size) {
                chRemoveFrag(fragments.get(i));
                i++;
            }
        }
        fragments.clear();
        //第一页聚合拣货列表
        multitaskDetailAllFragment = MultitaskDetailAllNewFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putInt("pageType", pageType);
        bundle.putBoolean("isSuspend", isSuspend);
        bundle.putSerializable("mergePickTaskId", mergePickTaskId);
        // orderSize is the raw entry count of orderNosInfoList, not the number of groups.
        bundle.putSerializable("orderSize", order.orderNosInfoList.size());
        multitaskDetailAllFragment.setArguments(bundle);
        fragments.add(multitaskDetailAllFragment);


        //每个拣单详情页
        taskIdList.clear();
        // The first pass sums skuCount per combineTaskId and skips null entries. For example,
        // entries (A,3), (A,2) and (B,4) give A=5 and B=4. A null combineTaskId is a valid HashMap
        // key and forms its own group.
        int size = order.orderNosInfoList.size();
        Map<String, Integer> hashMap = new HashMap<>();
        for (int size2 = size, b = 0; b < size2; b++) {
            PickOrder.orderNosInfo orderNosInfo = order.orderNosInfoList.get(b);
            if (orderNosInfo != null) {
                int currentSize = orderNosInfo.skuCount;
                if (hashMap.get(orderNosInfo.combineTaskId) != null) {
                    currentSize += hashMap.get(orderNosInfo.combineTaskId);
                }
                hashMap.put(orderNosInfo.combineTaskId, currentSize);
            }
        }
        // The second pass builds one tab entry per key. HashMap key order is not list order, so
        // the tab order can differ from the order of orderNosInfoList.
        Set<String> keySet = hashMap.keySet();
        for (String combineTaskId : keySet) {
            SourceTitle sourceTitle = null;
            StringBuilder tIds = new StringBuilder();
            String orderNos = "";
            for (int a = 0; a < size; a++) {
                PickOrder.orderNosInfo orderNosInfo = order.orderNosInfoList.get(a);
                // A null key matches entries whose combineTaskId is also null.
                if (orderNosInfo != null && TextUtils.equals(combineTaskId, orderNosInfo.combineTaskId)) {
                    // orderNos and sourceTitle end up as those of the last matching entry in the
                    // list.
                    orderNos = orderNosInfo.orderNos;
                    sourceTitle = orderNosInfo.sourceTitle;
                    //每个拣货任务id
                    tIds.append(",").append(orderNosInfo.pickTaskId);
                }
            }
            MultitaskListResult.MultitaskTask taskId = new MultitaskListResult.MultitaskTask();
            // Drops the leading comma: pick task ids t1 and t2 give ",t1,t2", which becomes
            // "t1,t2".
            taskId.taskId = tIds.toString().replaceFirst(",", "");
            if (hashMap.get(combineTaskId) != null) {
                taskId.count = hashMap.get(combineTaskId);
            }
            //每个聚合单id
            taskId.combineTaskId = combineTaskId;
            taskId.sourceTitle = sourceTitle;
            taskId.orderNos = orderNos;
            taskIdList.add(taskId);
        }
        // One single-task page per group. These are created before the summary entry is inserted,
        // so taskIdList index i later lines up with fragments index i.
        for (int i = 0; i < taskIdList.size(); i++) {
            MultitaskDetailSingleNewFragment newFragment = MultitaskDetailSingleNewFragment.newInstance();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("pageType", pageType);
            bundle2.putBoolean("isSuspend", isSuspend);
            bundle2.putSerializable("mergePickTaskId", mergePickTaskId);
            bundle2.putSerializable("taskBean", taskIdList.get(i));
            newFragment.setArguments(bundle2);
            fragments.add(newFragment);
        }
        // Summary entry at index 0; it carries only the total skuCount of the whole order.
        MultitaskListResult.MultitaskTask taskId = new MultitaskListResult.MultitaskTask();
        taskId.count = order.skuCount;
        taskIdList.add(0, taskId);
        // Detaching the old adapter first lets the replacement adapter start from fresh pages on
        // reload.
        if (mViewPager != null) {
            mViewPager.removeAllViewsInLayout();
            mViewPager.setAdapter(null);
        }
        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }
        tabFragmentAdapter = new MultitaskTabFragmentAdapter(this, getSupportFragmentManager(), fragments, taskIdList);
        mViewPager.setAdapter(tabFragmentAdapter);
        // Keeps every page alive, so switching tabs never recreates a fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabFragmentAdapter.notifyDataSetChanged();
        mTablayout.setupWithViewPager(mViewPager);
        // Each tab view comes from the adapter by the same index as taskIdList, so tab 0 shows the
        // summary entry.
        for (int j = 0; j < mTablayout.getTabCount(); j++) {
            TabLayout.Tab tabAt = mTablayout.getTabAt(j);
            tabAt.setCustomView(tabFragmentAdapter.getTabView(j));
        }
        // Shows the order-wide skuCount held by the summary entry.
        tabAllCount.setText(String.format(getString(R.string.count_tip_1), taskIdList.get(0).count));
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Follows the selected tab with the ViewPager and colours the first-tab indicator blue
        // only for page 0, white otherwise.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //点击监听，viewpager跟着改变
                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);
                if (currentindex == 0) {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_blue));
                } else {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The separate first-tab layout also jumps straight to the summary page.
        firstLayout.setOnClickListener(v -> {
            currentindex = 0;
            mViewPager.setCurrentItem(currentindex);
        });
    }


    public void getTaskDetail(String taskIds) {
        // Without a selected store nothing is requested and only a toast is shown.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RequestEntity netRequest = PlatformNetRequest.multitaskdetailNew(taskIds, 2);
        WebApiFactory.getWebApiImpl().netRequest(netRequest, PickTaskDetailResult.class, new HttpRequestCallBack<PickTaskDetailResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickTaskDetailResult result) {
                // Back is re-enabled on any successful response, whatever its code.
                MultitaskDetailNewActivity.this.setBackEnable();
                MultitaskDetailNewActivity.this.hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            order = result.result;
                            initView();
                            // An adjust-order tip clears isPushReload unless the launch asked for
                            // adjustments to be ignored.
                            if (!isIgnore && !TextUtils.isEmpty(result.result.userAdjustOrderTip)) {
                                isPushReload = false;
                            }
                        } else {
                            // A successful response without data means the batch no longer exists,
                            // so the saved picking order is removed and the page closes.
                            PONativeUtils.removePickingOrder();
                            finish();
                        }

                    } else {
                        showHttpErrorDialog(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                showHttpErrorDialog(strMsg);
            }
        });
    }

    public int getStepCount() {
        return 0;
    }

    private void showHttpErrorDialog(String errorMsg) {
        // The single button closes the activity. The dialog cannot be cancelled, so the user must
        // leave, and nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            mHintDialog = new CommonDialog(MultitaskDetailNewActivity.this, errorMsg, "确定", new DialogTwoBtnInterface() {

                @Override
                public void rightBtnInterface() {
                    finish();
                }

                @Override
                public void leftBtnInterface() {
                }
            });
            mHintDialog.setCancelable(false);
            mHintDialog.setCanceledOnTouchOutside(false);
            mHintDialog.show();
        }
    }

    /**
     * Called from onStop, so the error dialog does not stay attached after the activity leaves the
     * screen; the reference is dropped either way.
     */
    private void hideHttpErrorDialog() {
        if (mHintDialog != null) {
            if (mHintDialog.isShowing()) {
                mHintDialog.dismiss();
            }
            mHintDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideHttpErrorDialog();
    }

    /**
     * Removes one fragment immediately. commitNowAllowingStateLoss does not throw after the state
     * has been saved, and executePendingTransactions flushes anything else still queued.
     */
    private void chRemoveFrag(Fragment mFrag) {
        if (mFrag != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mFrag);
            ft.commitNowAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private MyReceiver myReceiver;

    // 自定义接收广播的Receiver
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("MultitaskDetail", "信鸽消息处理");
            String action = intent.getAction();
            String alertMsg = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            String alertID = intent.getStringExtra("alertID");
            if (alertType == 1 && cancelOrderReceiverAction.equals(action)
                    && !TextUtils.isEmpty(alertMsg)) {
                //拣货过程中订单被取消
                showCancelOrderAlertDialog(alertMsg);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles the same cancel alert when the activity is relaunched with a message, without
        // any action check. The new intent is not passed to setIntent, so getIntent, used by
        // showTime, still returns the original launch.
        super.onNewIntent(intent);
        try {
            MediaPlayerUtils.getInstanse().interruptPlaying();
            String alertMsg = intent.getStringExtra("alertMsg");
            if (!TextUtils.isEmpty(alertMsg)) {
                int alertType = intent.getIntExtra("alertType", 1);
                String alertID = intent.getStringExtra("alertID");
                if (alertType == 1) {
                    //拣货过程中订单被取消
                    showCancelOrderAlertDialog(alertMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action that registerReceviver filters on and MyReceiver compares against.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";

    private void registerReceviver() {
        // Dropping an earlier receiver first prevents a second registration of the same action.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        IntentFilter mFilter = new IntentFilter();
        // 过滤器只会接收intent.setAction()设置了相同动作的时候
        mFilter.addAction(cancelOrderReceiverAction);

        myReceiver = new MyReceiver();
        // From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, mFilter);
        }
    }


    /**
     * 因为拣货过程中订单被取消，会弹出对应的提示
     */
    protected void showCancelOrderAlertDialog(String alertMsg) {
        // A single-button notice that cannot be cancelled. Only its button triggers the reload
        // through queryWaitingTask, and it is not shown once the activity is finishing. It
        // replaces commonDialog, which is shared with the back prompt.
        commonDialog = new CommonDialog(MultitaskDetailNewActivity.this, alertMsg, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                //订单被取消,重新刷新列表
                isPushReload = true;
                queryWaitingTask();
            }
        });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        if (!isFinishing()) {
            commonDialog.show();
        }
    }


    private void queryWaitingTask() {
        // Asks for the pending task list. When the list is empty, the saved picking order is
        // cleared and the page closes; a non-zero code or a network failure shows a toast and
        // closes; a null result leaves the page unchanged.
        RequestEntity netRequest = PlatformNetRequest.queryToGrabTaskList("", -1, "", "");
        WebApiFactory.getWebApiImpl().netRequest(netRequest,
                MultitaskListReponse.class, new HttpRequestCallBack<MultitaskListReponse>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(MultitaskListReponse result) {
                        hideProgressDialog();
                        if (result.code == 0) {

                            if (result.result != null) {
                                MultitaskListResult multitaskListResult = result.result;
                                if (multitaskListResult.unDoTaskList != null && multitaskListResult.unDoTaskList.size() > 0) {
                                    MultitaskListResult.MultitaskTask firstTask = multitaskListResult.unDoTaskList.get(0);
                                    // Only a type-1 first task switches this page to its merged
                                    // task; any other type leaves the page as it is.
                                    if (firstTask.type == 1) {
                                        mergePickTaskId = multitaskListResult.unDoTaskList.get(0).mergePickTaskId;
                                        //请求聚合单的分单任务列表
                                        getTaskDetail(mergePickTaskId);
                                    }
                                } else {
                                    PONativeUtils.removePickingOrder();
                                    finish();
                                }
                            }
                        } else {
                            AlertToast(result.msg);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                        finish();
                    }
                });
    }

    private CommonDialog commonDialog;

    /**
     * Writes the current time as the picking start, so the next showTime treats the full
     * pickorder.persistTime as remaining; the ticker is then restarted from that value.
     */
    public void handlerPickOrderData(PickOrder pickOrder) {
        if (pickOrder != null) {
            //记录拣货开始时间
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
            showTime();
            startTimer();
        }
    }

    /**
     * Registration is guarded, so repeated calls never register twice; unregisterEventBus mirrors
     * the guard.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showTime() {
        // Remaining time equals the allowed time minus the elapsed time since the stored start.
        // For example, an allowed time of 600000 started 120000 ms ago leaves 480000 ms, shown in
        // green; started 700000 ms ago it gives -100000 ms, shown in red as overtime. Zero still
        // counts as on time.
        if (pageType == 1) {
            persistTime = getIntent().getLongExtra("persistTime", 0);
        } else {
            if (pickorder == null) {
                return;
            }
            long persistTime = pickorder.persistTime;
            long startTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0);
            this.persistTime = persistTime - (System.currentTimeMillis() - startTime);
        }
        if (persistTime >= 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(CommonUtils.getCountDownTimeText(persistTime));
    }

    /**
     * Each tick subtracts 1000 ms. The first tick that drops below zero switches the title to red
     * overtime once; later ticks only keep counting down into negative values.
     */
    private String CountDown() {
        if (!isOutTimeFlag) {
            persistTime -= 1000;
            if (persistTime < 0) {
                isOutTimeFlag = true;
                setTopTitle("超时时间");
                setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            }
        } else {
            persistTime -= 1000;
        }
        return CommonUtils.getCountDownTimeText(persistTime);
    }

    /**
     * Replaces any running ticker, so calling this again from onResume or handlerPickOrderData
     * never leaves two tickers lowering persistTime.
     */
    private void startTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {

            @Override
            public void onETick() {
                setTopTitle2(CountDown());
            }

            @Override
            public void onEFinish() {
            }
        };
        timer.start();
    }

    public void releaseStepCount() {
    }

    public void startStepCount() {
    }

    /**
     * Keeps the stopped instance; the next startTimer replaces it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Opens the print-result screen with request code 4001. isNeedPickDone is passed as
     * isNeedMiddleBtn, and onActivityResult reads the user's choice back.
     */
    private void openDialog(int errorCode, String errorMsg, boolean isNeedPickDone) {
        Intent intent = new Intent(this, PrintDialogActivity.class);
        intent.putExtra("eventCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("fromType", 4);
        intent.putExtra("isNeedMiddleBtn", isNeedPickDone);
        startActivityForResult(intent, 4001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5001 from request 4001 counts. clickType 2 completes the pick through
        // the summary fragment, clickType 3 prints again, and any other value does nothing.
        if (requestCode == 4001 && resultCode == 5001) {
            if (data != null) {
                int clickType = data.getIntExtra("clickType", 0);
                if (clickType == 2) {
                    multitaskDetailAllFragment.pickDone();
                } else if (clickType == 3) {
                    //重新打印
                    printOrder();
                }
            }
        }
    }

    /**
     * The progress dialog opened here is hidden when a PrintTaskStateEvent arrives.
     */
    public void printOrder() {
        // Nothing is printed until a MultitaskDetailEvent has set pickorder.
        // Nothing is printed for an empty id list.
        if (pickorder != null && pickorder.orderIdList.size() > 0) {
            showProgressDialog();
            PrintRouterUtil.detailToPrint(this, pickorder.orderIdList);
        }
    }

    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        // Posted from the printing path; the dialog is shown on the UI thread and is skipped once
        // the activity is finishing.
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> PrintRouterUtil.showPrinterErrorDialog(MultitaskDetailNewActivity.this));
        }
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        // On success, the pick is completed only when the summary fragment has asked for it
        // through isNeedPickDone. On failure, the print-result screen opens and shows that same
        // flag.
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
                if (event.code == 0) {
                    //打印成功情况
                    if (multitaskDetailAllFragment != null && multitaskDetailAllFragment.isNeedPickDone) {
                        multitaskDetailAllFragment.pickDone();
                    }
                } else {
                    //打印失败情况
                    if (multitaskDetailAllFragment != null && multitaskDetailAllFragment.isNeedPickDone) {
                        openDialog(event.code, event.errorMsg, true);
                    } else {
                        openDialog(event.code, event.errorMsg, false);
                    }
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through goBack and consumes it, so the suspend prompt is
        // not bypassed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_detail;
    }


    /**
     * Returns the summary fragment's order, not the pickorder field set by MultitaskDetailEvent;
     * null before initView has run.
     */
    public PickOrder getPickorder() {
        if (multitaskDetailAllFragment != null) {
            return multitaskDetailAllFragment.getPickOrder();
        }
        return null;
    }

    @Subscribe
    public void onEvent(ChangeOrderEvent event) {
        // Marks the reload as push-driven. With showDialog set, the reload waits until the change
        // dialog is confirmed; otherwise it starts at once.
        if (event == null) return;
        isPushReload = true;
        if (event.showDialog) {
            ThreadPool.runOnUi(() -> showChangeOrderDialog(event.msg, true));
        } else {
            getTaskDetail(mergePickTaskId);
        }
    }

    /**
     * A finished order adjustment reloads the same merged task so the pages reflect it.
     */
    @Subscribe
    public void onEvent(FinishedOrderAdjustEvent event) {
        getTaskDetail(mergePickTaskId);
    }

    /**
     * Set when a cancel notice or an order change triggers a reload; getTaskDetail clears it when
     * an adjust tip arrives and adjustments are not ignored.
     */
    boolean isPushReload = false;

    CommonTitleDialog dialog = null;

    /**
     * Only the confirm button acts, and only when getDataFlag is true; the dialog cannot be closed
     * by an outside touch. Each call replaces the dialog field.
     */
    public void showChangeOrderDialog(String msg, final boolean getDataFlag) {
        dialog = new CommonTitleDialog(MultitaskDetailNewActivity.this, "调整订单", msg, "确定", new DialogTwoBtnListener() {
            @Override
            public void rightBtnOnClick() {
                if (getDataFlag) {
                    getTaskDetail(mergePickTaskId);
                }
            }

            @Override
            public void leftBtnOnClick() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    PickingTipsDialog ptd = null;

    private void showTipsDialog() {
        // Returns early when CommonUtils.isShowGuide reports true for the key, or when there is no
        // order or memo list. An empty memo list yields an empty array, so no dialog is shown;
        // exceptions thrown while showing are ignored.
        if (CommonUtils.isShowGuide("key_guide_mode6_startjh")) {
            return;
        }
        if (order == null || order.memoList == null) {
            return;
        }
        PickingTip mPickingTips[] = getPickingTipsDialogData(order.memoList);
        if (mPickingTips != null && mPickingTips.length > 0) {
            ptd = new PickingTipsDialog(MultitaskDetailNewActivity.this, mPickingTips);
            ptd.setCancelable(false);
            ptd.setCanceledOnTouchOutside(false);
            try {
                ptd.show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Tips are shown only on request through this event, never automatically after loading.
     */
    @Subscribe
    public void onEvent(ShowTipsDialogEvent event) {
        showTipsDialog();
    }

    /**
     * Builds the array from order.memoList, copied into a fresh list; the argument itself is not
     * read. A null or empty memo list gives a zero-length array.
     */
    private PickingTip[] getPickingTipsDialogData(List<PickingTip> pickingTip) {
        List<PickingTip> pickingtip = new ArrayList<>();
        if (order.memoList != null && order.memoList.size() > 0) {
            pickingtip.addAll(order.memoList);
        }
        PickingTip[] tip = new PickingTip[0];
        return pickingtip.toArray(tip);
    }

}
