/*
 * Runs one merged picking session for mergeTaskId: parallel requests load its orders, its category
 * and SKU pick list and its pending refunds, which are shown as linked lists under a countdown and
 * progress title. Picks from taps (EventBus events) and from scanned codes update a SKU and its
 * per-order lines, recompute the totals and are cached locally unless the session is suspended.
 * Once both the orders and the pick list have loaded, the cache from an earlier run is compared
 * with the fresh data to queue card-back dialogs, and only then overwritten. Pushed order changes
 * and finish failures share a queue that shows one dialog at a time, and finishing submits
 * per-order counts grouped by pick task.
 */
package com.rallevex.scaffold.combine.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.PrintDialogActivity;
import cn.rallevex.scaffold.adapter.PickAfterSalesOrderTipAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.common.PONativeUtils;
import cn.rallevex.scaffold.common.PdaScanHelper;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderInfo;
import cn.rallevex.scaffold.entity.AfterSalesPendingOrderResult;
import cn.rallevex.scaffold.entity.CombineOrderInfoModifyEntity;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.PickAfterSalesReviewEvent;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.XgMsgInfo;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FinishedOrderAdjustEvent;
import cn.rallevex.scaffold.listener.InitMainCurrentFragmentEvent;
import cn.rallevex.scaffold.listener.MultitaskBagClickEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.listener.ShowPrintConnectDialogEvent;
import cn.rallevex.scaffold.listener.ShowTipsDialogEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.polling.PollingService;
import cn.rallevex.scaffold.polling.PollingUtils;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.refund.RefundDetailActivity;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.AfterSalesPendingReviewDialog;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CombineOrderInfoModifyDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;

import com.example.iscandemo.ScannerInerface;
import com.rallevex.scaffold.combine.adapter.CombineCategoryLeftAdapter;
import com.rallevex.scaffold.combine.adapter.CombinePickCategoryAdapter;
import com.rallevex.scaffold.combine.adapter.CombinePickOrderSingleTopAdapter;
import com.rallevex.scaffold.combine.common.CombineCommonUtils;
import com.rallevex.scaffold.combine.entity.CardBackSkuInfo;
import com.rallevex.scaffold.combine.entity.CombinationGoodsResult;
import com.rallevex.scaffold.combine.entity.CombineFinishRequest;
import com.rallevex.scaffold.combine.entity.CombineOrderChangeInfo;
import com.rallevex.scaffold.combine.entity.CombineOrderChangeResult;
import com.rallevex.scaffold.combine.entity.CombinePickDoneResult;
import com.rallevex.scaffold.combine.entity.CombineSkuRequest;
import com.rallevex.scaffold.combine.entity.CombineTaskSku;
import com.rallevex.scaffold.combine.entity.EventPickOperation;
import com.rallevex.scaffold.combine.entity.EventRegressionPickOperation;
import com.rallevex.scaffold.combine.entity.MergeTaskInfo;
import com.rallevex.scaffold.combine.entity.PickingCategoryInfo;
import com.rallevex.scaffold.combine.entity.PickingCategoryResponse;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import com.rallevex.scaffold.combine.entity.PickingTitleDetail;
import com.rallevex.scaffold.combine.entity.PickingTitleResponse;
import com.rallevex.scaffold.combine.entity.SkuInfo;
import com.rallevex.scaffold.combine.event.CombineSkipTabEvent;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.rallevex.scaffold.combine.utils.CombineNativeDataUtils;
import com.rallevex.scaffold.combine.view.EmptyPackageIdBindingDialog;
import com.rallevex.scaffold.combine.view.NoteTipDialog;
import com.rallevex.scaffold.combine.widget.CardOrderChangeListDialog;
import com.rallevex.scaffold.combine.widget.CardOrderChangeTipDialog;
import com.rallevex.scaffold.combine.widget.CombineGoodsChooseDialog;
import com.rallevex.scaffold.combine.widget.CombineScanBarDialog;
import com.rallevex.scaffold.combine.widget.HorizontalListView;
import com.rallevex.scaffold.combine.widget.OrderChangeListDialog;
import com.rallevex.scaffold.combine.widget.OrderChangeTipDialog;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;
import com.meetsl.scardview.SCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * State lives in fields that view listeners, network callbacks, EventBus handlers and the
 * broadcast receiver all touch. Each successful load replaces categoryList and titleList as a
 * whole. Pick handlers change the SKU objects inside categoryList in place and then redraw the
 * adapters built from it.
 */
public class CombinePickOrderActivity extends BaseFragmentActivity {

    LinearLayout addPOLayout;
    PickOrder order;
    private PickOrder pickorder;
    RelativeLayout addPickOrderTotallayout;
    LinearLayout topTitleLayout;
    HorizontalListView topListView;
    CombinePickOrderSingleTopAdapter topAdapter;
    /**
     * Orders of the merged task from the latest queryPickingTitle response, null until the first
     * one succeeds. Several checks treat null as "orders not loaded yet"; for instance, the note
     * tip in handleCardBackNextAction waits for it. onDestroy saves it as the title cache that
     * findOrderGoodsBack compares against next time.
     */
    private ArrayList<PickingTitleDetail> titleList;
    ListView leftListView;
    PinnedHeaderListView rightListView;
    CombineCategoryLeftAdapter leftAdapter;
    CombinePickCategoryAdapter rightAdapter;
    LinearLayout finishBtn;
    /**
     * Categories from the latest queryPickingCategoryList response. Each SkuInfo holds a SKU-level
     * state, skuNum and skuRealNum, plus an orderList that splits the quantity per order. Pick
     * handlers change these objects in place and then call handleTotalFlagAndNum so the category
     * sums, flags and progress follow. State 0 blocks finishing; states 1 and 2 both count as
     * marked in the totals and in the card-back checks.
     */
    private ArrayList<PickingCategoryInfo> categoryList;
    SCardView eyeCardview;
    TextView tvEye;
    TextView eyeNum;
    /**
     * Loaded and sized on first use in updateBottomHidePickedProductView, then reused on later
     * toggles.
     */
    Drawable eyeOpen;
    Drawable eyeClose;
    private MyListView afterSalesTipLV;
    private PickAfterSalesOrderTipAdapter afterSalesOrderTipAdapter;
    private View afterSalesTipLL;
    private View expandBtnLL;
    private ImageView expandBtnIV;
    private MyProgressDialog mProgressDig = null;
    private CountUpTimer timer = null;
    private CommonDialog commonDialog;
    /**
     * Set once persistTime drops below zero, either in showTime or on a tick in CountDown; from
     * then on the title shows the overtime label in red.
     */
    public boolean isOutTimeFlag = false;
    /**
     * Time budget from the titles response. showTime subtracts a currentTimeMillis difference from
     * it, so it is in milliseconds.
     */
    public long remindTime = 0;
    /**
     * Remaining time shown in the title, in milliseconds; a negative value means overtime. quit
     * also hands it to CombineBarCodeActivity.
     */
    long persistTime = 0;
    /**
     * True only when no SKU has state 0 and, when CommonUtils.isScanBackPrice() holds, no state-1
     * SKU with picked units carries mark 1 without 4 or 5. handleTotalFlagAndNum recomputes it,
     * and the finish button reads it to choose between finishAction and the warning dialog.
     */
    boolean operateAllFlag = false;
    boolean quehuoFlag = false;
    /**
     * Sum of skuRealNum over marked SKUs and sum of skuNum over all SKUs. handleTotalFlagAndNum
     * rebuilds both, and setPickProgress shows them as "(progressValue/totalCount)".
     */
    int progressValue = 0;
    int totalCount = 0;
    private ArrayList<MultitaskListResult.MultitaskTask> taskIdList = new ArrayList<>();
    CallPhoneDialog callPhoneDialog;
    /**
     * Read from the intent in initData, then passed to every request and to each activity started
     * from here.
     */
    String mergeTaskId = "";
    /**
     * From the intent. The value 1 hides the add-task bar, lets goBack close without asking, and
     * makes showTime use remindTime without subtracting elapsed time.
     */
    int pageType = 0;
    /**
     * From the intent. When true, the local category cache is neither read nor written, so no
     * merge or card-back comparison runs, and goBack closes without the suspend dialog.
     */
    boolean isSuspend = false;
    /**
     * onResume skips the timer restart the first time, because the titles response starts the
     * timer. Later resumes restart it after onPause has stopped it.
     */
    private boolean isFirstFlag = true;
    /**
     * Set by mergeSkuData when a SKU that was marked in the cache is reset because new orders were
     * added to it. handleInitPickOrderState shows the reset dialog once and then clears the flag.
     */
    private boolean showOrderInitFlag = false;

    NoteTipDialog noteTipDialog = null;
    private OrderChangeTipDialog changeTipDialog = null;
    private CardOrderChangeTipDialog changeCardTipDialog = null;
    /**
     * Queue of pushed messages and finish failures. Only the head is handled; removeOrderChangeMsg
     * pops it and moves on to the next.
     */
    List<XgMsgInfo> msgInfoList = new ArrayList<>();
    /**
     * True while the head of msgInfoList is being handled, so a new broadcast only appends to the
     * queue instead of opening a second dialog.
     */
    private boolean isHandleMsgFlag = false;

    /**
     * True only while the user drags or flings the right list. Left-list taps move it with
     * setSelection and leave this false, so onScroll does not overwrite the section the user just
     * chose.
     */
    private boolean isScroll = false;

    private MyReceiver myReceiver;
    /**
     * Action the receiver listens for. registerReceviver registers the receiver as not exported on
     * API 33 and above.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.combinecancelorder";
    /**
     * Scanner interface opened in initSanner. It is separate from PdaScanHelper, which delivers
     * codes to checkUpc between onResume and onPause.
     */
    ScannerInerface Controll = new ScannerInerface(this);

    /**
     * Counts successful loads of the titles and of the pick list; whichever response arrives
     * second brings it to 2 and runs netActionAllFinished. Nothing here resets it, so after a
     * reload it goes past 2. The equality checks then stop firing, and only the >= 2 test in
     * handleCardBackNextAction still passes, which keeps the caching without a new card-back scan.
     */
    private int getTwoActionFinished = 0;

    /**
     * One-shot request to show the note tip dialog after the next load. It is set by onCreate, by
     * bag binding results, by order-change events and by the info-change dialog, and cleared when
     * the dialog is shown.
     */
    private boolean showTipFlag = false;
    private EmptyPackageIdBindingDialog bindingDialog;
    /**
     * True until the first note tip dialog is dismissed. While it is true, each full load rescans
     * the cache for card-back changes. The dismissal clears it and starts showing the card-back
     * queue, so that queue is shown once per activity.
     */
    private boolean isHandleFindCard = true;
    /**
     * Set after a successful finish, so onDestroy does not save the title cache of a session that
     * is over.
     */
    private boolean isFinishedFlag = false;
    /**
     * Whether picked rows are hidden; persisted under key_isOpenHidePickedProduct and restored in
     * onCreate.
     */
    boolean isHidePickedProduct = false;
    private int tipExpandStatus = 1;//1展开 2收起
    private boolean isIgnore = false;

