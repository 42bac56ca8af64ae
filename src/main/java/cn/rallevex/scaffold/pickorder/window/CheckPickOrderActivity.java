/*
 * Runs the recheck screen for one order: it loads the order's details by the id passed in the
 * intent, lists SKU categories on the left and their SKUs on the right under pinned headers, and
 * counts down the time allowed for the pick. SKU state changes arrive as EventBus events, and each
 * one recomputes the per-category states, the progress count and whether every SKU is marked. The
 * finish button works only once every SKU is marked. It can print first and then finish when a
 * print success event arrives, or it goes straight to a back-product query followed by the finish
 * request. The fields order, pickOrder, operateAllFlag, progressValue and isReviewDone carry state
 * between these asynchronous steps.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.activity.PrintDialogActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.entity.FinishPickOrderResultEntity;
import cn.rallevex.scaffold.entity.FinishedOrderResult;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.OrderBackEntity;
import cn.rallevex.scaffold.entity.OrderBackProductRequest;
import cn.rallevex.scaffold.entity.PushOrderInfoModifyEvent;
import cn.rallevex.scaffold.entity.RecheckOrderFinishRequest;
import cn.rallevex.scaffold.entity.RecheckOrderSource;
import cn.rallevex.scaffold.entity.ReviewOrderAdjustRequest;
import cn.rallevex.scaffold.entity.ReviewOrderDetail;
import cn.rallevex.scaffold.entity.ReviewOrderDetailResult;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.adapter.CategoryLeftAdapter;
import cn.rallevex.scaffold.pickorder.adapter.RecheckPickCategoryAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.QueryBackProductHelper;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.meetsl.scardview.SCardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks from the finish, adjust, eye, copy-invoice, notes and contact views through
 * onClick. It also acts as the EventBus subscriber for print, SKU and push events.
 */
