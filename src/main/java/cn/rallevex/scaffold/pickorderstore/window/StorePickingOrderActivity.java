/*
 * Shows the picking screen for one pick order that is stored as JSON in shared preferences, and
 * keeps a timer in the title that counts down the time left and then counts up once the order is
 * overdue. On create and after each merge, initData reloads the order, replaces every fragment
 * with a fresh StorePickOrderFragment and re-registers the cancel-order receiver. Alerts arrive by
 * broadcast or a new intent and open a dialog whose type picks the action: return home, or merge
 * orders through the web API and rebuild the screen. Printing goes through PrintRouterUtil, and
 * the EventBus print events it produces drive the progress dialog, a print-error dialog activity
 * and the fragment's pickDone.
 */
package cn.rallevex.scaffold.pickorderstore.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.PrintDialogActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.InitMainCurrentFragmentEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.listener.ShowPrintConnectDialogEvent;
import cn.rallevex.scaffold.pickorder.utils.TimeHelper;
import cn.rallevex.scaffold.pickorderstore.entity.MergeOrderRequest;
import cn.rallevex.scaffold.pickorderstore.entity.MergeOrderResult;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.pickorderstore.fragment.StorePickOrderFragment;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Blocks the back key and only leaves through finish() after a completion, merge or dismissal
 * flow, so the stored picking keys are cleared before the screen closes.
 */
public class StorePickingOrderActivity extends BaseFragmentActivity {