    /**
     * Not cancelable, so back or an outside tap cannot dismiss the progress of a request in
     * flight. It is created in onCreate before the first requests start.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows only when not already visible, so overlapping requests share one dialog and the first
     * request's message stays.
     */
    @Override
    protected void showProgressDialog(String message) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.setMessage(message);
            mProgressDig.show();
        }
    }


    @Subscribe
    public void onEvent(MultitaskBagClickEvent multitaskBagClickEvent) {
        String id = multitaskBagClickEvent.taskId;
        if (id != null) {
            for (int i = 0; i < taskIdList.size(); i++) {
                if (TextUtils.equals(taskIdList.get(i).taskId, id)) {
                    if (taskIdList.size() > 1) {
                        if (i > 0) {
                            return;
                        }
                    }

                }
            }
        }
    }

    /**
     * @param flag 是否隐藏拣好的商品
     *             true 隐藏，初始化adapter：标记拣好为真
     */
    private void updateBottomHidePickedProductView(boolean flag) {
        // Both branches create the right adapter if initView has not run yet, then switch its hide
        // mode. Showing all rows scrolls to the first visible row whose SKU is still unpicked. If
        // none qualifies, position stays 0 and the list jumps to the top.
        int position = 0;
        if (!flag) {
            eyeNum.setVisibility(View.GONE);
            if (rightAdapter == null) {
                rightAdapter = new CombinePickCategoryAdapter(this, categoryList, pageType);
                rightAdapter.setHide(false);
                rightListView.setAdapter(rightAdapter);
            } else {
                rightAdapter.setHide(false);
                rightAdapter.notifyDataSetChanged();
            }
            int firstVisibleItem = rightListView.getFirstVisiblePosition();
            int lastVisibleItem = rightListView.getLastVisiblePosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                int section = rightAdapter.getSectionForPosition(i);
                int pos = rightAdapter.getPositionInSectionForPosition(i);
                // Each list position is mapped to a section and a row inside it; -1 marks a
                // section header, which has no SKU.
                if (pos != -1) {
                    SkuInfo skuInfo = categoryList.get(section).skuList.get(pos);
                    // Example: with positions 0 to 6 visible, where 0 is a header and rows 1 to 3
                    // are picked, row 4 with skuRealNum 0 and state 0 is selected.
                    if (skuInfo.skuRealNum == 0 && skuInfo.state == 0) {
                        position = i;
                        break;
                    }
                }
            }
            if (eyeOpen == null) {
                eyeOpen = getResources().getDrawable(R.mipmap.ic_eye_open);
                eyeOpen.setBounds(0, 0, eyeOpen.getMinimumWidth(), eyeOpen.getMinimumHeight());

            }
            tvEye.setCompoundDrawables(eyeOpen, null, null, null);
            rightListView.setSelection(position);

        } else {
            if (eyeClose == null) {
                eyeClose = getResources().getDrawable(R.mipmap.ic_eye_close);
                eyeClose.setBounds(0, 0, eyeClose.getMinimumWidth(), eyeClose.getMinimumHeight());
            }
            eyeNum.setVisibility(View.VISIBLE);
            tvEye.setCompoundDrawables(eyeClose, null, null, null);
            updateEyeNum();
            if (rightAdapter == null) {
                rightAdapter = new CombinePickCategoryAdapter(this, categoryList, pageType);
                rightAdapter.setHide(true);
                rightListView.setAdapter(rightAdapter);
            } else {
                rightAdapter.setHide(true);
                rightAdapter.notifyDataSetChanged();
            }


        }

    }

    /**
     * 加减后更新右侧列表展示，若隐藏拣好商品，刷新眼睛上的数字
     */
    private void updateEyeNum() {
        // Counts the quantity that hide mode takes away: the skuNum of every SKU with skuRealNum
        // != 0 or state != 0. Example: SKUs (skuNum 3, state 2) and (skuNum 2, state 0, skuRealNum
        // 0) give 3. Both branches redraw rightAdapter, so the lists must already have been built.
        if (isHidePickedProduct) {
            if (categoryList == null) return;
            int secondSize = categoryList.size();
            int count = 0;
            for (int i = 0; i < secondSize; i++) {
                PickingCategoryInfo pickingCategoryInfo = categoryList.get(i);
                List<SkuInfo> skuList = pickingCategoryInfo.skuList;
                if (skuList != null && skuList.size() > 0) {
                    int listSize = skuList.size();
                    for (int j = 0; j < listSize; j++) {
                        if (skuList.get(j).skuRealNum != 0 || skuList.get(j).state != 0) {
                            count += skuList.get(j).skuNum;
                        }
                    }

                }
            }
            eyeNum.setText(count + "");
            rightAdapter.notifyDataSetChanged();
        } else {
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTopTitle() {
        // Initial title until showTime replaces it with the remaining-time or overtime label.
        setTopTitle(getResources().getString(com.jd.appbase.R.string.left_time));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered first, so pushes that arrive during the load are queued.
        // initData runs before assginViews because pageType decides the add-task bar's visibility.
        // The three queries then run in parallel and meet through getTwoActionFinished.
        registerReceviver();
        initData();
        assginViews();
        initProgressDialog();
        registerEventBus();
        MediaPlayerUtils.getInstanse().interruptPlaying();
        initSanner();
        msgInfoList.clear();
        // The first complete load shows the note tips.
        showTipFlag = true;
        queryPickingTitle(mergeTaskId);
        queryPickingCategoryList(mergeTaskId);
        queryPickRefundOrderInfo(mergeTaskId);
        // initView, run from the pick list response, applies this flag when it builds the lists.
        isHidePickedProduct = SharePreferencesUtils.readBooleanConfig("key_isOpenHidePickedProduct", false, SSApplication.getInstance().getApplicationContext());
    }

    private void initSanner() {
        Controll.open();
        Controll.setOutputMode(1);
    }

    private void assginViews() {
        addPOLayout = findViewById(R.id.addPickOrderlayout);
        addPickOrderTotallayout = findViewById(R.id.addPickOrderTotallayout);
        if (pageType == 1) {
            addPickOrderTotallayout.setVisibility(View.GONE);
        } else {
            addPickOrderTotallayout.setVisibility(View.VISIBLE);
        }
        // Opens the order list with mergeTaskId so orders can be added to this merged task.
        addPOLayout.setOnClickListener((View arg0) -> {
            reportPointData("appApeedingOrder", "添加任务");

            Intent intent = new Intent(this, CombinePickOrderListActivity.class);
            intent.putExtra("mergeTaskId", mergeTaskId);
            startActivity(intent);
        });
        topListView = findViewById(R.id.topListView);

        leftListView = findViewById(R.id.category_left_listview);
        rightListView = findViewById(R.id.category_right_listview);

        eyeCardview = findViewById(R.id.eyeCardview);
        tvEye = findViewById(R.id.tvEye);
        eyeNum = findViewById(R.id.eyeNum);
        eyeCardview.setVisibility(View.VISIBLE);
        // Toggles hide mode, redraws the list, and persists the choice under the key onCreate
        // reads.
        eyeCardview.setOnClickListener(v -> {
            if (isHidePickedProduct) {
                isHidePickedProduct = false;
                updateBottomHidePickedProductView(isHidePickedProduct);

            } else {
                isHidePickedProduct = true;
                updateBottomHidePickedProductView(isHidePickedProduct);

            }
            SharePreferencesUtils.writeBooleanConfig("key_isOpenHidePickedProduct", isHidePickedProduct, SSApplication.getInstance().getApplicationContext());


        });
        topTitleLayout = findViewById(R.id.topTitleLayout);
        finishBtn = findViewById(R.id.bottom_btn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // operateAllFlag is recomputed after every pick. While any SKU is still unmarked,
                // the button only shows a warning.
                if (operateAllFlag) {
                    finishAction();
                } else {
                    showFinishDialog();
                }
            }
        });

        //一级标题点击事件
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing isScroll stops the scroll listener from moving the highlight while
                // setSelection jumps. The target row is the sum, over earlier sections, of their
                // SKU rows plus one header row each. With sections of 3 and 2 rows, tapping
                // section 2 selects (3+1)+(2+1) = 7.
                isScroll = false;
                leftAdapter.setSelectState(position);
                int count = 0;
                for (int i = 0; i < position; i++) {
                    count += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(count);
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScroll = false;
                        break;
                    default:
                        isScroll = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only user-driven scrolls move the highlight, to the section that owns the first
                // visible row. The loop runs over the left list's visible children, so a section
                // index at or beyond that count is not highlighted.
                if (isScroll) {
                    for (int i = 0; i < leftListView.getChildCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            break;
                        }
                    }
                }

            }
        });

        afterSalesTipLL = findViewById(R.id.afterSalesTipLL);
        afterSalesTipLV = findViewById(R.id.afterSalesTipLV);
        expandBtnLL = findViewById(R.id.expandBtnLL);
        expandBtnIV = findViewById(R.id.expandBtnIV);
    }

    private void handleAfterSalesPendingReview(List<AfterSalesPendingOrderInfo> pendingOrderList) {
        // Each refresh starts expanded and builds a new adapter over the server list. Item type 1
        // opens the refund detail. Item type 2 removes the entry only from this local list. Both
        // check the position against the current size, because removals shrink the list. A null or
        // empty list hides the panel.
        tipExpandStatus = 1;
        if (pendingOrderList != null && pendingOrderList.size() > 0) {
            afterSalesTipLL.setVisibility(View.VISIBLE);
            afterSalesOrderTipAdapter = new PickAfterSalesOrderTipAdapter(pendingOrderList, (itemType, position) -> {
                if (itemType == 1) {
                    if (position < pendingOrderList.size()) {
                        goOrderRefundDetail(pendingOrderList.get(position).refundId);
                    }
                } else if (itemType == 2 && position < pendingOrderList.size()) {
                    pendingOrderList.remove(position);
                    if (afterSalesOrderTipAdapter != null) {
                        afterSalesOrderTipAdapter.notifyDataSetChanged();
                    }
                    updateAfterSalesExpandWidgetVisibility(pendingOrderList);
                }
            });

            afterSalesTipLV.setAdapter(afterSalesOrderTipAdapter);
            updateAfterSalesExpandWidgetVisibility(pendingOrderList);
            // Flips tipExpandStatus, hands the new value to the adapter and updates the arrow icon
            // to match.
            expandBtnLL.setOnClickListener(v -> {
                int status;
                if (tipExpandStatus == 1) {
                    status = 2;
                } else {
                    status = 1;
                }
                tipExpandStatus = status;
                if (afterSalesOrderTipAdapter != null) {
                    afterSalesOrderTipAdapter.setExpendStatus(status);
                }
                updateAfterSalesExpandWidget();
            });
            updateAfterSalesExpandWidget();
        } else {
            afterSalesTipLL.setVisibility(View.GONE);
            afterSalesOrderTipAdapter = null;
        }
    }

    private void goOrderRefundDetail(long refundId) {
        // Request code 8001 lets onActivityResult reload the after-sales list when the detail
        // returns 80002. saleAfterOrderType is 1 with the after-sales menu authority and 2 without
        // it.
        boolean haveOrderAuthority = CommonUtils.isHaveOrderAuthority("menu_Aftermarket");
        Intent intent = new Intent();
        intent.putExtra("refundId", refundId);
        intent.putExtra("saleAfterOrderType", haveOrderAuthority ? 1 : 2);
        intent.setClass(CombinePickOrderActivity.this, RefundDetailActivity.class);
        startActivityForResult(intent, 8001);
    }

    private void updateAfterSalesExpandWidgetVisibility(List<AfterSalesPendingOrderInfo> pendingOrderList) {
        if (pendingOrderList != null && pendingOrderList.size() > 1) {
            expandBtnLL.setVisibility(View.VISIBLE);
        } else {
            expandBtnLL.setVisibility(View.GONE);
        }
    }

    private void updateAfterSalesExpandWidget() {
        if (tipExpandStatus == 2) {
            expandBtnIV.setImageResource(R.mipmap.icon_arrow_down_new);
        } else {
            expandBtnIV.setImageResource(R.mipmap.icon_arrow_up_new);
        }
    }

    private void showFinishDialog() {
        // Shown while operateAllFlag is false. Its single button only dismisses, so nothing is
        // submitted.
        commonDialog = new CommonDialog(this, "所有商品标记后才能操作全部拣货完成", "确定",
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
        commonDialog.show();
    }

    public void setBackEnable() {
        setBackVisable(View.VISIBLE);
    }

    @Override
    protected void goBack() {
        // Closes at once for pageType 1, for suspended sessions, or when order or its
        // pickTaskIdList is missing. Otherwise the dialog offers to leave the tasks running
        // (right) or to suspend them all first (left).
        reportPointData("appPickingReturn", "拣货中返回");
        if (pageType == 1 || isSuspend || order == null || order.pickTaskIdList == null) {
            finish();
        } else {
            commonDialog = new CommonDialog(this, getString(R.string.picking_back_tip), "全部挂起", "稍后继续拣货", new DialogTwoBtnInterface() {

                @Override
                public void rightBtnInterface() {
                    JDMAReporter.sendJDPointClick("appReturnPicking");
                    finish();
                }

                @Override
                public void leftBtnInterface() {
                    batchSuspendOrder();
                }
            });
            commonDialog.setCancelable(true);
            commonDialog.setCanceledOnTouchOutside(true);
            commonDialog.show();
        }
    }

    private void batchSuspendOrder() {
        // Suspends every task in order.pickTaskIdList under mergeTaskId. The screen closes only
        // when the server answers code 0; otherwise the message is shown and the user stays.
        RequestEntity requestEntity = PlatformNetRequest.batchSuspendTask(mergeTaskId, order.pickTaskIdList);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult data) {
                        hideProgressDialog();
                        if (data.code == 0) {
                            finish();
                        } else {
                            AlertToast(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    @Override
    protected void rightTextAction() {
        // The title's right text triggers printing.
        super.rightTextAction();
        printOrder();
    }

    @Override
    protected void onResume() {
        // The timer stopped in onPause is restarted on later resumes. showTime recomputes the
        // remaining time from the stored start time, so time spent away still counts. The scan
        // listener is registered on each resume and removed in onPause, so codes are handled only
        // while this screen is in front. Registration errors are printed and ignored.
        super.onResume();
        if (!isFirstFlag) {
            showTime();
            startTimer();
        }
        isFirstFlag = false;
        try {
            PdaScanHelper.registerScaner(this, (code) -> {
                if (!TextUtils.isEmpty(code)) {
                    checkUpc(code, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUpc(String code, boolean isSoundLess) {
        // A code matching exactly one SKU marks it fully picked; no match shows the UPC error
        // toast; several matches open a chooser. getScanResultList does the matching.
        if (!TextUtils.isEmpty(code)) {
            List<SkuInfo> skuInfos = getScanResultList(code);
            if (skuInfos.size() <= 1) {
                if (skuInfos.size() == 1) {
                    // Scan picks update the per-order counts, totals, progress and cache like a
                    // manual full pick.
                    skuInfos.get(0).state = 2;
                    skuInfos.get(0).skuRealNum = skuInfos.get(0).skuNum;
                    if (skuInfos.get(0).orderList != null) {
                        for (int i = 0; i < skuInfos.get(0).orderList.size(); i++) {
                            PickingOrderInfo pickingOrderInfo = skuInfos.get(0).orderList.get(i);
                            pickingOrderInfo.skuRealNum = pickingOrderInfo.skuNum;
                            pickingOrderInfo.skuRealPackNum = pickingOrderInfo.skuNum;
                        }
                    }
                    handleTotalFlagAndNum();
                    setPickProgress();
                    if (!isSuspend) {
                        CombineNativeDataUtils.saveNativeData(categoryList);
                    }
                    updateEyeNum();
                    rightAdapter.notifyDataSetChanged();
                    if (leftAdapter != null) {
                        leftAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(SSApplication.getInstance().getString(com.jd.appbase.R.string.goods_upc_error));
                }
            } else {
                showScanResultList(skuInfos);
            }
        } else {
            ToastUtil.show(SSApplication.getInstance().getString(com.jd.appbase.R.string.goods_upc_error));
        }
    }

    private void showScanResultList(List<SkuInfo> skuInfos) {
        // The chosen SKU gets state 2 and skuRealNum equal to skuNum, then the right list is
        // redrawn.
        CombineGoodsChooseDialog combineGoodsChooseDialog = new CombineGoodsChooseDialog(this, skuInfos, new CombineMyListener() {
            @Override
            public void onHandle(Object object) {
                SkuInfo choiceSkuInfo = (SkuInfo) object;
                choiceSkuInfo.state = 2;
                choiceSkuInfo.skuRealNum = choiceSkuInfo.skuNum;
                rightAdapter.notifyDataSetChanged();
            }
        });
        combineGoodsChooseDialog.setCancelable(false);
        combineGoodsChooseDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) combineGoodsChooseDialog.show();
    }

    private void handleCombineGoodsScanPick(SkuInfo skuInfo) {
        // Collects the ids of every order that holds this SKU, and seeds the dialog list with the
        // SKU itself so it comes first, ahead of the combination goods that getCombineSkuList
        // appends.
        if (skuInfo == null) return;
        List<String> orderIds = new ArrayList<>();

        if (skuInfo != null && skuInfo.orderList != null) {
            for (int i = 0; i < skuInfo.orderList.size(); i++) {
                orderIds.add(skuInfo.orderList.get(i).orderId);

            }
        }
        List<CombineSku> list = new ArrayList<>();
        //添加当前sku
        CombineSku combineSku = new CombineSku();
        combineSku.skuId = skuInfo.skuId;
        combineSku.skuName = skuInfo.skuName;
        combineSku.skuCount = skuInfo.skuNum;
        combineSku.scanCodeList = skuInfo.scanCodeList;
        list.add(combineSku);
        getCombineSkuList(orderIds, skuInfo.skuId, skuInfo, list);
    }

    private void getCombineSkuList(List<String> orderIds, String skuId, SkuInfo skuInfo, List<CombineSku> list) {
        // The dialog opens only when the server answers code 0 with at least one combination SKU.
        // Other answers and failures just close the progress dialog.
        RequestEntity requestEntity = CombineNetRequest.queryCombinationGoodsNew(orderIds, skuId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CombinationGoodsResult.class,
                new HttpRequestCallBack<CombinationGoodsResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CombinationGoodsResult data) {
                        hideProgressDialog();
                        if (data != null && data.code == 0) {
                            List<CombineSku> combineSkuList = data.result;
                            if (combineSkuList != null && combineSkuList.size() > 0) {
                                if (list != null) {
                                    list.addAll(combineSkuList);
                                    showPDAScanDialog(list);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        hideProgressDialog();
                    }
                });
    }

    private void showPDAScanDialog(List<CombineSku> list) {
        CombineScanBarDialog combineScanBarDialog = new CombineScanBarDialog(this, list, new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {

            }
        });
        combineScanBarDialog.setCancelable(true);
        combineScanBarDialog.setCanceledOnTouchOutside(true);
        combineScanBarDialog.show();
    }

    private List<SkuInfo> getScanResultList(String upcCode) {
        // A SKU matches when the code equals its skuId or appears in its scanCodeList. SKUs with a
        // null scanCodeList are skipped even when the skuId matches. Example: if SKU A has skuId
        // "X" and SKU B lists "X" among its codes, scanning "X" yields both and sends checkUpc to
        // the chooser.
        List<SkuInfo> list = new ArrayList<>();
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                PickingCategoryInfo pickingCategoryInfo = categoryList.get(i);
                if (pickingCategoryInfo != null && pickingCategoryInfo.skuList != null) {
                    for (int j = 0; j < pickingCategoryInfo.skuList.size(); j++) {
                        SkuInfo skuInfo = pickingCategoryInfo.skuList.get(j);
                        if (skuInfo != null && skuInfo.scanCodeList != null) {
                            if (skuInfo.skuId.equals(upcCode) || skuInfo.scanCodeList.contains(upcCode)) {
                                list.add(skuInfo);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
        PdaScanHelper.unregisterScaner(this);
    }

    @Subscribe
    public void onEvent(PickCompleteEvent pickCompleteEvent) {
        // Clears the stored session, posts InitMainCurrentFragmentEvent for other subscribers and
        // closes the screen.
        removeData();
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    public void setPickProgress() {
        try {
            // With 5 units picked out of 12 required, the third title line reads "(5/12)". Title
            // errors are printed and ignored.
            setTopTitle3("(" + progressValue + "/" + totalCount + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 删除本地保存数据
     */
    private void removeData() {
        // Restarts the polling service with 150 and the action shown, then removes the stored
        // picking info and clears the in-picking flag that handlerPickingTitleTimerAction sets.
        PollingUtils.startPollingService(150, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_combine_picking_order_info", this);
        SharePreferencesUtils.writeBooleanConfig("key_combine_is_in_picking", false, this);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the listeners and stops the timer. Unless the task finished successfully,
        // the current titles are saved so that the next session's findOrderGoodsBack can detect
        // orders that left the task.
        super.onDestroy();
        unregisterEventBus();
        if (myReceiver != null) unregisterReceiver(myReceiver);
        rightAdapter = null;
        if (rightListView != null) {
            rightListView.setAdapter(null);
        }
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (!isFinishedFlag) {
            CombineNativeDataUtils.saveNativeTitleData(titleList);
        }

    }

    private void initData() {
        if (getIntent() != null) {
            // Missing extras fall back to pageType 0, not suspended and not ignored; mergeTaskId
            // becomes null when absent.
            pageType = getIntent().getIntExtra("pageType", 0);
            isSuspend = getIntent().getBooleanExtra("isSuspend", false);
            mergeTaskId = getIntent().getStringExtra("mergeTaskId");
            isIgnore = getIntent().getBooleanExtra("isIgnore", false);
        }
    }

    private void initTopTitle() {
        // Runs on each successful titles response. It fixes the strip at 96 dp and rebuilds its
        // adapter over the new titleList. If the pick list already arrived, it runs
        // netActionAllFinished as the second of the two loads.
        ViewGroup.LayoutParams layoutParams = topTitleLayout.getLayoutParams();
        layoutParams.height = DPPXUtils.dip2px(this, 96);
        topTitleLayout.setLayoutParams(layoutParams);
        topAdapter = new CombinePickOrderSingleTopAdapter(this, titleList, 0);
        topListView.setAdapter(topAdapter);
        topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                LogUtils.d("wii====", arg2 + "----" + arg3);
                // The id value picks the action: 1 opens the note dialog for the tapped order and
                // 2 opens the call dialog. Both re-check the index, because titleList may have
                // been replaced since the row was drawn.
                if (arg3 == 1) {
                    if (titleList == null || titleList.size() <= arg2) return;
                    PickingTitleDetail pickingTitleDetail = titleList.get(arg2);

                    ArrayList<PickingTitleDetail> arrayList = new ArrayList<>();
                    // The dialog gets a new PickingTitleDetail with the same field values.
                    // packageList and the other references are shared with the original, not
                    // copied.
                    PickingTitleDetail pickingTitleDetail1 = new PickingTitleDetail();
                    pickingTitleDetail1.orderNo = pickingTitleDetail.orderNo;
                    pickingTitleDetail1.sourceTitleDTO = pickingTitleDetail.sourceTitleDTO;
                    pickingTitleDetail1.channelId = pickingTitleDetail.channelId;
                    pickingTitleDetail1.packageList = pickingTitleDetail.packageList;
                    pickingTitleDetail1.notes = pickingTitleDetail.notes;
                    pickingTitleDetail1.skuAmount = pickingTitleDetail.skuAmount;
                    pickingTitleDetail1.skuKind = pickingTitleDetail.skuKind;
                    pickingTitleDetail1.phone = pickingTitleDetail.phone;
                    pickingTitleDetail1.phone_encr_ = pickingTitleDetail.phone_encr_;
                    pickingTitleDetail1.pickTaskId = pickingTitleDetail.pickTaskId;
                    pickingTitleDetail1.orderId = pickingTitleDetail.orderId;
                    pickingTitleDetail1.backType = pickingTitleDetail.backType;
                    pickingTitleDetail1.showRealStatus = pickingTitleDetail.showRealStatus;

                    arrayList.add(pickingTitleDetail1);

                    // In type mode 4 the dialog uses variant 1, whose right button opens bag
                    // binding for this order under request code 9007. The left button suspends
                    // just this order's task.
                    noteTipDialog = new NoteTipDialog(CombinePickOrderActivity.this, arrayList, CommonUtils.getTypeMode() == 4 ? 1 : 0, new DialogTwoBtnListener() {
                        @Override
                        public void rightBtnOnClick() {
                            if (CommonUtils.getTypeMode() == 4) {
                                ArrayList<MergeTaskInfo> arrayList = new ArrayList<>();
                                MergeTaskInfo mergeTaskInfo = new MergeTaskInfo();
                                mergeTaskInfo.pickTaskId = pickingTitleDetail.pickTaskId;
                                mergeTaskInfo.orderNo = pickingTitleDetail.orderNo;
                                mergeTaskInfo.sourceTitleDTO = pickingTitleDetail.sourceTitleDTO;
                                mergeTaskInfo.skuKind = pickingTitleDetail.skuKind;
                                mergeTaskInfo.skuAmount = pickingTitleDetail.skuAmount;
                                mergeTaskInfo.channelId = String.valueOf(pickingTitleDetail.channelId);
                                arrayList.add(mergeTaskInfo);
                                // PDA devices get PdaBindBagsActivity and other devices get
                                // BindBagsActivity. fromType 1 and the merged task id travel in
                                // the bundle, and onActivityResult handles the 9006 or 90066
                                // result.
                                Intent intent = CommonUtils.isPdaDevices() ? new Intent(CombinePickOrderActivity.this, PdaBindBagsActivity.class) : new Intent(CombinePickOrderActivity.this, BindBagsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("taskList", arrayList);
                                bundle.putString("mergeTaskId", mergeTaskId);
                                bundle.putInt("fromType", 1);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 9007);
                            }
                        }

                        @Override
                        public void leftBtnOnClick() {
                            reportPointData("appPendingOrder", "挂起订单");
                            List<String> taskIdList = new ArrayList<>();
                            taskIdList.add(pickingTitleDetail.pickTaskId);
                            suspendTaskNew(taskIdList);

                        }
                    }, 1);
                    noteTipDialog.show();
                } else if (arg3 == 2) {
                    if (titleList == null || titleList.size() <= arg2) return;
                    PickingTitleDetail pickingTitleDetail = titleList.get(arg2);
                    callPhoneDialog = new CallPhoneDialog(CombinePickOrderActivity.this, pickingTitleDetail.phone, new CallPhoneDialogBtnInterface() {

                        @Override
                        public void leftBtnClick(String phoneNum) {
                            // The left button copies the number to the clipboard and calls
                            // CommonUtils.callAction without a number; the right button passes the
                            // number to it.
                            ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData cd = ClipData.newPlainText(null, phoneNum);
                            copy.setPrimaryClip(cd);

                            CommonUtils.callAction(CombinePickOrderActivity.this);
                            AlertToast("已复制成功");
                        }

                        @Override
                        public void rightBtnClick(String phoneNum) {
                            CommonUtils.callAction(CombinePickOrderActivity.this, phoneNum);
                        }
                    });
                    // Passes the encrypted phone field to the dialog, together with type 1 and the
                    // titles endpoint path.
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", pickingTitleDetail.phone_encr_);
                    callPhoneDialog.setPageEncryptInfo(1, "/combine/pick/queryPickingTitle", map, pickingTitleDetail.phone);
                    callPhoneDialog.show();
                } else {
                    int nowState = arg3 < 3 ? -1 : (arg3 == 3 ? 0 : 1);
                }
            }
        });

        // Mirrors the check in handleInitPickOrderState: whichever of the two responses arrives
        // second starts the post-load work.
        if (getTwoActionFinished == 2) {
            netActionAllFinished();
        }
    }

    public void suspendTaskNew(List<String> taskIds) {
        // A successful suspend closes the screen when at most one order was left. Otherwise all
        // three lists reload so the suspended order drops out. A null titleList takes the reload
        // branch.
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(com.jd.appbase.R.string.no_station_alert));
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.suspendTaskNew(taskIds), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideProgressDialog();
                if (data != null) {
                    if (data.code == 0) {
                        if (titleList != null && titleList.size() <= 1) {
                            finish();
                        } else {
                            queryPickingTitle(mergeTaskId);
                            queryPickingCategoryList(mergeTaskId);
                            queryPickRefundOrderInfo(mergeTaskId);
                        }
                    } else {
                        ToastUtil.show(data.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                ToastUtil.show(arg2);
            }
        });
    }


    /**
     * 初始化UI
     */
    private void initView() {
        // Builds fresh adapters over the current categoryList, then applies the stored hide mode,
        // which may scroll the list or update the eye count.
        taskIdList.clear();
        leftAdapter = new CombineCategoryLeftAdapter(this, categoryList);
        rightAdapter = new CombinePickCategoryAdapter(this, categoryList, pageType);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        updateBottomHidePickedProductView(isHidePickedProduct);

    }

    /**
     * 卡片退回处理
     */
    private void handleCardBackAction() {
        // Runs only until the first note tip dialog is dismissed.
        if (isHandleFindCard) {
            findOrderGoodsBack();
        }
    }

    /**
     * 卡片和普通提示信息展示
     */
    private void handleCardBackNextAction() {
        // Once both lists have loaded, the fresh list is cached (unless suspended) before any tip
        // is shown, so the next comparison starts from current data.
        if (!isSuspend && getTwoActionFinished >= 2) {
            CombineNativeDataUtils.saveNativeData(categoryList);
        }
        // In type mode 4 the bag check runs first; it shows the note tips itself when every order
        // has a package.
        if (CommonUtils.getTypeMode() == 4) {
            checkEmptyPackageId();
        } else {
            // The goods may answer before the orders: the tip waits for the orders' list
            if (showTipFlag && titleList != null) {
                showTipFlag = false;
                showNoteTipDialog();
            }
        }
    }

    /**
     * 网络请求都已结束
     */
    private void netActionAllFinished() {
        // The order of these calls matters: findOrderGoodsBack reads the cache left by the
        // previous load, and handleCardBackNextAction then overwrites that cache with the fresh
        // list.
        handleCardBackAction();
        handleCardBackNextAction();
    }

    /**
     * Card-back queues filled by findOrderGoodsBack and popped together by
     * removeCardOrderChangeQueue.
     */
    List<PickingTitleDetail> cardBackOrder = new ArrayList<>();
    List<CardBackSkuInfo> cardBackSkuList = new ArrayList<>();
    boolean isPushReload = false;

    /**
     * 找寻卡片退回的商品
     */
    private void findOrderGoodsBack() {
        // Walks the titles saved at the last onDestroy. An order still in titleList is checked SKU
        // by SKU for lowered quantities (backType 2). An order no longer present is queued as a
        // whole return (backType 1) with all its marked SKUs.
        cardBackSkuList.clear();
        List<PickingCategoryInfo> nativeList = null;
        // Suspended sessions never read the cache, so nothing is compared and no card-back dialog
        // appears.
        if (!isSuspend) {
            nativeList = CombineNativeDataUtils.getNativeData();
        }
        if (nativeList == null) return;
        LogUtils.i("wii-----", "888888");
        List<PickingTitleDetail> arrayList = CombineNativeDataUtils.getNativeTitleData();
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (isTitleExit(arrayList.get(i))) {
                    checkCardBackSkuInfo(arrayList.get(i), nativeList);
                } else {
                    if (!addCardBackOrder(arrayList.get(i), 1)) {
                        getCardBackSkuList(arrayList.get(i), nativeList);
                    }
                }
            }
        }

    }

    /**
     * 处理卡片退回
     */
    private void handleCardOrderChangeQueue() {
        // Shows only the head of the queue; the next entry appears after this entry's dialogs call
        // removeCardOrderChangeQueue.
        if (cardBackOrder != null && cardBackOrder.size() > 0) {
            getShowChangeDialogData(cardBackOrder.get(0));
        }
    }

    private void getShowChangeDialogData(PickingTitleDetail pickingTitleDetail) {
        // Orders and SKU groups are appended to cardBackOrder and cardBackSkuList together, so
        // index 0 of each belongs to the same order. An empty SKU group gets the acknowledge-only
        // dialog (variant 0). A non-empty group gets variant 1, which leads to the list of SKUs to
        // put back.
        if (cardBackSkuList == null || cardBackSkuList.size() <= 0) return;
        CardBackSkuInfo cardBackSkuInfo = cardBackSkuList.get(0);
        if (cardBackSkuInfo == null || cardBackSkuInfo.skuList.size() <= 0) {
            changeCardTipDialog = new CardOrderChangeTipDialog(this, pickingTitleDetail, "知道了", new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    removeCardOrderChangeQueue();
                }

                @Override
                public void leftBtnOnClick() {

                }
            }, 0);
            changeCardTipDialog.setCancelable(false);
            changeCardTipDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                changeCardTipDialog.show();
            }
        } else {
            changeCardTipDialog = new CardOrderChangeTipDialog(this, pickingTitleDetail, "去调整", new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    // Opens this order's SKU list; confirming it pops the queue.
                    showChangeSkuListDialog(cardBackSkuInfo.skuList, pickingTitleDetail);
                }

                @Override
                public void leftBtnOnClick() {

                }
            }, 1);
            changeCardTipDialog.setCancelable(false);
            changeCardTipDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                changeCardTipDialog.show();
            }
        }
    }

    private void showChangeSkuListDialog(List<SkuInfo> list, PickingTitleDetail pickingTitleDetail) {
        CardOrderChangeListDialog orderChangeListDialog = new CardOrderChangeListDialog(this, list, pickingTitleDetail, new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                removeCardOrderChangeQueue();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        orderChangeListDialog.setCancelable(false);
        orderChangeListDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            orderChangeListDialog.show();
        }
    }

    private void removeCardOrderChangeQueue() {
        // Pops both heads together and shows the next card-back entry. It then resumes the
        // pushed-message queue, which does nothing while another message is still being handled.
        if (cardBackOrder != null && cardBackOrder.size() > 0) {
            cardBackOrder.remove(0);
        }
        if (cardBackSkuList != null && cardBackSkuList.size() > 0) {
            cardBackSkuList.remove(0);
        }
        handleCardOrderChangeQueue();
        handleOrderChangeMsg();
    }

    private boolean isHandleCardBackOrderAlready(PickingTitleDetail pickingTitleDetail) {
        // Matches by orderId against the orders already queued, so an order found twice is
        // reported only once.
        boolean flag = false;
        if (cardBackOrder != null && cardBackOrder.size() > 0) {
            for (int i = 0; i < cardBackOrder.size(); i++) {
                if (cardBackOrder.get(i).orderId.equals(pickingTitleDetail.orderId)) {
                    flag = true;
                    return flag;
                }
            }
        }
        return flag;
    }


    private void checkCardBackSkuInfo(PickingTitleDetail pickingTitleDetail, List<PickingCategoryInfo> nativeList) {
        // Collects every line of this order from the cached pick list and hands each one, with its
        // cached SKU, to checkCardBackSkuInfoServer. The order is queued with backType 2 only when
        // at least one SKU was reported and the order was not queued already.
        if (isHandleCardBackOrderAlready(pickingTitleDetail)) return;
        List<SkuInfo> skuList = new ArrayList<>();
        if (nativeList != null) {
            for (int i = 0; i < nativeList.size(); i++) {
                PickingCategoryInfo pickingCategoryInfo = nativeList.get(i);
                if (pickingCategoryInfo == null || pickingCategoryInfo.skuList == null) continue;
                for (int j = 0; j < pickingCategoryInfo.skuList.size(); j++) {
                    SkuInfo skuInfo = pickingCategoryInfo.skuList.get(j);
                    if (skuInfo == null || skuInfo.orderList == null) continue;
                    for (int n = 0; n < skuInfo.orderList.size(); n++) {
                        PickingOrderInfo pickingOrderInfo = skuInfo.orderList.get(n);
                        if (pickingOrderInfo.orderId.equals(pickingTitleDetail.orderId)) {
                            checkCardBackSkuInfoServer(skuInfo, pickingOrderInfo, skuList);
                        }
                    }
                }
            }
        }
        if (skuList.size() > 0 && !addCardBackOrder(pickingTitleDetail, 2)) {
            CardBackSkuInfo cardBackSkuInfo = new CardBackSkuInfo();
            cardBackSkuInfo.orderId = pickingTitleDetail.orderId;
            cardBackSkuInfo.skuList = skuList;
            cardBackSkuList.add(cardBackSkuInfo);
        }


    }

    private CardBackSkuInfo getCardBackSkuInfo(String orderId) {
        for (int i = 0; i < cardBackSkuList.size(); i++) {
            if (cardBackSkuList.get(i).orderId.equals(orderId)) {
                return cardBackSkuList.get(i);
            }
        }
        return null;
    }

    private void checkCardBackSkuInfoServer(SkuInfo skuInfoOutSide, PickingOrderInfo pickingOrderOutSide, List<SkuInfo> skuList) {
        if (categoryList != null) {
            boolean isCurrentOrder = false;
            for (int i = 0; i < categoryList.size(); i++) {
                PickingCategoryInfo pickingCategoryInfo = categoryList.get(i);
                if (pickingCategoryInfo == null || pickingCategoryInfo.skuList == null) continue;
                for (int j = 0; j < pickingCategoryInfo.skuList.size(); j++) {
                    SkuInfo skuInfo = pickingCategoryInfo.skuList.get(j);
                    if (skuInfo.skuId.equals(skuInfoOutSide.skuId)) {
                        if (skuInfo == null || skuInfo.orderList == null) continue;
                        for (int k = 0; k < skuInfo.orderList.size(); k++) {
                            PickingOrderInfo pickingOrderInfo = skuInfo.orderList.get(k);
                            if (pickingOrderInfo.orderId.equals(pickingOrderOutSide.orderId)) {
                                isCurrentOrder = true;
                                if (pickingOrderOutSide.skuRealNum == 0) return;
                                if (pickingOrderInfo.skuNum < pickingOrderOutSide.skuNum && pickingOrderOutSide.skuRealNum > pickingOrderInfo.skuNum) {
                                    if (skuInfoOutSide.state == 1 || skuInfoOutSide.state == 2) {
                                        SkuInfo clone = CombineCommonUtils.clone(skuInfoOutSide);
                                        clone.skuRealNumTip = clone.skuRealNum;
                                        clone.skuNumTip = pickingOrderInfo.skuNum;
                                        clone.isAllBackFlag = false;
                                        skuList.add(clone);
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // The order no longer appears under this SKU, so the whole cached amount is reported
            // and the clone gets isAllBackFlag set.
            if (!isCurrentOrder) {
                if (skuInfoOutSide.skuRealNum == 0) return;
                if (skuInfoOutSide.state == 1 || skuInfoOutSide.state == 2) {
                    SkuInfo clone = CombineCommonUtils.clone(skuInfoOutSide);
                    clone.skuRealNumTip = clone.skuRealNum;
                    clone.skuNumTip = clone.skuNum;
                    clone.isAllBackFlag = true;
                    skuList.add(clone);
                }

            }
        }
    }

    private void getCardBackSkuList(PickingTitleDetail pickingTitleDetail, List<PickingCategoryInfo> nativeList) {
        // For an order that left the task, copies every marked cached SKU that holds a line for
        // it, using that line's required and picked numbers as both values and tips. The break
        // stops at the order's line within each SKU. The group is added even when empty, which
        // later selects the acknowledge-only dialog.
        CardBackSkuInfo cardBackSkuInfo = new CardBackSkuInfo();
        List<SkuInfo> skuInfoList = new ArrayList<>();
        if (nativeList != null) {
            for (int i = 0; i < nativeList.size(); i++) {
                PickingCategoryInfo pickingCategoryInfo = nativeList.get(i);
                if (pickingCategoryInfo != null && pickingCategoryInfo.skuList != null) {
                    for (int j = 0; j < pickingCategoryInfo.skuList.size(); j++) {
                        SkuInfo skuInfo = pickingCategoryInfo.skuList.get(j);
                        if (skuInfo != null && skuInfo.orderList != null) {
                            for (int k = 0; k < skuInfo.orderList.size(); k++) {
                                PickingOrderInfo pickingOrderInfo = skuInfo.orderList.get(k);
                                if (pickingOrderInfo.orderId.equals(pickingTitleDetail.orderId)) {
                                    if (skuInfo.state == 1 || skuInfo.state == 2) {
                                        SkuInfo clone = CombineCommonUtils.clone(skuInfo);
                                        clone.skuRealNum = pickingOrderInfo.skuRealNum;
                                        clone.skuNum = pickingOrderInfo.skuNum;
                                        clone.skuRealNumTip = pickingOrderInfo.skuRealNum;
                                        clone.skuNumTip = pickingOrderInfo.skuNum;
                                        skuInfoList.add(clone);

                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        cardBackSkuInfo.skuList = skuInfoList;
        cardBackSkuInfo.orderId = pickingTitleDetail.orderId;
        cardBackSkuList.add(cardBackSkuInfo);
    }

    private boolean addCardBackOrder(PickingTitleDetail pickingTitleDetail, int cardBackType) {
        // Returns true when the order is already queued, and then adds nothing. Otherwise it
        // stamps backType on the passed object itself and appends it. Callers add the matching SKU
        // group only on false, which keeps the two queues aligned.
        boolean flag = false;
        if (cardBackOrder != null && cardBackOrder.size() > 0) {
            for (int i = 0; i < cardBackOrder.size(); i++) {
                if (cardBackOrder.get(i).orderId.equals(pickingTitleDetail.orderId)) {
                    flag = true;
                    break;
                }
            }
        }
        if (!flag) {
            pickingTitleDetail.backType = cardBackType;
            cardBackOrder.add(pickingTitleDetail);
        }
        return flag;
    }

    private boolean isTitleExit(PickingTitleDetail pickingTitleDetail) {
        // Matches a cached order against the current titles by orderId; false while titleList is
        // null or empty.
        boolean exitFlag = false;
        if (titleList != null && titleList.size() > 0) {
            for (int i = 0; i < titleList.size(); i++) {
                if (titleList.get(i).orderId.equals(pickingTitleDetail.orderId)) {
                    exitFlag = true;
                    return exitFlag;
                }
            }
        }
        return exitFlag;
    }

    /**
     * 查询订单任务列表
     */
    public void queryPickingTitle(String mergeTaskId) {
        // On code 0 with titles, it stores remindTime, replaces titleList, counts one of the two
        // loads, rebuilds the strip and restarts the countdown. Code 900204 shows the message and
        // closes the screen. Other codes and failures leave the old data in place.
        RequestEntity requestEntity = CombineNetRequest.queryPickingTitle(mergeTaskId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickingTitleResponse.class,
                new HttpRequestCallBack<PickingTitleResponse>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickingTitleResponse data) {
                        hideProgressDialog();
                        if (data != null) {
                            if (data.code == 0) {
                                if (data.result != null && data.result.titleList != null) {
                                    remindTime = data.result.remindTime;
                                    titleList = data.result.titleList;
                                    getTwoActionFinished++;
                                    initTopTitle();
                                    // handlerPickingTitleTimerAction stores the current time as
                                    // the start, so every title reload restarts the countdown from
                                    // the full remindTime.
                                    handlerPickingTitleTimerAction();
                                }
                            } else if (data.code == 900204) {
                                ToastUtil.show(data.msg);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        hideProgressDialog();
                        ToastUtil.show(strMsg);
                    }
                });
    }

    private void showNoteTipDialog() {
        // Passes detached copies of all orders to the dialog. Either button starts the card-back
        // queue, but only the first time, because isHandleFindCard is cleared here.
        if (titleList != null) {
            if (titleList != null && titleList.size() > 0) {
                ArrayList<PickingTitleDetail> arrayList = new ArrayList<>();
                for (int i = 0; i < titleList.size(); i++) {
                    PickingTitleDetail pickingTitleDetail = titleList.get(i);
                    PickingTitleDetail pickingTitleDetail1 = new PickingTitleDetail();
                    pickingTitleDetail1.orderNo = pickingTitleDetail.orderNo;
                    pickingTitleDetail1.sourceTitleDTO = pickingTitleDetail.sourceTitleDTO;
                    pickingTitleDetail1.channelId = pickingTitleDetail.channelId;
                    pickingTitleDetail1.packageList = pickingTitleDetail.packageList;
                    pickingTitleDetail1.notes = pickingTitleDetail.notes;
                    pickingTitleDetail1.skuAmount = pickingTitleDetail.skuAmount;
                    pickingTitleDetail1.skuKind = pickingTitleDetail.skuKind;
                    pickingTitleDetail1.phone = pickingTitleDetail.phone;
                    pickingTitleDetail1.phone_encr_ = pickingTitleDetail.phone_encr_;
                    pickingTitleDetail1.pickTaskId = pickingTitleDetail.pickTaskId;
                    pickingTitleDetail1.orderId = pickingTitleDetail.orderId;
                    pickingTitleDetail1.backType = pickingTitleDetail.backType;
                    pickingTitleDetail1.showRealStatus = pickingTitleDetail.showRealStatus;
                    arrayList.add(pickingTitleDetail1);
                }


                noteTipDialog = new NoteTipDialog(this, arrayList, CommonUtils.getTypeMode() == 4 ? 1 : 0, new DialogTwoBtnListener() {
                    @Override
                    public void rightBtnOnClick() {
                        if (isHandleFindCard) {
                            isHandleFindCard = false;
                            handleCardOrderChangeQueue();
                        }
                    }

                    @Override
                    public void leftBtnOnClick() {
                        if (isHandleFindCard) {
                            isHandleFindCard = false;
                            handleCardOrderChangeQueue();
                        }
                    }
                }, 0);
                noteTipDialog.setCancelable(false);
                noteTipDialog.setCanceledOnTouchOutside(false);
                noteTipDialog.show();
            }

        }
    }

    private void checkEmptyPackageId() {
        // Collects orders whose packageList is null or empty. Any such order opens the binding
        // dialog and postpones the note tips; otherwise the pending note tips are shown.
        if (titleList != null && titleList.size() > 0) {
            ArrayList<PickingTitleDetail> emptyPackageList = new ArrayList<>();
            int size = titleList.size();
            for (int i = 0; i < size; i++) {
                PickingTitleDetail pickingTitleDetail = titleList.get(i);
                if (pickingTitleDetail != null && (pickingTitleDetail.packageList == null || pickingTitleDetail.packageList.size() == 0)) {
                    emptyPackageList.add(pickingTitleDetail);
                }
            }
            if (emptyPackageList.size() > 0) {
                showEmptyPackageIdDialog(emptyPackageList);
            } else if (showTipFlag) {
                showTipFlag = false;
                showNoteTipDialog();
            }
        }
    }

    private void showEmptyPackageIdDialog(ArrayList<PickingTitleDetail> emptyPackageList) {
        // The bind button sends every order without a package to the bag-binding screen under
        // request code 9007; a 9006 result reloads the lists with tips.
        bindingDialog = new EmptyPackageIdBindingDialog(this, emptyPackageList, new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                //去绑定
                ArrayList<MergeTaskInfo> list = new ArrayList<>();
                for (int i = 0; i < emptyPackageList.size(); i++) {
                    PickingTitleDetail pickingTitleDetail = emptyPackageList.get(i);
                    MergeTaskInfo mergeTaskInfo = new MergeTaskInfo();
                    mergeTaskInfo.pickTaskId = pickingTitleDetail.pickTaskId;
                    mergeTaskInfo.orderNo = pickingTitleDetail.orderNo;
                    mergeTaskInfo.sourceTitleDTO = pickingTitleDetail.sourceTitleDTO;
                    mergeTaskInfo.skuKind = pickingTitleDetail.skuKind;
                    mergeTaskInfo.skuAmount = pickingTitleDetail.skuAmount;
                    mergeTaskInfo.channelId = String.valueOf(pickingTitleDetail.channelId);
                    list.add(mergeTaskInfo);
                }
                Intent intent = CommonUtils.isPdaDevices() ? new Intent(CombinePickOrderActivity.this, PdaBindBagsActivity.class) : new Intent(CombinePickOrderActivity.this, BindBagsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("taskList", list);
                bundle.putString("mergeTaskId", mergeTaskId);
                bundle.putInt("fromType", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 9007);
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        bindingDialog.show();
    }

    /**
     * 获取混拣订单拣货列表
     */
    public void queryPickingCategoryList(String mergeTaskId) {

        // Returns before requesting when no store is selected, so neither the load counter nor the
        // lists change.
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(com.jd.appbase.R.string.no_station_alert));
            return;
        }
        RequestEntity requestEntity = CombineNetRequest.queryPickingCategoryList(mergeTaskId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickingCategoryResponse.class, new HttpRequestCallBack<PickingCategoryResponse>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickingCategoryResponse data) {
                // Code 0 with a list replaces categoryList and runs the cache merge and setup.
                // Code 0 without a list removes the stored picking order and closes the screen. A
                // non-zero code rebuilds the lists from whatever categoryList already holds, which
                // is null on the first load. Failures only hide the progress.
                setBackEnable();
                hideProgressDialog();
                if (data != null) {
                    if (data.code == 0) {
                        if (data.result != null && data.result.categoryList != null) {
                            categoryList = data.result.categoryList;
                            getTwoActionFinished++;
                            handleInitPickOrderState();
                        } else {
                            PONativeUtils.removePickingOrder();
                            finish();
                        }
                    } else {
                        initView();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 合并本地数据
     *
     * @param newList
     * @param cachedList
     */
    private void mergeNativeRecord(List<PickingCategoryInfo> newList, List<PickingCategoryInfo> cachedList) {
        try {
            // Merges picking progress from the cache into the server list, SKU by SKU. Any
            // exception, such as a null skuList, is printed and leaves the SKUs not yet reached
            // with their server values.
            if (newList == null || cachedList == null) return;
            int categoryLength = newList.size();
            for (int i = 0; i < categoryLength; i++) {
                PickingCategoryInfo pickingCategoryInfo = newList.get(i);
                List<SkuInfo> skuList = pickingCategoryInfo.skuList;
                int proLength = skuList.size();
                for (int j = 0; j < proLength; j++) {
                    SkuInfo skuInfo = skuList.get(j);
                    mergeSkuData(skuInfo, cachedList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void mergeSkuData(SkuInfo skuInfoBaseData, List<PickingCategoryInfo> pickingCategoryInfoList) {
        // Finds the cached SKU with the same skuId; SKUs absent from the cache keep their server
        // values. If the cache has fewer order lines, every line's picked count and the state are
        // reset to 0, raising showOrderInitFlag if the cached SKU was marked. Otherwise each line
        // copies its cached count, capped at the new requirement, and the state is copied.
        // skuRealNum then becomes the sum of the lines.
        int categoryLength = pickingCategoryInfoList.size();
        boolean markFlag = false;
        for (int i = 0; i < categoryLength; i++) {
            PickingCategoryInfo pickingCategoryInfo = pickingCategoryInfoList.get(i);
            List<SkuInfo> skuList = pickingCategoryInfo.skuList;
            int proLength = skuList.size();
            for (int j = 0; j < proLength; j++) {
                SkuInfo skuInfo = skuList.get(j);
                if (skuInfo.skuId.equals(skuInfoBaseData.skuId)) {
                    //如果基础数据中订单列表多余缓存的订单列表说明有更新了订单数据，需要重置状态
                    List<PickingOrderInfo> orderInfoList = skuInfoBaseData.orderList;
                    int curOrderLength;
                    if (skuInfo.orderList.size() < skuInfoBaseData.orderList.size()) {
                        curOrderLength = orderInfoList.size();
                        for (int k = 0; k < curOrderLength; k++) {
                            PickingOrderInfo pickingOrderInfo = orderInfoList.get(k);
                            pickingOrderInfo.skuRealNum = 0;
                        }
                        skuInfoBaseData.state = 0;
                        if (skuInfo.state != 0) {
                            showOrderInitFlag = true;
                        }
                    } else {
                        curOrderLength = orderInfoList.size();
                        for (int k = 0; k < curOrderLength; k++) {
                            PickingOrderInfo pickingOrderInfo = orderInfoList.get(k);
                            mergeOrderInfo(pickingOrderInfo, skuInfo.orderList);
                        }
                        skuInfoBaseData.state = skuInfo.state;
                    }
                    skuInfoBaseData.skuRealNum = getTotalRealCount(skuInfoBaseData.orderList);
                    // A state-1 SKU whose lines are all complete becomes fully picked. Example:
                    // lines A (2 of 2) and B (1 of 1) with state 1 give skuRealNum 3 and state 2.
                    if (skuInfoBaseData.state == 1) {
                        setPickingState(skuInfoBaseData);
                    }
                    markFlag = true;
                    break;
                }

            }
            if (markFlag) {
                break;
            }
        }
    }

    private void setPickingState(SkuInfo skuInfo) {
        // Raises the state to 2 only when every order line has skuRealNum equal to skuNum; an
        // empty orderList also counts as complete. It never lowers the state.
        int realTotalNumCur = 0;
        List<PickingOrderInfo> curOrderList = skuInfo.orderList;
        int orderLength = curOrderList.size();
        for (int i = 0; i < orderLength; i++) {
            if (curOrderList.get(i).skuRealNum == curOrderList.get(i).skuNum) {
                realTotalNumCur += 1;
            }
        }
        if (realTotalNumCur == curOrderList.size()) {
            skuInfo.state = 2;
        }
    }

    private int getTotalRealCount(List<PickingOrderInfo> orderInfoList) {
        int realTotalCount = 0;
        int length = orderInfoList.size();
        for (int i = 0; i < length; i++) {
            realTotalCount += orderInfoList.get(i).skuRealNum;
        }
        return realTotalCount;
    }

    private void mergeOrderInfo(PickingOrderInfo pickingOrderInfoBaseData, List<PickingOrderInfo> cachedList) {
        // Copies the picked count of the cached line with the same orderId, capped at the new
        // skuNum. Example: cached 3 with a new requirement of 2 gives 2. Lines missing from the
        // cache keep the server value.
        int length = cachedList.size();
        for (int i = 0; i < length; i++) {
            PickingOrderInfo pickingOrderInfo = cachedList.get(i);
            if (pickingOrderInfo.orderId.equals(pickingOrderInfoBaseData.orderId)) {
                pickingOrderInfoBaseData.skuRealNum = pickingOrderInfo.skuRealNum;
                if (pickingOrderInfoBaseData.skuRealNum > pickingOrderInfoBaseData.skuNum) {
                    pickingOrderInfoBaseData.skuRealNum = pickingOrderInfoBaseData.skuNum;
                }
                break;
            }
        }
    }

    public PickOrder getPickorder() {
        return null;
    }


    PickingTipsDialog ptd = null;

    /**
     * 检查缓存
     */
    public void handleInitPickOrderState() {
        // Runs on each pick list response. It merges cached progress (unless suspended), warns
        // once about reset SKUs, recomputes totals and progress, and rebuilds the lists. If the
        // titles are also loaded it runs the full post-load work; otherwise it only saves the
        // cache and handles tips.
        List<PickingCategoryInfo> nativeList = null;
        if (!isSuspend) {
            nativeList = CombineNativeDataUtils.getNativeData();
        }
        if (nativeList != null) {
            mergeNativeRecord(categoryList, nativeList);
        }
        if (showOrderInitFlag) {
            showOrderInitDialog();
            showOrderInitFlag = false;
        }
        handleTotalFlagAndNum();
        setPickProgress();
        initView();
        if (getTwoActionFinished == 2) {
            netActionAllFinished();
        } else {
            // With fewer than two loads done this only handles tips, and the branch outside type
            // mode 4 waits for titleList. After a reload the counter is past 2, so this re-saves
            // the cache without a new card-back scan.
            handleCardBackNextAction();
        }
    }

    /**
     * 展示订单变动弹窗
     **/
    private void showOrderInitDialog() {
        // Only acknowledges; mergeSkuData has already reset the SKUs.
        CommonDialog dialog = new CommonDialog(this, "新添加的任务中有已标记拣完商品，已将该商品重置为未拣完", getString(com.jd.appbase.R.string.iknow), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {

            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void handleTotalFlagAndNum() {
        // The first pass sums skuNum and skuRealNum per category and sets finishedFlag when no SKU
        // there has state 0. The second pass rebuilds the overall numbers: marked SKUs add
        // skuRealNum to the progress, every SKU adds skuNum to the total, and any state 0 clears
        // operateAllFlag. Example: (2 of 2, state 2), (1 of 3, state 1) and (0 of 1, state 0) give
        // progress 3, total 6 and operateAllFlag false.
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                PickingCategoryInfo pickingCategoryInfo = categoryList.get(i);
                if (pickingCategoryInfo.skuList != null) {
                    int skuNum = 0;
                    int realNum = 0;
                    boolean isOver = true;
                    for (int j = 0; j < pickingCategoryInfo.skuList.size(); j++) {
                        skuNum += pickingCategoryInfo.skuList.get(j).skuNum;
                        realNum += pickingCategoryInfo.skuList.get(j).skuRealNum;
                        if (pickingCategoryInfo.skuList.get(j).state == 0) {
                            isOver = false;
                        }
                    }
                    pickingCategoryInfo.skuNum = skuNum;
                    pickingCategoryInfo.realNum = realNum;
                    pickingCategoryInfo.finishedFlag = isOver;
                }
            }
        }
        operateAllFlag = true;
        quehuoFlag = false;
        progressValue = 0;
        totalCount = 0;
        int firstCount = 0;
        try {
            firstCount = categoryList.size();
            for (int i = 0; i < firstCount; i++) {
                PickingCategoryInfo pickingCategoryInfo = categoryList.get(i);
                int sonCount = pickingCategoryInfo.skuList.size();
                int status = 2;
                for (int j = 0; j < sonCount; j++) {
                    SkuInfo orderInfo = pickingCategoryInfo.skuList.get(j);
                    if (orderInfo.state == 1) {
                        quehuoFlag = true;
                        progressValue += orderInfo.skuRealNum;
                        status = 1;
                        // With scan-back-price on, a state-1 SKU with picked units that has mark 1
                        // but neither 4 nor 5 also blocks finishing.
                        if (CommonUtils.isScanBackPrice()) {
                            if (orderInfo.markList != null && orderInfo.markList.contains(1) && !orderInfo.markList.contains(4) && !orderInfo.markList.contains(5) && orderInfo.skuRealNum > 0) {
                                operateAllFlag = false;
                            }
                        }
                    } else if (orderInfo.state == 2) {
                        progressValue += orderInfo.skuRealNum;
                    } else {
                        operateAllFlag = false;
                        if (status == 2) {
                            status = 0;
                        }
                    }
                    totalCount += orderInfo.skuNum;
                }
                if (status == 2) {
                    categoryList.get(i).finishedFlag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CommonDialog mHintDialog;

    private void showHttpErrorDialog(String strMsg) {
        mHintDialog = new CommonDialog(this, strMsg, "确定", new DialogTwoBtnInterface() {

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

    private void hideHttpErrorDialog() {
        if (mHintDialog != null) {
            if (mHintDialog.isShowing())
                mHintDialog.dismiss();
            mHintDialog = null;
        }
    }

    @Override
    protected void onStop() {
        // Closes and drops the error dialog once the screen is no longer visible.
        super.onStop();
        hideHttpErrorDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void registerReceviver() {
        // Unregisters any earlier receiver before registering a new one. On API 33 and above the
        // platform requires the exported flag, so the receiver is registered as not exported.
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, filter);
        }
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the JSON in the combineCancel extra. Type 409 opens the order-info dialog at
            // once, outside the queue. Every other type joins msgInfoList, and the queue starts if
            // it is idle.
            LogUtils.i("ghy", "信鸽消息处理");
            String action = intent.getAction();
            String content = intent.getStringExtra("combineCancel");
            if (cancelOrderReceiverAction.equals(action)) {
                if (!TextUtils.isEmpty(content)) {
                    XgMsgInfo xgMsgInfo = GsonUtil.jsonToObject(XgMsgInfo.class, content);
                    if (xgMsgInfo.type == 409) {
                        showOrderInfoChangeDialog(xgMsgInfo);
                    } else {
                        msgInfoList.add(xgMsgInfo);
                        handleOrderChangeMsg();
                    }
                }
            }
        }
    }

    private void handleOrderChangeMsg() {
        // Handles only the head and keeps isHandleMsgFlag set until removeOrderChangeMsg runs.
        // Types 403 and 404 are checked against local data directly; other types first fetch the
        // adjusted SKU amounts. An empty queue clears the flag again.
        if (!isHandleMsgFlag) {
            isHandleMsgFlag = true;
            if (msgInfoList != null && msgInfoList.size() > 0) {
                XgMsgInfo xgMsgInfo = msgInfoList.get(0);
                if (xgMsgInfo.type == 403 || xgMsgInfo.type == 404) {
                    getShowChangeDialogData(xgMsgInfo, null);
                } else {
                    queryCombineAdjustProductList(xgMsgInfo);
                }
            } else {
                isHandleMsgFlag = false;
            }
        }
    }

    private void removeOrderChangeMsg() {
        // Pops the head, releases the flag and starts on the next message, so the queue drains one
        // dialog at a time.
        if (msgInfoList != null && msgInfoList.size() > 0) {
            msgInfoList.remove(0);
        }
        isHandleMsgFlag = false;
        handleOrderChangeMsg();
    }

    private boolean isInCurrentPickOrder(XgMsgInfo xgMsgInfo) {
        boolean isHaveFind = false;
        if (titleList != null && titleList.size() > 0) {
            for (int i = 0; i < titleList.size(); i++) {
                if (titleList.get(i).pickTaskId == xgMsgInfo.pickTaskId) {
                    isHaveFind = true;
                    return isHaveFind;
                }
            }
        }
        return isHaveFind;
    }


    /**
     * 获取商品修改量
     */
    public void queryCombineAdjustProductList(XgMsgInfo xgMsgInfo) {
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(com.jd.appbase.R.string.no_station_alert));
            return;
        }
        RequestEntity requestEntity = CombineNetRequest.queryCombineAdjustProductList(xgMsgInfo.orderId, xgMsgInfo.pickTaskId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CombineOrderChangeResult.class, new HttpRequestCallBack<CombineOrderChangeResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombineOrderChangeResult data) {
                // Errors and failures pop the message so the queue keeps moving; success passes
                // the adjusted amounts on to the dialog step.
                setBackEnable();
                hideProgressDialog();
                if (data != null) {
                    if (data.code == 0) {
                        getShowChangeDialogData(xgMsgInfo, data.result);
                    } else {
                        ToastUtil.show(data.msg);
                        removeOrderChangeMsg();
                    }
                } else {
                    removeOrderChangeMsg();
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
                ToastUtil.show(strMsg);
                removeOrderChangeMsg();
            }
        });
    }

    private void getShowChangeDialogData(XgMsgInfo xgMsgInfo, List<CombineOrderChangeInfo> result) {
        // If the changed order touched picked SKUs, variant 1 offers to adjust and opens the SKU
        // list; otherwise variant 0 only acknowledges. Acknowledging pops the message and, once
        // the queue is empty, reloads all three lists.
        List<SkuInfo> list = checkCancelIsPicked(xgMsgInfo, result);
        if (list.size() > 0) {
            changeTipDialog = new OrderChangeTipDialog(this, xgMsgInfo, "去调整", new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    showChangeSkuListDialog(list, xgMsgInfo);
                }

                @Override
                public void leftBtnOnClick() {

                }
            }, 1);
            changeTipDialog.setCancelable(false);
            changeTipDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                changeTipDialog.show();
            }
        } else {
            changeTipDialog = new OrderChangeTipDialog(this, xgMsgInfo, "知道了", new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    removeOrderChangeMsg();
                    if (msgInfoList.size() <= 0) {
                        isPushReload = true;
                        queryPickingTitle(mergeTaskId);
                        queryPickingCategoryList(mergeTaskId);
                        queryPickRefundOrderInfo(mergeTaskId);
                    }
                }

                @Override
                public void leftBtnOnClick() {

                }
            }, 0);
            changeTipDialog.setCancelable(false);
            changeTipDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                changeTipDialog.show();
            }
        }
    }

    private List<SkuInfo> checkCancelIsPicked(XgMsgInfo xgMsgInfo, List<CombineOrderChangeInfo> result) {
        // Returns live SkuInfo objects, not copies, with their tip fields set. For each marked SKU
        // that holds a line of the order, a line with nothing picked ends the scan of that SKU's
        // lines. Types 403 and 404 report the line's required and picked numbers; other types
        // defer to isAddChangeTipList.
        List<SkuInfo> list = new ArrayList<>();
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                PickingCategoryInfo pickingCategoryInfo = categoryList.get(i);
                if (pickingCategoryInfo == null || pickingCategoryInfo.skuList == null) continue;
                for (int j = 0; j < pickingCategoryInfo.skuList.size(); j++) {
                    SkuInfo skuInfo = pickingCategoryInfo.skuList.get(j);
                    if (skuInfo == null || skuInfo.orderList == null) continue;
                    for (int n = 0; n < skuInfo.orderList.size(); n++) {
                        PickingOrderInfo pickingOrderInfo = skuInfo.orderList.get(n);
                        if (pickingOrderInfo.orderId.equals(xgMsgInfo.orderId)) {
                            if (skuInfo.state == 2 || skuInfo.state == 1) {
                                if (pickingOrderInfo.skuRealNum == 0) break;
                                if (xgMsgInfo.type == 404 || xgMsgInfo.type == 403) {
                                    skuInfo.skuNumTip = pickingOrderInfo.skuNum;
                                    skuInfo.skuRealNumTip = pickingOrderInfo.skuRealNum;
                                    list.add(skuInfo);
                                } else {
                                    if (isAddChangeTipList(skuInfo, pickingOrderInfo.skuRealNum, pickingOrderInfo, result)) {
                                        list.add(skuInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    private boolean isAddChangeTipList(SkuInfo skuInfo, int realNumBackUp, PickingOrderInfo pickingOrderInfoTip, List<CombineOrderChangeInfo> result) {
        // Reports the SKU when the order line's picked count exceeds the amended amount and the
        // SKU's total skuNum differs from it. Example: picked 3, amended 1 and skuNum 5 give tips
        // 1 and 3, and the line itself is set to 1 of 1 before the user confirms. The reload after
        // the queue empties replaces these values.
        boolean isFlag = false;
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).skuId.equals(skuInfo.skuId)) {
                    if (realNumBackUp > result.get(i).userAmendSkuNum) {
                        if (skuInfo.skuNum != result.get(i).userAmendSkuNum) {
                            isFlag = true;
                            skuInfo.skuNumTip = result.get(i).userAmendSkuNum;
                            skuInfo.skuRealNumTip = realNumBackUp;
                            pickingOrderInfoTip.skuNum = result.get(i).userAmendSkuNum;
                            pickingOrderInfoTip.skuRealNum = result.get(i).userAmendSkuNum;
                        }

                    }

                }
            }
        }
        return isFlag;
    }

    private void showChangeSkuListDialog(List<SkuInfo> list, XgMsgInfo xgMsgInfo) {
        OrderChangeListDialog orderChangeListDialog = new OrderChangeListDialog(this, list, xgMsgInfo, new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                // Confirming pops the message and reloads all three lists once no message is left.
                removeOrderChangeMsg();
                if (msgInfoList.size() <= 0) {
                    isPushReload = true;
                    queryPickingTitle(mergeTaskId);
                    queryPickingCategoryList(mergeTaskId);
                    queryPickRefundOrderInfo(mergeTaskId);
                }
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        orderChangeListDialog.setCancelable(false);
        orderChangeListDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            orderChangeListDialog.show();
        }
    }

    protected void showCancelOrderAlertDialog(String msg) {
        commonDialog = new CommonDialog(this, msg, "知道了", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                // Acknowledging reloads all three lists.
                isPushReload = true;
                queryPickingTitle(mergeTaskId);
                queryPickingCategoryList(mergeTaskId);
                queryPickRefundOrderInfo(mergeTaskId);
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

    public void handlerPickOrderData(ArrayList<PickingCategoryInfo> list) {

        if (list != null) {
            SharePreferencesUtils.writeLongConfig("key_combine_start_picking_time", System.currentTimeMillis(), this);

            SharePreferencesUtils.writeBooleanConfig("key_combine_is_in_picking", true, this);
            showTime();
            startTimer();
        }

    }

    public void handlerPickingTitleTimerAction() {
        // Stores the current time as the session start, sets the in-picking flag that removeData
        // clears, then restarts the countdown.
        SharePreferencesUtils.writeLongConfig("key_combine_start_picking_time", System.currentTimeMillis(), this);
        SharePreferencesUtils.writeBooleanConfig("key_combine_is_in_picking", true, this);
        showTime();
        startTimer();
    }


    private void registerEventBus() {
        // Avoids registering twice, which EventBus rejects with an exception.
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
        // pageType 1 counts down from remindTime as given; otherwise the time since the stored
        // start is subtracted. Example: remindTime 600000 with a start 90000 ms ago leaves 510000
        // and a green label, while a start more than 600000 ms ago gives a negative value and the
        // red overtime label. A missing start reads as 0, so the whole clock value counts as
        // elapsed.
        long endTime = 0;
        if (pageType == 1) {
            endTime = remindTime;
        } else {
            endTime = remindTime;
            long begin = SharePreferencesUtils.readLongConfig("key_combine_start_picking_time", this, 0);
            long passTime = (System.currentTimeMillis() - begin);
            endTime = endTime - passTime;
        }
        persistTime = endTime;
        if (endTime >= 0) {
            setTopTitle(getResources().getString(com.jd.appbase.R.string.left_time));
            setTopTitle2Color(this.getResources().getColor(com.jd.appbase.R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(this.getResources().getColor(com.jd.appbase.R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(CommonUtils.getCountDownTimeText(persistTime));

    }

    private String CountDown() {
        // Each tick removes 1000 from persistTime. The label switches to overtime only on the
        // first tick that goes below zero; after that the value keeps falling.
        if (!isOutTimeFlag) {
            persistTime = persistTime - 1000;
            if (persistTime < 0) {
                isOutTimeFlag = true;
                setTopTitle("超时时间");
                setTopTitle2Color(getResources().getColor(com.jd.appbase.R.color.txt_color_red));
            }
        } else {
            persistTime = persistTime - 1000;
        }

        return CommonUtils.getCountDownTimeText(persistTime);
    }

    /**
     * 启动计时器
     */
    private void startTimer() {
        // Stops any running timer first, so only one timer counts down at a time.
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

    private void stopTimer() {
        // Keeps the timer object; startTimer later stops it again and replaces it.
        if (timer != null) {
            timer.stop();
        }
    }


    private void openDialog(int code, String msg, boolean canBreak) {
        Intent i = new Intent(this, PrintDialogActivity.class);
        i.putExtra("eventCode", code);
        i.putExtra("errorMsg", msg);
        i.putExtra("fromType", 4);
        i.putExtra("isNeedMiddleBtn", canBreak);
        startActivityForResult(i, 4001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4001/5001 with click type 3 reprints. 9007/9006 means bags were bound, so data reloads
        // with tips. 9007/90066 closes. 8001/80002 refreshes the after-sales list.
        if (requestCode == 4001 && resultCode == 5001) {
            if (data != null) {
                int type = data.getIntExtra("clickType", 0);
                if (type == 3) {
                    printOrder();
                }
            }
        } else if (requestCode == 9007 && resultCode == 9006) {
            showTipFlag = true;
            queryPickingTitle(mergeTaskId);
            queryPickingCategoryList(mergeTaskId);
            queryPickRefundOrderInfo(mergeTaskId);

        } else if (requestCode == 9007 && resultCode == 90066) {
            finish();
        } else if (requestCode == 8001 && resultCode == 80002) {
            queryPickRefundOrderInfo(mergeTaskId);
        }
    }

    public void printOrder() {
        // Prints only when pickorder holds at least one order id. The progress shown here is
        // hidden when a PrintTaskStateEvent arrives.
        if (pickorder != null && pickorder.orderIdList != null && pickorder.orderIdList.size() > 0) {
            showProgressDialog();
            PrintRouterUtil.detailToPrint(this, pickorder.orderIdList);
        }
    }

    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        // EventBus delivers on the posting thread by default, so the dialog work is moved to the
        // UI thread.
        if (!isFinishing())
            ThreadPool.runOnUi(() -> {
                PrintRouterUtil.showPrinterErrorDialog(CombinePickOrderActivity.this);
            });
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        // Hides the progress that printOrder shows, once the print task reports a state.
        if (!isFinishing())
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
            });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through goBack so the suspend choice appears, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_combine_pickorder;
    }


    @Subscribe
    public void onEvent(ChangeOrderEvent event) {
        if (event == null) return;
        // When showDialog is true, the user is asked first and the lists reload on confirmation.
        // Otherwise all three lists reload at once and the note tips are shown again.
        isPushReload = true;
        if (event.showDialog) {
            ThreadPool.runOnUi(() -> {
                showChangeOrderDialog(event.msg, true);
            });
        } else {
            showTipFlag = true;
            queryPickingTitle(mergeTaskId);
            queryPickingCategoryList(mergeTaskId);
            queryPickRefundOrderInfo(mergeTaskId);
        }
    }

    @Subscribe
    public void onEvent(FinishedOrderAdjustEvent finishedOrderAdjustEvent) {
        // Reloads all three lists without showing the note tips again.
        queryPickingTitle(mergeTaskId);
        queryPickingCategoryList(mergeTaskId);
        queryPickRefundOrderInfo(mergeTaskId);
    }

    CommonTitleDialog dialog = null;

    public void showChangeOrderDialog(String msg, boolean getDataFlag) {
        dialog = new CommonTitleDialog(this, "调整订单", msg, "确定", new DialogTwoBtnListener() {

            @Override
            public void rightBtnOnClick() {
                // Only when getDataFlag is true does confirming reload all three lists.
                if (getDataFlag) {
                    queryPickingTitle(mergeTaskId);
                    queryPickingCategoryList(mergeTaskId);
                    queryPickRefundOrderInfo(mergeTaskId);
                }
            }

            @Override
            public void leftBtnOnClick() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void showTipsDialog() {
        // Returns early when CommonUtils.isShowGuide is true for the key, when order or its
        // memoList is missing, or when there are no tips. Failures to show the dialog are ignored.
        if (CommonUtils.isShowGuide("key_guide_mode6_startjh")) return;
        if (order == null || order.memoList == null) return;
        PickingTip[] pickingTips = getPickingTipsDialogData(order.memoList);
        if (pickingTips == null || pickingTips.length <= 0) return;
        ptd = new PickingTipsDialog(this, pickingTips);
        ptd.setCancelable(false);
        ptd.setCanceledOnTouchOutside(false);
        try {
            ptd.show();
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onEvent(ShowTipsDialogEvent showTipsDialogEvent) {
        showTipsDialog();
    }

    private PickingTip[] getPickingTipsDialogData(List<PickingTip> memoList) {
        // Copies the memos into an array. An empty list gives a zero-length array, which the
        // caller treats as nothing to show.
        List<PickingTip> list = new ArrayList<>();
        if (order.memoList != null && order.memoList.size() > 0) {
            list.addAll(order.memoList);
        }

        return list.toArray(new PickingTip[0]);
    }

    private int isHasTaskSku(ArrayList<CombineTaskSku> taskList, String pickTaskId) {
        // Linear search by pickTaskId; returns -1 when the task has no entry yet.
        int index = -1;
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).pickTaskId.equals(pickTaskId)) {
                index = i;
                break;
            }
        }
        return index;
    }


    @Subscribe
    public void onEvent(EventRegressionPickOperation eventRegressionPickOperation) {
        // The indices are bounds-checked because categoryList may have been replaced since the
        // event was posted. Result 1 makes sure mark 4 is present and drops mark 5. Result 2 drops
        // 4 and adds 5. Result 3 drops both. Marks change only when markList is not null.
        if (eventRegressionPickOperation == null) return;
        if (categoryList == null || eventRegressionPickOperation.fatherIndex >= categoryList.size())
            return;
        ArrayList<SkuInfo> skuInfoList = categoryList.get(eventRegressionPickOperation.fatherIndex).skuList;
        if (skuInfoList == null || eventRegressionPickOperation.sonIndex >= skuInfoList.size())
            return;
        SkuInfo skuInfo = skuInfoList.get(eventRegressionPickOperation.sonIndex);
        if (skuInfo == null) return;
        if (eventRegressionPickOperation.regressionResult == 1) {
            if (skuInfo.markList != null) {
                int quePosition = -1;
                for (int i = 0; i < skuInfo.markList.size(); i++) {
                    if (skuInfo.markList.get(i) == 4) {
                        quePosition = i;
                        break;
                    }
                }
                if (quePosition == -1) {
                    skuInfo.markList.add(4);
                }
                if (skuInfo.markList.contains(5)) {
                    int position = -1;
                    for (int i = 0; i < skuInfo.markList.size(); i++) {
                        if (skuInfo.markList.get(i) == 5) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        skuInfo.markList.remove(position);
                    }
                }
            }
        } else if (eventRegressionPickOperation.regressionResult == 2 || eventRegressionPickOperation.regressionResult == 3) {
            if (skuInfo.markList != null) {
                int quePosition = -1;
                for (int i = 0; i < skuInfo.markList.size(); i++) {
                    if (skuInfo.markList.get(i) == 4) {
                        quePosition = i;
                        break;
                    }
                }
                if (quePosition != -1) {
                    skuInfo.markList.remove(quePosition);
                }
            }
            int position = -1;
            if (eventRegressionPickOperation.regressionResult == 2) {
                if (skuInfo.markList != null) {
                    boolean flag = skuInfo.markList.contains(5);
                    if (!flag) {
                        skuInfo.markList.add(5);
                    }
                }

            } else {
                if (skuInfo.markList != null) {
                    for (int i = 0; i < skuInfo.markList.size(); i++) {
                        if (skuInfo.markList.get(i) == 5) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        skuInfo.markList.remove(position);
                    }
                }


            }
        }
        // Type 0 with any result other than 3 also marks the SKU fully picked, and shows the hint
        // for quantities above 1.
        if (eventRegressionPickOperation.type == 0 && eventRegressionPickOperation.regressionResult != 3) {
            if (skuInfo.skuNum > 1) {
                skuInfo.isShowHintView = true;
            }
            skuInfo.state = 2;
            skuInfo.skuRealNum = skuInfo.skuNum;
        }
        // Re-posted as an EventPickOperation that carries the SKU's current state, so
        // onEvent(EventPickOperation) in this activity updates the order lines, totals, cache and
        // lists.
        EventBus.getDefault().post(new EventPickOperation(skuInfo.skuId, eventRegressionPickOperation.fatherIndex, eventRegressionPickOperation.sonIndex, skuInfo.state, skuInfo.skuNum));

    }

    @Subscribe
    public void onEvent(EventPickOperation eventPickOperation) {
        if (eventPickOperation == null) return;
        // Applies the pick, saves the cache unless suspended, refreshes the eye count and redraws
        // both lists.
        categoryStatusHandler(eventPickOperation);
        if (!isSuspend) {
            CombineNativeDataUtils.saveNativeData(categoryList);
        }
        //加减后更新eye的数字
        updateEyeNum();
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据拣货操作更新商品及各订单的拣货数量
     */
    private void categoryStatusHandler(EventPickOperation eventPickOperation) {
        // Type 2 marks the SKU and every order line fully picked. Type 0 zeroes every line's
        // picked and packed counts. Type 1 leaves them unchanged. Totals and progress are
        // recomputed in every case. skuInfo and skuInfoOutSide refer to the same object.
        if (categoryList != null && eventPickOperation.fatherIndex < categoryList.size()) {
            ArrayList<SkuInfo> skuInfoList = categoryList.get(eventPickOperation.fatherIndex).skuList;
            SkuInfo skuInfo = skuInfoList.get(eventPickOperation.sonIndex);
            if (eventPickOperation.type != 1) {
                if (eventPickOperation.type == 2) {

                    skuInfo.state = 2;
                    skuInfo.skuRealNum = skuInfo.skuNum;
                    SkuInfo skuInfoOutSide = categoryList.get(eventPickOperation.fatherIndex).skuList.get(eventPickOperation.sonIndex);
                    if (skuInfoOutSide != null) {
                        // Multi-unit, multi-spec and combination SKUs get a hint. In hide mode the
                        // hint is cleared at once and sound 36 plays instead, or sound 46 for
                        // multi-spec or 43 for combination SKUs.
                        if (skuInfoOutSide.skuNum > 1 || skuInfoOutSide.moreSpecFlag == 1 || skuInfoOutSide.combinationNum > 0) {
                            skuInfoOutSide.isShowHintView = true;
                        }
                        if (isHidePickedProduct && skuInfoOutSide.isShowHintView) {

                            skuInfoOutSide.isShowHintView = false;
                            if (skuInfoOutSide.moreSpecFlag != 1 && skuInfoOutSide.combinationNum <= 0) {
                                MediaPlayerUtils.getInstanse().playInterruptible(36);
                            } else {
                                MediaPlayerUtils.getInstanse().playInterruptible(skuInfoOutSide.moreSpecFlag == 1 ? 46 : 43);
                            }
                        }
                    }
                }

                if (skuInfoList != null && eventPickOperation.sonIndex < skuInfoList.size()) {
                    SkuInfo skuInfoData = skuInfoList.get(eventPickOperation.sonIndex);
                    if (skuInfoData.orderList != null && skuInfoData.orderList.size() > 0) {
                        int length = skuInfoData.orderList.size();
                        for (int i = 0; i < length; i++) {
                            PickingOrderInfo pickingOrderInfo = skuInfoData.orderList.get(i);
                            if (eventPickOperation.type == 2) {
                                pickingOrderInfo.skuRealNum = pickingOrderInfo.skuNum;
                                pickingOrderInfo.skuRealPackNum = pickingOrderInfo.skuNum;
                            } else if (eventPickOperation.type == 0) {
                                pickingOrderInfo.skuRealNum = 0;
                                pickingOrderInfo.skuRealPackNum = 0;
                            }
                        }
                    }
                }
            }
        }

        handleTotalFlagAndNum();
        setPickProgress();
    }

    private CombineFinishRequest getData() {
        // Builds the finish request with one CombineTaskSku per pickTaskId, each holding one entry
        // per SKU line of that task with its required, picked and packed counts. Example: SKU A on
        // tasks T1 and T2 plus SKU B on T1 give T1 [A, B] and T2 [A]. traceId is the current time
        // in milliseconds.
        CombineFinishRequest combineFinishRequest = new CombineFinishRequest();
        combineFinishRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        combineFinishRequest.traceId = String.valueOf(System.currentTimeMillis());
        combineFinishRequest.mergeTaskId = mergeTaskId;
        ArrayList<CombineTaskSku> taskList = new ArrayList<>();
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                PickingCategoryInfo pickingCategoryInfo = categoryList.get(i);
                if (pickingCategoryInfo == null || pickingCategoryInfo.skuList == null) continue;
                for (int j = 0; j < pickingCategoryInfo.skuList.size(); j++) {
                    SkuInfo skuInfo = pickingCategoryInfo.skuList.get(j);
                    if (skuInfo == null || skuInfo.orderList == null) continue;
                    for (int n = 0; n < skuInfo.orderList.size(); n++) {
                        PickingOrderInfo pickingOrderInfo = skuInfo.orderList.get(n);
                        int taskPosition = isHasTaskSku(taskList, pickingOrderInfo.pickTaskId);
                        if (taskPosition == -1) {
                            CombineTaskSku combineTaskSku = new CombineTaskSku();
                            taskList.add(combineTaskSku);
                            combineTaskSku.pickTaskId = pickingOrderInfo.pickTaskId;
                            combineTaskSku.skuList = new ArrayList<>();
                            CombineSkuRequest combineSkuRequest = new CombineSkuRequest();
                            combineSkuRequest.skuId = skuInfo.skuId;
                            combineSkuRequest.skuNum = pickingOrderInfo.skuNum;
                            combineSkuRequest.skuRealNum = pickingOrderInfo.skuRealNum;
                            combineSkuRequest.skuRealPackNum = pickingOrderInfo.skuRealPackNum;
                            combineTaskSku.skuList.add(combineSkuRequest);
                        } else {
                            CombineSkuRequest combineSkuRequest = new CombineSkuRequest();
                            combineSkuRequest.skuId = skuInfo.skuId;
                            combineSkuRequest.skuNum = pickingOrderInfo.skuNum;
                            combineSkuRequest.skuRealNum = pickingOrderInfo.skuRealNum;
                            combineSkuRequest.skuRealPackNum = pickingOrderInfo.skuRealPackNum;
                            taskList.get(taskPosition).skuList.add(combineSkuRequest);
                        }
                    }

                }
            }
        }
        combineFinishRequest.taskList = taskList;
        return combineFinishRequest;
    }

    /**
     * 完成拣货
     */
    private void finishAction() {
        // Failures listed in the result are queued like pushed messages, and the user stays to
        // adjust. A clean finish removes the pick cache (unless suspended) and the title cache,
        // sets isFinishedFlag and leaves through quit. A request failure with errorNo 3 also
        // leaves.
        RequestEntity requestEntity = CombineNetRequest.pickFinishPickingTask(getData());
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, CombinePickDoneResult.class, new HttpRequestCallBack<CombinePickDoneResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombinePickDoneResult data) {
                hideProgressDialog();
                if (data != null) {
                    if (data.code == 0) {
                        if (data.result != null && data.result.failedList != null && data.result.failedList.size() > 0) {
                            msgInfoList.addAll(data.result.failedList);
                            handleOrderChangeMsg();
                        } else {
                            if (!isSuspend) {
                                CombineNativeDataUtils.removeNativeData();
                            }
                            CombineNativeDataUtils.removeNativeTitleData();
                            isFinishedFlag = true;
                            quit();
                        }
                    } else {
                        AlertToast(data.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                AlertToast(arg2);
                if (arg1 == 3) {
                    quit();
                }
            }
        });
    }

    private void quit() {
        // Type mode 5 with store combineUpWallType 1 opens the barcode step with the merged task
        // id and remaining time, without calling removeData. Every other case clears the stored
        // session and posts the tab switch. The screen always closes.
        if (CommonUtils.getTypeMode() == 5) {
            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
            if (storeInfo != null) {
                if (storeInfo.combineUpWallType == 1) {
                    Intent intent = new Intent(this, CombineBarCodeActivity.class);
                    intent.putExtra("mergePickTaskId", mergeTaskId);
                    intent.putExtra("persistTime", persistTime);
                    startActivity(intent);
                } else {
                    skipPreCombine();
                }
            } else {
                skipPreCombine();
            }
        } else {
            skipPreCombine();
        }
        finish();
    }

    private void skipPreCombine() {
        // Clears the stored session, restarts polling and posts CombineSkipTabEvent with 2 for
        // other subscribers.
        removeData();
        EventBus.getDefault().post(new CombineSkipTabEvent(2));
    }

    private void showOrderInfoChangeDialog(XgMsgInfo xgMsgInfo) {
        // Maps the message fields onto the dialog entity. Confirming reloads only the titles and
        // shows the note tips again; the pick list stays as it is.
        CombineOrderInfoModifyEntity combineOrderInfoModifyEntity = new CombineOrderInfoModifyEntity();
        if (xgMsgInfo != null) {
            combineOrderInfoModifyEntity.orderNo = xgMsgInfo.orderNo;
            combineOrderInfoModifyEntity.modifyDesc = xgMsgInfo.optName;
            combineOrderInfoModifyEntity.textColor = xgMsgInfo.textColor;
            combineOrderInfoModifyEntity.backgroundColor = xgMsgInfo.backgroundColor;
            combineOrderInfoModifyEntity.channelShort = xgMsgInfo.channelShort;
        }
        CombineOrderInfoModifyDialog combineOrderInfoModifyDialog = new CombineOrderInfoModifyDialog(this, combineOrderInfoModifyEntity, new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {

            }

            @Override
            public void rightBtnOnClick() {
                showTipFlag = true;
                queryPickingTitle(mergeTaskId);
            }
        });
        combineOrderInfoModifyDialog.setCanceledOnTouchOutside(false);
        combineOrderInfoModifyDialog.setCancelable(false);
        combineOrderInfoModifyDialog.show();
    }

    private void reportPointData(String eventId, String name) {
        // Every event is reported under the same page id and name.
        JDMAReporter.sendJDPointClick(eventId, name, "appNewPickingDetail", "拣货详情页", null);
    }

    /**
     * 获取退款订单待审核列表
     */
    private void queryPickRefundOrderInfo(String mergeTaskId) {
        // Runs silently, without a progress dialog. Failures and non-zero codes leave the panel as
        // it was, and code 0 with a null result hides it.
        RequestEntity requestEntity = CombineNetRequest.queryMergePickRefundOrderList(mergeTaskId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, AfterSalesPendingOrderResult.class,
                new HttpRequestCallBack<AfterSalesPendingOrderResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AfterSalesPendingOrderResult data) {
                        if (data != null && data.code == 0) {
                            handleAfterSalesPendingReview(data.result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                    }
                });
    }

    @Subscribe
    public void onEvent(PickAfterSalesReviewEvent pickAfterSalesReviewEvent) {
        // Confirming the dialog reloads the after-sales list.
        if (pickAfterSalesReviewEvent == null) return;
        if (!isFinishing()) {
            AfterSalesPendingReviewDialog afterSalesPendingReviewDialog = new AfterSalesPendingReviewDialog(this, pickAfterSalesReviewEvent, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {

                }

                @Override
                public void rightBtnOnClick() {
                    queryPickRefundOrderInfo(mergeTaskId);
                }
            });
            afterSalesPendingReviewDialog.setCancelable(false);
            afterSalesPendingReviewDialog.setCanceledOnTouchOutside(false);
            afterSalesPendingReviewDialog.show();
        }

    }
}