public class CheckPickOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Result code expected back from the order adjust page; onActivityResult reloads the order
     * detail only when both this code and REQUEST_CODE_MODIFY_ORDER match.
     */
    public static final int RESULT_CODE_PRINT_ORDER_FINISH = 0x2712;
    public static final int REQUEST_CODE_MODIFY_ORDER = 0x2711;

    ListView leftListView;
    PinnedHeaderListView rightListView;

    CategoryLeftAdapter leftAdapter;
    RecheckPickCategoryAdapter rightAdapter;
    /**
     * Only one instance ticks at a time, because startTimer stops and replaces any existing timer
     * before creating a new one.
     */
    private CountUpTimer timer = null;
    /**
     * True once the remaining time has gone below zero, which switches the title to the red
     * overtime style.
     */
    private boolean isOutTimeFlag = false;
    /**
     * Milliseconds left before the pick deadline; a negative value is how long the pick is
     * overdue.
     */
    long persistTime = 0;
    CommonDialog commonDialog = null;
    int pageType = 0;
    /**
     * Response body of the detail request. It stays null until the first successful reply, so the
     * lifecycle timer methods check it before touching the countdown.
     */
    ReviewOrderDetail pickOrder = null;
    private RelativeLayout layout_grid_info;
    /**
     * The order taken from pickOrder.orders at index 1 in initData. The click handlers and finish
     * requests read its ids, phone and invoice.
     */
    Order order = null;
    private String orderid = "";
    private TextView txt_grid_num;
    SCardView eyeCardview;
    TextView tvEye, eyeNum;
    Drawable eyeOpen;
    Drawable eyeClose;
    private TextView channelInfoTV;
    String showOutTip = "";
    /**
     * True while the eye toggle hides marked SKUs; updateEyeNum shows a total only in this mode.
     */
    boolean isEyeClose = false;
    private TextView txt_notice_content;
    private LinearLayout layoutRight1;
    private FrameLayout finishedBtn;
    private FrameLayout changeOrderBtn;
    private TextView checkFinishTV;
    private View invoiceInformationLL;
    private TextView invoiceInformationTV;
    private TextView copyInvoiceInformationTV;

    /**
     * Maps each category index to 0, 1 or 2 as computed in handlePickOrderState. The same map
     * instance is handed to leftAdapter, so it is cleared and refilled in place rather than
     * replaced, and the adapter sees new values after notifyDataSetChanged.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>();
    /**
     * Becomes true only when every SKU has state 1 or 2; the finish button checks it before doing
     * anything.
     */
    boolean operateAllFlag = false;
    /**
     * Sum of skuCount over SKUs whose state is 2, shown as the first number of the progress title.
     */
    int progressValue = 0;
    private TextView notesTv;
    TextView lianxi;
    CallPhoneDialog callPhoneDialog;
    private LinearLayout topMemoTipLl;
    private boolean isScanCheck = true;//是否扫码复核
    /**
     * True while the user drags or flings the right list. The right list only drives the left
     * selection while this is true, so jumps made by setSelection from a left click do not
     * override the clicked row.
     */
    private boolean isScroll = false;
    /**
     * Set to true only when finish is tapped with auto print on, so a successful print then
     * continues into the finish flow; manual printing sets it back to false.
     */
    private boolean isReviewDone = false;//是否复核完成

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no id arrives, no request is sent and the lists stay empty.
        if (getIntent() != null) {
            orderid = getIntent().getStringExtra("orderId");
        }
        // Registered before the request so SKU, print and push events are received as soon as the
        // screen exists.
        registerEventBus();
        if (!TextUtils.isEmpty(orderid)) {
            reviewOrderDetail(orderid);
        }
        MediaPlayerUtils.getInstanse().interruptPlaying();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_pickorder;
    }

    @Override
    public void init() {
        layoutRight1 = findViewById(R.id.layoutRight1);
        layoutRight1.setVisibility(View.VISIBLE);
        // Manual print clears isReviewDone so that a successful print does not also finish the
        // review.
        layoutRight1.setOnClickListener(v -> {
            isReviewDone = false;
            printAction();
        });
        notesTv = (TextView) findViewById(R.id.notes_tv);
        lianxi=(TextView) findViewById(R.id.lianxi_tv);
        notesTv.setOnClickListener(this);
        lianxi.setOnClickListener(this);
        leftListView = (ListView) findViewById(R.id.category_left_listview);
        rightListView = (PinnedHeaderListView) findViewById(R.id.category_right_listview);
        layout_grid_info = (RelativeLayout) findViewById(R.id.layout_grid_info);
        topMemoTipLl = findViewById(R.id.topMemoTipLl);
        txt_grid_num = (TextView) findViewById(R.id.txt_grid_num);
        channelInfoTV = (TextView) findViewById(R.id.channelInfoTV);
        txt_notice_content = findViewById(R.id.txt_notice_content);
        finishedBtn = findViewById(R.id.checkFinishFL);
        checkFinishTV = findViewById(R.id.checkFinishTV);
        changeOrderBtn = findViewById(R.id.changeOrderFL);
        finishedBtn.setOnClickListener(this);
        changeOrderBtn.setOnClickListener(this);
        changeOrderBtn.setVisibility(View.GONE);
        invoiceInformationLL = findViewById(R.id.invoiceInformationLL);
        invoiceInformationTV = findViewById(R.id.invoiceInformationTV);
        copyInvoiceInformationTV = findViewById(R.id.copyInvoiceInformationTV);
        copyInvoiceInformationTV.setOnClickListener(this);

        // The same key is read again on each finish tap in onClick; here it only picks the button
        // label.
        boolean isAutoPrint = SharePreferencesUtils.readBooleanConfig("key_is_review_auto_print", false, this);
        if (isAutoPrint) {
            checkFinishTV.setText("复核完成并打印");
        }else{
            checkFinishTV.setText("复核完成");
        }

        eyeCardview = (SCardView) findViewById(R.id.eyeCardview);
        tvEye = (TextView) findViewById(R.id.tvEye);
        eyeNum = (TextView) findViewById(R.id.eyeNum);

        eyeCardview.setVisibility(View.VISIBLE);
        eyeOpen = getResources().getDrawable(R.mipmap.ic_eye_open);
        eyeClose = getResources().getDrawable(R.mipmap.ic_eye_close);
        // 这一步必须要做,否则不会显示.
        eyeOpen.setBounds(0, 0, eyeOpen.getMinimumWidth(), eyeOpen.getMinimumHeight());
        eyeClose.setBounds(0, 0, eyeClose.getMinimumWidth(), eyeClose.getMinimumHeight());

        eyeCardview.setOnClickListener(this);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the flag stops the scroll listener from moving the left selection while
                // the list jumps.
                isScroll = false;
                leftAdapter.setSelectState(position);

                // The right list places one header row before each section's items, so the target
                // row is the sum of each earlier section's item count plus one. For example,
                // sections with 3 and 2 items put section 2's header at (3+1)+(2+1)=7.
                int section = position;
                int itemCount = 0;
                // 计算右侧同section下最高的item
                for (int i = 0; i < section; i++) {
                    itemCount += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(itemCount);
            }

        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state, touch scroll or fling, counts as user scrolling; state 0 is
                // idle.
                if (scrollState != 0) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                if (isScroll) {
                    // Selects the left row whose index equals the section of the first visible
                    // right row. This happens only when that index is below the number of child
                    // views currently laid out in the left list.
                    for (int i = 0; i < leftListView.getChildCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    public static final int MIN_CLICK_DELAY_TIME = 3000;
    private long lastClickTime = 0;

    /**
     * Throttles printing to one request per 3000 ms. For example, taps at 10000 and 12500 ms
     * differ by 2500, so the second only shows a toast, while a tap at 13001 prints again. Because
     * lastClickTime starts at 0, the first tap prints.
     */
    private void printAction() {
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            printOrder();
        } else {
            AlertToast("订单打印操作频繁,请3秒之后操作订单打印");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the detail has loaded this does nothing; initData starts the countdown itself
        // once data arrives.
        startTimeAction();
    }

    private void startTimeAction() {
        if (pickOrder != null) {
            showTime();
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // showTime recomputes the remaining time from the stored start time on the next resume, so
        // time spent paused is still counted.
        if (pickOrder != null) {
            stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Removes the start time stored by initData so a later screen starts from a fresh value.
        SharePreferencesUtils.removeConfig("key_start_picking_time", SSApplication.getInstance());
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (rightAdapter != null) {
            // Lets the adapter stop any timers it runs for its rows.
            rightAdapter.cancelAllTimers();
        }
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
    }

    /**
     * Remaining time is the allowed duration minus the time since the stored start. For example,
     * with persistTime 600000 and a start 120000 ms ago the result is 480000, shown in green as
     * time left. After 700000 ms it is -100000, shown in red as overtime. A missing start key
     * reads as 0, which makes the elapsed time huge and the order overdue.
     */
    private void showTime() {
        long ptime = pickOrder.persistTime;
        long stime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0);
        persistTime = ptime - (System.currentTimeMillis() - stime);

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
     * Each timer tick subtracts 1000 ms. The title switches to overtime only once, on the tick
     * that takes the value below zero; after that the value just keeps decreasing.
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
     * Replacing any running timer first keeps two timers from both decrementing persistTime on the
     * same screen.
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

    /**
     * The timer object is kept so onDestroy can still stop it; startTimer discards it on the next
     * resume.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void goBack() {
        this.finish();
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With auto print on, the finish is deferred until PrintTaskStateEvent reports
            // success. Without it, the finish flow starts at once.
            case R.id.checkFinishFL:
                if (operateAllFlag) {
                    boolean isAutoPrint = SharePreferencesUtils.readBooleanConfig("key_is_review_auto_print", false, this);
                    if (isAutoPrint) {
                        isReviewDone = true;
                        printAction();
                    } else {
                        isReviewDone = false;
                        startFinishCheckOrder();
                    }
                } else {
                    AlertToast("所有商品都标记完成后才能操作复核完成！");
                }

                break;

            case R.id.changeOrderFL:
                if (order != null) {
                    ReviewOrderAdjustRequest request = new ReviewOrderAdjustRequest();
                    // The intent id may hold several ids joined by commas. For example, "a,b"
                    // becomes the list [a, b].
                    request.orderIdList = Arrays.asList(orderid.split(","));
                    // pickOrder is non-null here because order is only ever set from
                    // pickOrder.orders.
                    request.pickId = pickOrder.pickId;
                    request.skuCategory = order.skuCategory;
                    request.platformTypeKeyword = order.platformTypeKeyword;
                    request.orderId = order.orderId;
                    request.orgCode = CommonUtils.getUserInfo().orgCode;
                    request.netType = 0;
                    // The request travels as JSON in the page URL, and the page's result comes
                    // back through onActivityResult under REQUEST_CODE_MODIFY_ORDER.
                    PageRouter.openPageByUrl(this,
                            "openPage://flutterPageOrderAdjust?reviewEnable=1&requestParams=" + GsonUtil.objectToJson(request),
                            REQUEST_CODE_MODIFY_ORDER);
                }

                break;
            case R.id.eyeCardview:
                try {

                    // Returns before any adapter or view changes if the detail has not loaded.
                    if (order == null || order.skuCategory == null) {
                        return;
                    }
                    if (!isEyeClose) {
                        isEyeClose = true;
                        eyeNum.setVisibility(View.VISIBLE);
                        tvEye.setCompoundDrawables(eyeClose, null, null, null);
                        updateEyeNum();
                        // Hide mode builds a new right adapter over the same category list with
                        // hiding on, and sets it on the right list in place of the current one.
                        rightAdapter = new RecheckPickCategoryAdapter(this, order.skuCategory, orderid);
                        rightAdapter.setHide(true);
                        rightListView.setAdapter(rightAdapter);
                    } else {
                        isEyeClose = false;
                        eyeNum.setVisibility(View.GONE);
                        // Show mode reuses the current adapter and only turns hiding off.
                        rightAdapter.setHide(false);

                        // 定位到可见范围内第一个未处理的商品
                        int index = 0;
                        int firstIndex = rightListView.getFirstVisiblePosition();
                        int letIndex = rightListView.getLastVisiblePosition();
                        for (int i = firstIndex; i <= letIndex; i++) {
                            int sectionIndex = rightAdapter.getSectionForPosition(i);
                            int pointIndex = rightAdapter.getPositionInSectionForPosition(i);
                            if (pointIndex != -1) {
                                Sku skum = order.skuCategory.get(sectionIndex).skuList.get(pointIndex);
                                if (skum.realcount == 0 && skum.state == 0) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        tvEye.setCompoundDrawables(eyeOpen, null, null, null);
                        rightAdapter.notifyDataSetChanged();
                        rightListView.setSelection(index);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.copyInvoiceInformationTV:
                handleCopyInvoiceInformation();
                break;
            case R.id.lianxi_tv:
                // The left button copies the number to the clipboard and calls callAction without
                // a number; the right button passes the number directly.
                callPhoneDialog = new CallPhoneDialog(CheckPickOrderActivity.this, order.phoneNo, new CallPhoneDialogBtnInterface() {

                    @Override
                    public void leftBtnClick(String phoneNumber) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(null, phoneNumber));
                        CommonUtils.callAction(CheckPickOrderActivity.this);
                        CheckPickOrderActivity.this.AlertToast("已复制成功");
                    }

                    @Override
                    public void rightBtnClick(String phoneNumber) {
                        CommonUtils.callAction(CheckPickOrderActivity.this, phoneNumber);
                    }
                });
                // Carries the encrypted phone field, together with the page path, into the
                // dialog's encrypted-info settings.
                Map<String, Object> map = new HashMap<String, Object>(1);
                map.put("phoneNo", order.phoneNo_encr_);
                callPhoneDialog.setPageEncryptInfo(1, "/orderGoodsService/recheckOrderDetails", map, order.phoneNo);
                callPhoneDialog.show();
                break;
            default:
                break;
        }

    }

    private void handleCopyInvoiceInformation() {
        // Does nothing until the order has loaded, or when the order has no invoice text.
        if (order == null || TextUtils.isEmpty(order.invoice)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", order.invoice);
        cm.setPrimaryClip(mClipData);
        AlertToast("复制成功");
    }

    @Override
    public void setTopTitle() {
    }

    private static final int ORDER_STATE_ERROR = 2000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("printWithMergeTaskId", "requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == REQUEST_CODE_MODIFY_ORDER && resultCode == RESULT_CODE_PRINT_ORDER_FINISH) {
            //调整商品页返回重新请求数据
            if (!TextUtils.isEmpty(orderid)) {
                reviewOrderDetail(orderid);
            }

        } else if (requestCode == REQUEST_PRINT_DIALOG_CODE && resultCode == RESULT_PRINT_DIALOG_CODE) {
            //打印弹窗返回
            if (data != null && data.getIntExtra("clickType", 0) == 2) {
                startFinishCheckOrder();
            }
        }
    }

    public void printOrder() {
        // The print router always receives a single-element list holding this screen's order id.
        ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(orderid + "");
        if (orderIds.size() > 0) {
            // The progress dialog opened here is closed in the PrintTaskStateEvent handler.
            showProgressDialog();
            PrintRouterUtil.detailToPrint(this, orderIds);
        }
    }

    /**
     * In normal mode this only refreshes the right list. In hide mode it sums skuCount for every
     * SKU that is not untouched. For example, A with count 2 and state 2, B with count 3 and
     * realcount 0 and state 0, and C with count 5 and state 1 give 2+5=7.
     */
    private void updateEyeNum() {
        if (!isEyeClose) {
            rightAdapter.notifyDataSetChanged();
            return;
        }
        int totalNum = 0;
        if (order == null || order.skuCategory == null) {
            return;
        }
        int orderSkuCategorySize = order.skuCategory.size();
        for (int i = 0; i < orderSkuCategorySize; i++) {
            List<Sku> skuL = order.skuCategory.get(i).skuList;
            if (skuL != null && skuL.size() > 0) {
                int skuSize = skuL.size();
                for (int j = 0; j < skuSize; j++) {
                    if (!(skuL.get(j).realcount == 0 && skuL.get(j).state == 0)) {
                        totalNum += skuL.get(j).skuCount;
                    }

                }
            }
        }
        eyeNum.setText("" + totalNum);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored while the activity is finishing. The handler moves to the UI thread because it
     * touches dialogs and views.
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (this.isFinishing()) {
            return;
        }
        ThreadPool.runOnUi(() -> {
            hideProgressDialog();
            // Code 0 is success, and it continues into the finish flow only when isReviewDone is
            // set. On failure, the print dialog shows its middle button only in that same case,
            // and choosing clickType 2 there leads to startFinishCheckOrder via onActivityResult.
            if (event.code == 0) {
                if (isReviewDone) {
                    startFinishCheckOrder();
                }
            } else {
                openPrintDialog(event.code, event.errorMsg, isReviewDone);
            }
        });
    }

    /**
     * 查询退货商品后调用复核完成接口
     */
    public void startFinishCheckOrder() {
        // Sends a one-entry back-product query for this order. finishCheckOrder runs from the
        // listener callback whatever object it receives. order must already be loaded.
        OrderBackProductRequest request = new OrderBackProductRequest();
        List<OrderBackEntity> list = new ArrayList<>();
        OrderBackEntity entity = new OrderBackEntity();
        entity.orderId = order.orderId;
        entity.sourceTitle = order.sourceTitle;
        list.add(entity);
        request.backProductList = list;
        QueryBackProductHelper helper = new QueryBackProductHelper();
        helper.getBackProductList(CheckPickOrderActivity.this, request, new MyListener() {
            @Override
            public void onHandle(Object obj) {

                finishCheckOrder();
            }
        });
    }

    public void finishCheckOrder() {
        // Without a selected store the request is not sent, and only a toast is shown.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            ToastUtil.show(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RecheckOrderFinishRequest request = new RecheckOrderFinishRequest();
        request.stationId = CommonUtils.getSelectedStoreInfo().stationNo;
        List<RecheckOrderSource> list = new ArrayList<>();
        RecheckOrderSource source = new RecheckOrderSource();
        source.orderId = order.orderId;
        source.orderNo = order.sOrderId;
        list.add(source);
        request.orderSourceList = list;

        RequestEntity entity = PlatformNetRequest.recheckOrderFinish(request);
        WebApiFactory.getWebApiImpl().netRequest(entity, FinishedOrderResult.class, new HttpRequestCallBack<FinishedOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(FinishedOrderResult result) {
                hideProgressDialog();
                if (result == null) {
                    return;
                }
                // On code 0, it collects orderInfoSet from every result entry whose
                // deliveryCoalitionResult code is 2. If any were found, it opens the delivery
                // channel page with them as JSON. The activity finishes on code 0 whether or not
                // that page opened.
                if (result.code == 0) {
                    List channelInfoList = new ArrayList<>();
                    if (result.result != null && result.result.size() > 0) {
                        for (int i = 0, len = result.result.size(); i < len; i++) {
                            FinishPickOrderResultEntity entity = result.result.get(i);
                            if (entity.deliveryCoalitionResult != null && entity.deliveryCoalitionResult.code == 2) {
                                channelInfoList.addAll(entity.deliveryCoalitionResult.orderInfoSet);
                            }
                        }
                    }
                    if (channelInfoList.size() > 0) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("orderInfoList", GsonUtil.objectToJson(channelInfoList));
                        PageRouter.openPageByUrl(CheckPickOrderActivity.this, "openPage://flutterPageSelectDeliveryChannel", map);
                    }
                    CheckPickOrderActivity.this.finish();
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                hideProgressDialog();
                ToastUtil.show(content);
            }
        });
    }

    public void reviewOrderDetail(String orderId) {
        // With no selected store, nothing is requested and the screen stays empty.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            ToastUtil.show(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RequestEntity entity = PlatformNetRequest.getReviewOrderDetail(orderId);
        WebApiFactory.getWebApiImpl().netRequest(entity, ReviewOrderDetailResult.class, new HttpRequestCallBack<ReviewOrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ReviewOrderDetailResult result) {
                hideProgressDialog();
                if (result == null) {
                    return;
                }
                // A null body is ignored silently, and an error code shows its message only when
                // one is present.
                if (result.code == 0) {
                    pickOrder = result.result;
                    if (pickOrder != null) {
                        initData();
                    }
                } else {
                    if (!TextUtils.isEmpty(result.msg)) {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                hideProgressDialog();
                ToastUtil.show(content);
            }
        });
    }

    /*
    init data
     */
    private void initData() {
        // The screen is built only when orders has more than one entry; index 1 is the order
        // shown. With zero or one entry, nothing below runs.
        if (pickOrder != null && pickOrder.orders != null) {

            if (pickOrder.orders.size() > 1) {
                order = pickOrder.orders.get(1);
                if (order == null) {
                    return;
                }
                layout_grid_info.setVisibility(View.VISIBLE);

                topMemoTipLl.setVisibility(View.VISIBLE);
                // The separator "#|" becomes a space. For example, "a#|b" becomes "a b".
                String notes = order.notes.replace("#|", " ");

                if (!TextUtils.isEmpty(notes)) {
                    notesTv.setText("备注：" + notes);
                }

                if (pickOrder.headerTitle != null) {
                    // Any failure here, such as a color string Color.parseColor rejects, skips the
                    // rest of the header setup without a message.
                    try {
                        txt_notice_content.setText(pickOrder.headerTitle.desc);
                        SourceTitle st = pickOrder.headerTitle.sourceTitle;
                        if (st != null) {
                            CommonUtils.setThirdTipCircular(channelInfoTV, st.channelAbbreviationName, st.backgroundColor, st.textColor);
                            txt_grid_num.setTextColor(Color.parseColor(pickOrder.headerTitle.textColor));
                            String idStr = pickOrder.headerTitle.sOrderId;
                            // Adds a leading '#' when none is present. For example, "123" becomes
                            // "#123".
                            if (!idStr.contains("#")) {
                                idStr = "#" + idStr;
                            }
                            txt_grid_num.setText(idStr);
                            layout_grid_info.setBackgroundColor(Color.parseColor(pickOrder.headerTitle.backgroundColor));
                        }
                    } catch (Exception e) {

                    }

                }
                eyeCardview.setVisibility(View.VISIBLE);
                eyeOpen = getResources().getDrawable(R.mipmap.ic_eye_open);
                eyeClose = getResources().getDrawable(R.mipmap.ic_eye_close);
                // 这一步必须要做,否则不会显示.
                eyeOpen.setBounds(0, 0, eyeOpen.getMinimumWidth(), eyeOpen.getMinimumHeight());
                eyeClose.setBounds(0, 0, eyeClose.getMinimumWidth(), eyeClose.getMinimumHeight());
                // Both adapters share the order's category list, and the left adapter also shares
                // categoryfinishlist, so the event handlers update them in place.
                leftAdapter = new CategoryLeftAdapter(this, order.skuCategory);
                leftAdapter.setFinishindex(categoryfinishlist);
                rightAdapter = new RecheckPickCategoryAdapter(this, order.skuCategory, orderid);
                leftListView.setAdapter(leftAdapter);
                rightListView.setAdapter(rightAdapter);

                // Writing the start time on every load restarts the countdown, including after a
                // reload from the adjust page.
                SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance());
                startTimeAction();
                // progressValue is still 0 on the first load, since it is only recomputed when an
                // SKU event arrives.
                setPickProgress(progressValue);
                if (order.orderAmendStatus == 2) {//2表示已调整，不能再调整
                    changeOrderBtn.setVisibility(View.GONE);
                } else {
                    // The adjust button shows for any status other than 2.
                    changeOrderBtn.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(order.invoice)) {
                    invoiceInformationLL.setVisibility(View.GONE);
                } else {
                    invoiceInformationLL.setVisibility(View.VISIBLE);
                    invoiceInformationTV.setText("发票信息：" + order.invoice);
                }
            }

        }
    }

    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        showOutTip = "";
        if (order != null && order.skuCategory != null) {
            order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex).state = event.type;// item状态改变
        }
        handlePickOrderState();
        setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();
        updateEyeNum();
    }

    /**
     * Shows "(done/total)", with total read from the skuCount of orders index 0. If that lookup
     * throws, total stays empty, giving for example "(5/)".
     */
    public void setPickProgress(int currentcount) {
        String allcount = "";
        try {
            allcount = String.valueOf(pickOrder.orders.get(0).skuCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTopTitle3("(" + String.valueOf(currentcount) + "/" + "" + allcount + ")");
    }

    /**
     * Each category starts at 2. Any SKU with state 1 makes the category 1, which then sticks. Any
     * state other than 1 or 2 turns a category that is still 2 into 0 and clears operateAllFlag.
     * For example, states [2,0,1] give 1, [2,0] give 0, and [2,2] or an empty list give 2.
     */
    public void handlePickOrderState() {
        if (order == null || pickOrder == null || pickOrder.orders == null) {
            return;
        }
        operateAllFlag = true;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> scList = order.skuCategory;
            if (scList == null) {
                return;
            }
            int categorysize = scList.size();
            for (int i = 0; i < categorysize; i++) {// 循环商品类别数
                List<Sku> skuL = scList.get(i).skuList;
                int skuSize = skuL.size();
                int categoryState = 2;
                for (int j = 0; j < skuSize; j++) {// 每个类别下的商品数
                    if (skuL.get(j).state == 1) {
                        categoryState = 1;
                    } else if (skuL.get(j).state == 2) {
                        progressValue = progressValue + skuL.get(j).skuCount;// 遍历累加所有的合格数量
                    } else {
                        operateAllFlag = false;
                        if (categoryState == 2) {
                            categoryState = 0;
                        }
                    }
                }
                categoryfinishlist.put(i, categoryState);// 记录所有商品的类别对应
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册事件
     */
    protected void registerEventBus() {
        // The guard matters because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消注册
     */
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Request and result codes pairing the print dialog with onActivityResult.
     */
    private static final int REQUEST_PRINT_DIALOG_CODE = 2001;
    private static final int RESULT_PRINT_DIALOG_CODE = 3001;

    /**
     * 打开打印弹窗
     *
     * @param eventCode
     * @param errMsg
     * @param isNeedMiddleBtn 是否显示中间按钮
     */
    private void openPrintDialog(int eventCode, String errMsg, boolean isNeedMiddleBtn) {
        // fromType 2 and the flags are read by the dialog; its choice returns through
        // onActivityResult under REQUEST_PRINT_DIALOG_CODE.
        Intent intent = new Intent(this, PrintDialogActivity.class);
        intent.putExtra("eventCode", eventCode);
        intent.putExtra("errorMsg", errMsg);
        intent.putExtra("fromType", 2);
        intent.putExtra("isNeedMiddleBtn", isNeedMiddleBtn);
        startActivityForResult(intent, REQUEST_PRINT_DIALOG_CODE);
    }

    /**
     * 调蓝牙打印机设置界面
     */
    private void goBluetoothPrintSetActivity() {
        // Opens the Bluetooth printer settings screen.
        startActivity(new Intent(this, BluetoothPrintSettingActivity.class));
    }

    @Subscribe
    public void onEvent(PushOrderInfoModifyEvent pushOrderInfoModifyEvent) {
        if (pushOrderInfoModifyEvent == null) return;
        if (pickOrder == null) return;
        try {
            if (!TextUtils.isEmpty(pushOrderInfoModifyEvent.pickPersistTime)){
                pickOrder.persistTime = Long.parseLong(pushOrderInfoModifyEvent.pickPersistTime);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
