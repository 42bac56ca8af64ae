/*
 * Shows a multi-task picking screen that puts one combined tab over all picking tasks and one tab
 * per task in a pager. A countdown in the title tracks the time left for the current pick order.
 * The list of tasks comes from the launching intent. It is rebuilt from the server when a
 * cancel-order broadcast, a new intent or a change-order event arrives. Fragments report progress,
 * printing and completion through EventBus events, and this activity turns those into title
 * updates, print dialogs, cleared picking state and finishing the screen. A shared task list keeps
 * index 0 for a built-up combined entry, with the real tasks after it, in the same order as the
 * fragment list.
 */
package cn.rallevex.scaffold.pickorderstore.window;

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
import cn.rallevex.scaffold.entity.MultitaskListReponse;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.InitMainCurrentFragmentEvent;
import cn.rallevex.scaffold.listener.MultitaskBagClickEvent;
import cn.rallevex.scaffold.listener.MultitaskDetailEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.listener.ShowPrintConnectDialogEvent;
import cn.rallevex.scaffold.pickorder.window.PickOrderListActivity;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.pickorderstore.fragment.MultitaskDetailAllFragment;
import cn.rallevex.scaffold.pickorderstore.fragment.MultitaskDetailSingleFragment;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MultitaskDetailActivity extends BaseFragmentActivity {
    /**
     * Action string for the cancel-order broadcast; MyReceiver reacts only to intents carrying it.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";
    TabLayout mTablayout;
    ViewPager mViewPager;
    TextView tabAllCount;
    LinearLayout firstLayout;
    RelativeLayout addPOLayout;
    View firstIndicator;
    /**
     * Remaining time in milliseconds for the current order. It goes negative once the order runs
     * over time and keeps counting down from there.
     */
    long persistTime;
    MultitaskTabFragmentAdapter tabFragmentAdapter;
    private CommonDialog commonDialog;
    private CountUpTimer timer = null;
    private PickOrder pickorder;
    private boolean isOutTimeFlag = false;
    private MyReceiver myReceiver;
    /**
     * Index of the selected tab. Index 0 is the combined page and 1..n are the single-task pages.
     */
    int currentindex = 0;
    /**
     * Kept parallel to taskIdList: position 0 always holds a MultitaskDetailAllFragment and later
     * positions hold MultitaskDetailSingleFragment instances, which later casts rely on.
     */
    public List<Fragment> fragments = new ArrayList<>();
    boolean isSuspend = false;
    /**
     * Index 0 is a combined entry added by initData, and entries from 1 on are the real tasks.
     */
    private ArrayList<MultitaskListResult.MultitaskTask> taskIdList = new ArrayList<>();
    /**
     * Set by ChangeOrderEvent and handed to the combined fragment on the next rebuild, so it can
     * tell a reload caused by a push from the first load.
     */
    boolean isPushReload = false;
    CommonTitleDialog dialog = null;

    /**
     * Starts at 1 to skip the combined entry. With a single task "A", the combined entry's id is
     * also "A", so a search from 0 would return the combined entry, whose sourceTitle initData
     * never sets. Returns null when no real task matches.
     */
    public SourceTitle getThirdTip(String any_taskId) {
        for (int i = 1; i < taskIdList.size(); i++) {
            if (TextUtils.equals(taskIdList.get(i).taskId, any_taskId)) {
                return taskIdList.get(i).sourceTitle;
            }
        }
        return null;
    }

    /**
     * Switches the pager to the tapped task's page. Position 0 is never selected, and a null
     * taskId does nothing.
     */
    @Subscribe
    public void onEvent(MultitaskBagClickEvent event) {
        if (event.taskId != null) {
            for (int i = 0; i < taskIdList.size(); i++) {
                if (TextUtils.equals(taskIdList.get(i).taskId, event.taskId)) {
                    // With one task "A" the list is [combined "A", "A"]. At i=0 the ids match but
                    // i>0 fails, so the loop goes on and selects page 1. The loop stops at the
                    // first real match.
                    if (taskIdList.size() > 1 && i > 0) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.left_time));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_detail;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MediaPlayerUtils.getInstanse().interruptPlaying();
        if (getIntent() != null) {
            isSuspend = getIntent().getBooleanExtra("isSuspend", false);
            // The extra "any_taskId" holds the whole list of tasks, not a single id. When it is
            // missing the list stays empty, and initData still adds the combined entry.
            ArrayList<MultitaskListResult.MultitaskTask> tskIdList = (ArrayList<MultitaskListResult.MultitaskTask>) getIntent().getSerializableExtra("any_taskId");
            if (tskIdList != null) {
                taskIdList.addAll(tskIdList);
            }
        }
        assginViews();
        registerEventBus();
        initData();
        startStepCount();

    }

    private void assginViews() {
        mTablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        firstLayout = findViewById(R.id.tab_first_layout);
        firstIndicator = findViewById(R.id.first_indicator);
        tabAllCount = findViewById(R.id.tab_all_count);
        addPOLayout = findViewById(R.id.addPickOrderlayout);
        // Suspended tasks hide the add-order entry, so new orders can only be added to an active
        // pick.
        if (!isSuspend) {
            addPOLayout.setVisibility(View.VISIBLE);
        } else {
            addPOLayout.setVisibility(View.GONE);
        }
        addPOLayout.setOnClickListener(v -> startActivity(new Intent(MultitaskDetailActivity.this, PickOrderListActivity.class)));
    }

    public void setBackEnable() {
        setBackVisable(View.VISIBLE);
    }

    @Override
    protected void goBack() {
        // The choice dialog appears only for an active pick whose order has arrived through
        // MultitaskDetailEvent with a task id list. Every other case closes the screen at once.
        if (!isSuspend && pickorder != null && pickorder.pickTaskIdList != null) {
            commonDialog = new CommonDialog(this, getString(R.string.picking_back_tip), "全部挂起", "稍后继续拣货", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                    // The left button suspends all tasks on the server and closes only if that
                    // succeeds. The right button logs a click and leaves the tasks as they are.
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
        } else {
            finish();
        }
    }

    /**
     * Reads the order from the combined fragment at index 0 rather than from the pickorder field,
     * which is set only by MultitaskDetailEvent.
     */
    public PickOrder getPickorder() {
        if (fragments.get(0) != null) {
            MultitaskDetailAllFragment fragment = (MultitaskDetailAllFragment) fragments.get(0);
            return fragment.getPickOrder();
        }
        return null;
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        printOrder();
    }

    @Override
    protected void onResume() {
        // showTime runs before startTimer to work out the remaining time again from the stored
        // start time. The timer is stopped in onPause, so ticks counted on their own would fall
        // behind.
        super.onResume();
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        //删除拣货单的持久化数据
        removeData();
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    @Subscribe
    public void onEvent(MultitaskDetailEvent event) {
        // Each event replaces the current order. handlerPickOrderData then resets the stored start
        // time and timer, and the title shows the new progress.
        pickorder = event.pickorder;
        handlerPickOrderData(pickorder);
        setPickProgress(event.progressValue);
    }

    /**
     * Builds a title such as "(3/12)" from progress 3 and skuCount 12. If no order is set the
     * count part is empty, giving "(3/)".
     */
    public void setPickProgress(int progressVal) {
        String skuLength = "";
        try {
            if (pickorder != null) {
                skuLength += pickorder.skuCount;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        setTopTitle3("(" + progressVal + "/" + skuLength + ")");
    }

    private void deleteAll() {
        if (pickorder == null) {
            return;
        }

    }

    private void removeData() {
        // Restarts the polling service with interval 150 and action "com.jd.sa.polling". It then
        // drops the saved order and clears the in-picking flag, so later launches do not treat a
        // pick as still running.
        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", MultitaskDetailActivity.this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, MultitaskDetailActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus, the receiver and the timer here, since each of them holds this
        // activity.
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
        // Joins the task ids with commas and adds up their counts into a combined entry placed at
        // index 0. For example, tasks "A" (3) and "B" (5) give a combined id "A,B" with count 8,
        // and the list becomes [combined, A, B].
        String allTaskId = "";
        int allcount = 0;
        StringBuilder taskBuild = new StringBuilder();
        for (int i = 0; i < taskIdList.size(); i++) {
            taskBuild.append(taskIdList.get(i).taskId).append(",");
            allcount += taskIdList.get(i).count;
        }
        // Removes the trailing comma. The check keeps an empty list from failing on
        // deleteCharAt(-1) and leaves the combined id empty.
        if (taskBuild.length() > 0) {
            taskBuild.deleteCharAt(taskBuild.length() - 1);
        }
        allTaskId = taskBuild.toString();


        MultitaskListResult.MultitaskTask allTasksEntry = new MultitaskListResult.MultitaskTask();
        allTasksEntry.taskId = allTaskId;
        allTasksEntry.count = allcount;
        // Inserted at index 0, so every other method treats index 0 as the combined entry.
        // getTaskIdList clears the list before calling initData again, so only one combined entry
        // ever exists.
        taskIdList.add(0, allTasksEntry);

        initView();
        // Runs on every rebuild, so registerReceviver first unregisters any earlier receiver.
        registerReceviver();
    }


    private void initView() {
        // Removes every fragment the manager still holds, for example from an earlier rebuild,
        // before new ones are made. Otherwise old pages could stay attached next to the new
        // adapter's pages.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            int count = fragmentList.size();
            for (int i = 0; i < count; i++) {
                chRemoveFrag(fragmentList.get(i));
            }
        }
        fragments.clear();
        MultitaskDetailAllFragment allTasksFragment = MultitaskDetailAllFragment.newInstance();
        Bundle allTasksArgs = new Bundle();
        allTasksArgs.putBoolean("isSuspend", isSuspend);
        allTasksArgs.putSerializable("taskBean", taskIdList.get(0));
        allTasksArgs.putSerializable("isPushReload", isPushReload);
        // Number of real tasks, which is the list size minus the combined entry.
        allTasksArgs.putSerializable("orderSize", taskIdList.size() - 1);
        allTasksFragment.setArguments(allTasksArgs);
        fragments.add(allTasksFragment);
        for (int i = 1; i < taskIdList.size(); i++) {
            MultitaskDetailSingleFragment taskFragment = MultitaskDetailSingleFragment.newInstance();
            Bundle args = new Bundle();
            args.putSerializable("taskBean", taskIdList.get(i));
            args.putBoolean("isSuspend", isSuspend);
            taskFragment.setArguments(args);
            fragments.add(taskFragment);
        }

        if (mViewPager != null) {
            // Detaches the old adapter before the new one is set, so the pager does not keep the
            // old pages while being re-bound to the rebuilt fragment list.
            mViewPager.setAdapter(null);
        }
        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }
        tabFragmentAdapter = new MultitaskTabFragmentAdapter(this, getSupportFragmentManager(), fragments, taskIdList);
        mViewPager.setAdapter(tabFragmentAdapter);
        // Keeps every page alive off screen. refreshSonData relies on this when it calls init on
        // each single-task fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabFragmentAdapter.notifyDataSetChanged();

        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // set after this call. Each tab gets its view from the adapter at the same index.
        mTablayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTablayout.getTabCount(); i++) {

            TabLayout.Tab tab = mTablayout.getTabAt(i);

            tab.setCustomView(tabFragmentAdapter.getTabView(i));

        }
        // The total shown in the header is the combined entry's count, which is the sum worked out
        // in initData.
        tabAllCount.setText(String.format(getString(R.string.count_tip_1), taskIdList.get(0).count));
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);
                // The separate first-tab indicator is blue only while the combined page is
                // selected and white on any task page.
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

        // The custom first-tab layout has its own click handler that jumps back to the combined
        // page.
        firstLayout.setOnClickListener(view -> {
            currentindex = 0;

            mViewPager.setCurrentItem(currentindex);
        });


    }

    /**
     * Commits at once and allows state loss, so the removal takes effect even after
     * onSaveInstanceState. initView can then rebuild straight away without old fragments lingering
     * in the manager.
     */
    private void chRemoveFrag(Fragment frag) {
        if (frag != null) {
            FragmentTransaction removeFt = getSupportFragmentManager().beginTransaction();
            removeFt.remove(frag);
            removeFt.commitNowAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            MediaPlayerUtils.getInstanse().interruptPlaying();
            String alertMsg = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            if (!TextUtils.isEmpty(alertMsg) && alertType == 1) {
                showCancelOrderAlertDialog(alertMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //接收取消订单广播并弹窗提示
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("msg", "信鸽消息处理");
            String action = intent.getAction();
            String alertMsg = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            intent.getStringExtra("alertID");

            if (alertType != 1) {
                return;
            }
            if (cancelOrderReceiverAction.equals(action)) {
                if (!TextUtils.isEmpty(alertMsg)) {
                    showCancelOrderAlertDialog(alertMsg);
                }
            }
        }
    }

    /**
     * Unregisters any earlier receiver first, because initData calls this again on each refresh
     * and a second registration would show every alert twice.
     */
    private void registerReceviver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        // Android 13 (API 33) and later needs an export flag for receivers registered at runtime.
        // Marking it not exported limits delivery to this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * Records now as the picking start time, so each order that arrives restarts the countdown
     * from the order's full persistTime. The timer is then restarted to match.
     */
    public void handlerPickOrderData(PickOrder pickOrder) {
        if (pickOrder != null) {
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), MultitaskDetailActivity.this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, MultitaskDetailActivity.this);
            showTime();
            startTimer();
        }
    }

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
        if (pickorder == null) {
            return;
        }
        long time = pickorder.persistTime;
        long pickingTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0L);
        // Remaining time is the order's allowed time minus the time since the stored start. For
        // example, 600000 ms allowed and a start 100000 ms ago gives 500000 ms, shown in green. If
        // no start time was stored, the default 0 makes the time passed very large and the result
        // negative.
        persistTime = time - (System.currentTimeMillis() - pickingTime);
        if (persistTime >= 0) {
            isOutTimeFlag = false;
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
        } else {
            // A negative result shows the over-time title in red. The same signed value is passed
            // on for display.
            isOutTimeFlag = true;
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
        }
        setTopTitle2(CommonUtils.getCountDownTimeText(persistTime));
    }


    /**
     * Takes 1000 ms off the remaining time on each tick. While the time was not over at the last
     * showTime, crossing below zero switches the title to the over-time label and red.
     */
    private String CountDown() {
        if (!isOutTimeFlag) {
            persistTime = persistTime - 1000;
            if (persistTime < 0) {
                setTopTitle("超时时间");
                setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            }
        } else {
            persistTime = persistTime - 1000;
        }
        return CommonUtils.getCountDownTimeText(persistTime);
    }

    private void startTimer() {
        // Stops any running timer before making a new one, so onResume and handlerPickOrderData
        // never leave two timers ticking.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                // Each tick updates the second title with the next countdown text.
                setTopTitle2(CountDown());
            }

            @Override
            public void onEFinish() {

            }
        };
        timer.start();
    }

    /**
     * Stops the timer but keeps the instance. startTimer replaces it anyway, and onDestroy clears
     * it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Opens the print dialog screen with request code 3001, which onActivityResult matches.
     * isPickDone decides whether the dialog shows its middle button.
     */
    private void openDialog(int eventCode, String errorMsg, boolean isPickDone) {
        Intent intent = new Intent(this, PrintDialogActivity.class);
        intent.putExtra("eventCode", eventCode);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("fromType", 3);
        intent.putExtra("isNeedMiddleBtn", isPickDone);
        startActivityForResult(intent, 3001);
    }


    /**
     * Nothing is printed until pickorder is set through MultitaskDetailEvent, or when the order id
     * list is empty.
     */
    public void printOrder() {
        // showProgressDialog stays up until a PrintTaskStateEvent arrives and hides it.
        if (pickorder != null && pickorder.orderIdList.size() > 0) {
            showProgressDialog();
            PrintRouterUtil.detailToPrint(this, pickorder.orderIdList);
        }

    }

    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        if (!isFinishing()) {
            // Code 110 asks the dialog screen for the printer-connect state, without a middle
            // button. The event may arrive off the UI thread, so the work is posted to the UI
            // thread.
            ThreadPool.runOnUi(() -> openDialog(110, "", false));
        }

    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
                MultitaskDetailAllFragment fragment = (MultitaskDetailAllFragment) fragments.get(0);
                if (fragment != null) {
                    // Code 0 means the print worked, and the pick is finished right away if the
                    // combined fragment is waiting for it. Any other code opens the error dialog,
                    // with the finish-picking middle button only when a finish is pending.
                    if (event.code == 0) {
                        if (fragment.isNeedPickDone) {
                            fragment.pickDone();
                        }
                    } else {
                        if (fragment.isNeedPickDone) {
                            openDialog(event.code, event.errorMsg, true);
                        } else {
                            openDialog(event.code, event.errorMsg, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back key presses are consumed here and never reach super.onKeyDown. Other keys fall
        // through as usual.
        if (backKeyDownEnable(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the print dialog (3001) returning result 4001. clickType 2 finishes
        // picking, 3 tries the print again, and the default 0 or any other value does nothing.
        if (requestCode == 3001 && resultCode == 4001 && data != null) {
            int clickType = data.getIntExtra("clickType", 0);
            if (clickType == 2) {
                MultitaskDetailAllFragment fragment = (MultitaskDetailAllFragment) fragments.get(0);
                if (fragment != null) {
                    fragment.pickDone();
                }
            } else if (clickType == 3) {
                printOrder();
            }

        }
    }

    /**
     * The alert cannot be dismissed without its single button, and confirming reloads the task
     * list from the server. show is skipped while finishing to avoid showing a window over a
     * closing activity.
     */
    protected void showCancelOrderAlertDialog(String alertMsg) {
        commonDialog = new CommonDialog(this, alertMsg, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                getTaskIdList();
            }

            @Override
            public void leftBtnInterface() {
            }
        });

        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            commonDialog.show();
        }
    }

    /**
     * Needs a selected store. Without one only a toast is shown and the list is not reloaded.
     */
    private void getTaskIdList() {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RequestEntity entity = PlatformNetRequest.queryToGrabTaskList("", -1, "", "");
        WebApiFactory.getWebApiImpl().netRequest(entity, MultitaskListReponse.class, new HttpRequestCallBack<MultitaskListReponse>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MultitaskListReponse result) {
                hideProgressDialog();
                if (result.code == 0) {
                    MultitaskListResult taskListRes = result.result;
                    // A non-empty list replaces the tasks and rebuilds the tabs through initData,
                    // which adds the combined entry again. An empty list means no picking is left,
                    // so the saved picking order is removed and the screen closes.
                    if (taskListRes != null && taskListRes.pickingTaskList != null && taskListRes.pickingTaskList.size() > 0) {
                        taskIdList.clear();
                        taskIdList.addAll(taskListRes.pickingTaskList);
                        initData(); //刷新多任务
                    } else {
                        PONativeUtils.removePickingOrder();
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                finish();
                AlertToast(msg);
            }
        });

    }

    @Subscribe
    public void onEvent(ChangeOrderEvent event) {
        if (event == null) {
            return;
        }
        // Set before either path, so the rebuild that follows from the dialog or the direct reload
        // passes isPushReload to the combined fragment.
        isPushReload = true;
        if (event.showDialog) {
            // The dialog is shown on the UI thread because the event may be posted from another
            // thread. Without a dialog, the list is reloaded at once.
            ThreadPool.runOnUi(() -> showChangeOrderDialog(event.msg, true));
        } else {
            getTaskIdList();
        }
    }

    /**
     * getDataFlag decides whether confirming reloads the task list. The dialog cannot be closed by
     * tapping outside it.
     */
    public void showChangeOrderDialog(String message, final boolean getDataFlag) {
        dialog = new CommonTitleDialog(this, "调整订单", message, "确定", new DialogTwoBtnListener() {
            @Override
            public void rightBtnOnClick() {
                if (getDataFlag) {
                    getTaskIdList();
                }
            }

            @Override
            public void leftBtnOnClick() {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Re-runs init on every single-task page from index 1 up, skipping the combined fragment at
     * index 0. It works because all pages are kept alive off screen.
     */
    public void refreshSonData() {
        if (fragments != null) {
            for (int i = 1; i < fragments.size(); i++) {
                MultitaskDetailSingleFragment fragment = (MultitaskDetailSingleFragment) fragments.get(i);
                fragment.init();
            }
        }
    }

    /**
     * Sends pickTaskId and pickTaskIdList to suspend every task in one request. It is reached only
     * from goBack after checking that pickorder and its list are set. A success closes the screen;
     * an error message leaves it open.
     */
    private void batchSuspendOrder() { // 批量挂起
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchSuspendTask(pickorder.pickTaskId, pickorder.pickTaskIdList), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });

    }

    private void showYDY() {
    }

    //采集计步
    public void startStepCount() {
    }

    public void releaseStepCount() {
    }

    /**
     * Always returns 0.
     */
    public int getStepCount() {
        return 0;
    }


    /**
     * Returns true only for the back key, which makes onKeyDown consume it.
     */
    protected boolean backKeyDownEnable(int event) {

        return KeyEvent.KEYCODE_BACK == event;

    }
}