    ImageView imageView;
    /**
     * Holds the fragment created by the latest initView; the print handlers call it without a null
     * check.
     */
    StorePickOrderFragment pickOrderFragment=null;
    private CommonDialog commonDialog;// 自定义dialog
    private MyReceiver myReceiver;
    /**
     * The one action the receiver registers for, so other broadcasts never reach MyReceiver.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";
    /**
     * Read again from preferences by each initData, so it always reflects the last order written
     * under key_picking_order.
     */
    private PickOrder pickorder;
    /**
     * At most one timer runs, because startTimer stops and drops any previous instance before
     * making a new one.
     */
    private  CountUpTimer  timer = null;
    /**
     * True once the title shows overdue time, which makes CountDown count up instead of down.
     */
    private boolean isOutTimeFlag = false;
    /**
     * Shared by getTimeText, which seeds them, and CountDown, which steps them on each tick.
     */
    int mSecond=0;
    int mMinute=0;
    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.left_time));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assginViews();
        registerEventBus();
        initData(0);
        startStepCount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_picking_order;
    }

    private void assginViews(){}
    protected void setBackEnable() {
        setBackVisable(View.INVISIBLE);//调整后退按钮
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        printOrder();
    }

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

    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        // Clears the stored order before asking the main screen to reset and closing this screen.
        removeData();
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    protected boolean backKeyDownEnable(int keyCode) {
        // Returning true here makes onKeyDown consume the event, so back never reaches the base
        // activity; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //true 不允许返回  false: 允许 默认返回
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (backKeyDownEnable(keyCode))
            return true;
        return super.onKeyDown(keyCode, event);
    }


    private void deleteAll() {
        if (pickorder == null)
            return;
    }

    private void removeData() {
        // Restarts background polling and drops the saved order and in-picking flag, so the app no
        // longer treats a pick as in progress.
        PollingUtils.startPollingService(15 * 10, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
    }

    @Override
    protected void onDestroy() {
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

    private void initData(int typeCode) {
        setBackEnable();
        // The order comes only from the preference JSON, not from the intent, so callers must
        // write key_picking_order before this screen or a merge reinitialises it.
        pickorder = GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", this));
        // typeCode 1 is used only after a merge, when the old fragment must tear itself down
        // before initView replaces it.
        if (typeCode == 1 && pickOrderFragment!=null){
            pickOrderFragment.destoryinitiative();
        }
            initView();
            registerReceviver();

    }

    protected void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            // replace plus commitAllowingStateLoss lets this run from network callbacks even after
            // the state may have been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment, fragment.getClass().getSimpleName())
                    // 解决状态丢失问题
                    .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }





    private void initView() {
        // Removes each existing fragment one by one so that the new order's fragment never sits on
        // top of a stale one.
        if(getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0){
            List<Fragment> mFragments = getSupportFragmentManager().getFragments();
            int count = mFragments.size();
            for(int i = 0; i < count; i++){
                chRemoveFrag(mFragments.get(i));
            }
        }
        pickOrderFragment= StorePickOrderFragment.newInstance(pickorder);
        addFragment(pickOrderFragment);
        setRightText("打印");
    }

    private  void  chRemoveFrag( Fragment fragment){
        if(fragment!=null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();  // 执行移除操作
            // Runs the removal at once, so the list is settled before the next removal and the
            // later replace.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Puts progress in the title as "(done/total)"; for example 3 picked of an order with skuCount
     * 10 gives "(3/10)". If pickorder is null the exception is caught and the total stays empty,
     * giving "(3/)".
     */
    public void setPickProgress(int currentComplete){
        String totalSkus = "";
        try {
            totalSkus += String.valueOf(pickorder.skuCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String  temp ="("+String.valueOf(currentComplete)+"/"+totalSkus+")";
        setTopTitle3(temp);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String alertMessage = intent.getStringExtra("alertMsg");
            if (!TextUtils.isEmpty(alertMessage)) {
                // Uses the same dialog path as the broadcast, with alertType defaulting to 1, the
                // cancel case, when the extra is absent.
                showCancelOrderAlertDialog(alertMessage, intent.getIntExtra("alertType", 1), intent.getStringExtra("alertID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广播
     */
    private void registerReceviver() {
        // Unregisters the previous receiver first, because initData runs again after each merge
        // and would otherwise register twice.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 广播接受者
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("ghy", "信鸽消息处理");
            String action = intent.getAction();
            String alertMessage = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            String orderid = intent.getStringExtra("alertID");
            // Type 2 broadcasts are dropped here, so that case only reaches the dialog through
            // onNewIntent.
            if (alertType == 2) {//走单操作
                return;
            }
            if (cancelOrderReceiverAction.equals(action)) {
                if (!TextUtils.isEmpty(alertMessage)) {
                    showCancelOrderAlertDialog(alertMessage, alertType, orderid);
                }
            }
        }
    }


    /**
     * 按取消订单展示不同的alert
     *
     * @param alertType        1:"取消（如果取消当前订单则执行合单） ",
     *                         2:"走单",
     *                         3 合单（返回首页，通知最新订单条数）"
     *                         5 合单（通知最新的订单条数）
     */
    protected void showCancelOrderAlertDialog(String mergeOrderMsg, final int alertType, final String orderid) {
        // Each call builds a new dialog and replaces the field; the actions run only from the
        // right button, and unknown types do nothing.
        commonDialog = new CommonDialog(this, mergeOrderMsg, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                // 左按钮
            }

            @Override
            public void rightBtnInterface() {
                if (alertType == 2) {//走单

                    removeData();
                    EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
                    finish();
                } else if (alertType == 1) {
                    // "-1" marks alerts that have no specific order; a real id leads to a merge
                    // only when it is one of the orders being picked.
                    if (!"-1".equals(orderid) && pickorder != null && pickorder.orderIdList != null) {//如果存在
                        try {
                            int pickOrderIdSize = pickorder.orderIdList.size();
                            for (int i = 0; i < pickOrderIdSize; i++) {
                                String workingOrderId = pickorder.orderIdList.get(i);
                                if (orderid.equals(workingOrderId)) {//拣货订单中存在取消的订单
                                    //判断取消订单是否是当前工作订单，判断工作中的订单是否存在于取消单列表之中
                                    cancelMessageAction();
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (alertType == 3) {//合单
                    // Type 3 is also what mergeOrder and handlerPickOrderData show with id "-1"
                    // when the server gives no usable order, so dismissing it returns home.
                    removeData();
                    deleteAll();
                    EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
                    finish();
                } else if (alertType == 5) {//合单
                    mergeOrder();
                }
            }
        });
        // Not cancelable by back or by outside taps, so the user must press the button that
        // carries out the action.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        // Skips showing while finishing, since showing a dialog on a finishing activity can fail.
        if (!isFinishing()) {
            commonDialog.show();
        }
    }


    /**
     * 取消订单 并且进行合单
     */
    protected void cancelMessageAction() {
        mergeOrder();
    }


    /**
     * 清空缓存合单
     */
    private void mergeOrder() {
        //合单前判断是否存在库位信息
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(getString(R.string.no_station_alert));
            return;
        }

        MergeOrderRequest request = new MergeOrderRequest();
        request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // The current time in milliseconds, used as a string, serves as the request's trace id.
        request.traceId = System.currentTimeMillis() + "";
        RequestEntity entity = PlatformNetRequest.mergeOrderSku(request);
        WebApiFactory.getWebApiImpl().netRequest(entity, MergeOrderResult.class, new HttpRequestCallBack<MergeOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MergeOrderResult entity) {
                hideProgressDialog();
                // code 0 means the server returned a merged order; any other code clears local
                // state and routes through the type 3 dialog to go home.
                if (entity.code == 0) {
                    //合单后数据处理
                    handlerPickOrderData(entity);
                } else {
                    //清空缓存数据 返回主页
                    removeData();
                    showCancelOrderAlertDialog(entity.msg, 3, "-1");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }


    /**
     * Saves the merged order, restarts the pick clock at now and marks picking active, then
     * rebuilds the screen and timer from those saved values; a null result is handled like a
     * failed merge.
     */
    public void handlerPickOrderData(MergeOrderResult result) {
        if (result.result != null) {
            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), this);
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
            initData(1);
            showTime();
            //重新启动计时时钟
            startTimer();
        } else {
            removeData();
            showCancelOrderAlertDialog(result.msg, 3, "-1");
        }
    }

    private void registerEventBus() {
        // The guard makes repeated calls harmless, since EventBus throws when the same subscriber
        // registers twice.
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
        if (pickorder == null)
            return;
        // leftTime is the elapsed time minus the allowed time; for example persistTime 600000 and
        // a start 240000 ms ago give -360000, shown green as 6:00 left, while 660000 ms elapsed
        // gives +60000, shown red as 1:00 overdue.
        long baseTime = pickorder.persistTime; //基准时间
        long startTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0L); //出发时间
        long leftTime = System.currentTimeMillis() - startTime - baseTime;

        if (leftTime < 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        final String timeText = getTimeText(Math.abs(leftTime));
        setTopTitle2(timeText);
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, for example 361500 gives 6
     * minutes and 1 second.
     */
    private String getTimeText(long leftTime) {
        mMinute = (int) (leftTime / (1000 * 60));
        mSecond = (int) ((leftTime % (1000 * 60)) / 1000);
        return TimeHelper.formatTimeText(mMinute,mSecond);
    }

    /**
     * Steps the shown time by one second per tick without rereading the clock: down while time is
     * left, and at 0:00 it flips to overdue at 0:01; once overdue it counts up, carrying 0:59 to
     * 1:00.
     */
    private String CountDown() {
        if (!isOutTimeFlag) {
            if (mSecond - 1 < 0) {
                if (mMinute -1 <0){
                    isOutTimeFlag = true;
                    mSecond =1;
                    mMinute =0;
                    setTopTitle("超时时间");
                    setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
                }else {
                    mSecond = 59;
                    mMinute -= 1;
                }

            }else {
                mSecond -= 1;
            }
        }else {
            if (mSecond + 1 == 60) {
                mMinute += 1;
                mSecond = 0;
            } else
                mSecond += 1;
        }
        return TimeHelper.formatTimeText(mMinute,mSecond);
    }

    /**
     * Called after showTime has seeded the minute and second fields, so the ticks continue from
     * the value just shown.
     */
    private void startTimer(){
        if (timer!=null){
            timer.stop();
            timer=null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                String timeTxt = CountDown();
                setTopTitle2(timeTxt);
            }

            @Override
            public void onEFinish() {
            }
        };
        timer.start();
    }

    /**
     * Stops ticking while paused; onResume recomputes the time from the stored start, so the
     * seconds missed during the pause are not lost.
     */
    private void stopTimer(){
        if (timer!=null){
            timer.stop();
        }
    }

    public int getStepCount(){
        return 0;
    }
    public  void  startStepCount(){}
    public void releaseStepCount(){}

    /**
     * Opens the print dialog activity with request code 5001, which onActivityResult matches;
     * isNeedMiddleBtn decides whether it offers continuing the pick.
     */
    private void openDialog(final int code,String errorMsg,boolean isNeedMiddleBtn) {
        Intent intent = new Intent(this, PrintDialogActivity.class);
        intent.putExtra("eventCode", code);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("fromType", 5);
        intent.putExtra("isNeedMiddleBtn",isNeedMiddleBtn);
        startActivityForResult(intent, 5001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 6001 from this dialog is handled; clickType 2 finishes the pick and 3 prints
        // again.
        if(requestCode==5001&&resultCode==6001){
            if(data!=null){
                int btnType=data.getIntExtra("clickType",0);
                if(btnType==2){//继续拣货
                    pickOrderFragment.pickDone();
                }else if(btnType==3){//重新打印
                    printOrder();
                }
            }
        }
    }

    /**
     * Prints only when the order has at least one order id; the progress dialog shown here is
     * hidden by the PrintTaskStateEvent handler.
     */
    public void printOrder(){
        if(pickorder != null && pickorder.orderIdList != null && pickorder.orderIdList.size()>0) {
            showProgressDialog();
            PrintRouterUtil.detailToPrint(this, pickorder.orderIdList);
        }
    }

    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        if (!StorePickingOrderActivity.this.isFinishing()) {
            // 110: 打印机未连接
            ThreadPool.runOnUi(()->openDialog(110,"",false));
        }
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!StorePickingOrderActivity.this.isFinishing()) {
            // On success the pick is confirmed only if the fragment asks for it; on failure the
            // error dialog shows its middle button in that same case.
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
                if (event.code == 0) {
                    if (pickOrderFragment.isNeedPickDone) {//需要确认拣货完成
                        pickOrderFragment.pickDone();
                    }
                } else {
                    if (pickOrderFragment.isNeedPickDone) {
                        openDialog(event.code, event.errorMsg, true);
                    }else{
                        openDialog(event.code, event.errorMsg, false);
                    }
                }

            });
        }
    }
}
