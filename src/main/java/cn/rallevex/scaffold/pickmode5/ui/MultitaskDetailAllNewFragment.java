/*
 * Shows one merged multi-task pick order as a left list of SKU categories and a right sectioned
 * list of SKUs, and keeps the picking state of every SKU and bag in step with the user's actions.
 * The order comes from the fragment arguments in onCreate. onActivityCreated merges any locally
 * saved progress into it, and the views are bound and the adapters built from the same order
 * object. Each SkuOperationEventMode5 arriving on EventBus changes a Sku in place, saves the whole
 * order locally, and recomputes the progress count, the per-category finish map and
 * operateAllFlag. The finish button then sends a batch request built per pick task, and the
 * server's result code decides between navigation, per-task retry dialogs, adjust-order dialogs or
 * a PickCompleteEvent.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.PONativeUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.AdjustOrder;
import cn.rallevex.scaffold.entity.AdjustOrderResult;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FinishedOrderAdjustEvent;
import cn.rallevex.scaffold.listener.MultitaskDetailEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.PickingLongClickEvent;
import cn.rallevex.scaffold.listener.ShowTipsDialogEvent;
import cn.rallevex.scaffold.pickmode5.adapter.MultitaskPickCategoryAdapter;
import cn.rallevex.scaffold.pickmode5.entity.SkuOperationEventMode5;
import cn.rallevex.scaffold.pickmode6.ui.ConfluenceListActivity;
import cn.rallevex.scaffold.pickorder.adapter.CategoryLeftAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.pickorder.window.PickOrderAdjustConfirmDialog;
import cn.rallevex.scaffold.pickorderstore.entity.MultitaskFinishRequest;
import cn.rallevex.scaffold.pickorderstore.entity.MultitaskPickDoneResult;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.meetsl.scardview.SCardView;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.ViewGetter;
import com.qw.curtain.lib.shape.RoundShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host activity must be a MultitaskDetailNewActivity, because init, onEvent and the request
 * builders cast getActivity() to it for progress, step count and persistTime.
 */
public class MultitaskDetailAllNewFragment extends BaseFragment {
    ListView leftListView;
    /**
     * The right list shows one header row per category followed by that category's SKU rows, which
     * is the flat layout the left-list click and the scroll sync both count on.
     */
    PinnedHeaderListView rightListView;
    CategoryLeftAdapter leftAdapter;
    MultitaskPickCategoryAdapter rightAdapter;
    private LinearLayout taskToplayout;
    private LinearLayout topMemoTipLl;
    private FrameLayout finishedBtn;
    /**
     * The merged pick order. Every state change edits its Sku and BagInfo objects directly, and
     * this same object is what gets saved locally and read to build the finish request.
     */
    PickOrder order = null;
    private LinearLayout botton_btn;
    /**
     * True only when every SKU is either marked done (state 2) or lacking (state 1) with no
     * pending back-price work. When it is false, the finish button shows a hint dialog instead of
     * sending the request.
     */
    boolean operateAllFlag = false;
    /**
     * Reset to false on each recompute and set true when any SKU has state 1.
     */
    boolean quehuoFlag = false;
    //传递左边是否完成分类拣货
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<>();
    /**
     * Picked item count: for each state 1 SKU its realcount, and for each state 2 SKU its full
     * skuCount.
     */
    int progressValue = 0;
    /**
     * Set from outside this class. pickDone consumes it once so a pending finish is sent only one
     * time.
     */
    public boolean isNeedPickDone = false;
    /**
     * True only while the user is actively scrolling the right list. A left-item click clears it,
     * so the jump that setSelection causes does not feed back into the left selection.
     */
    private boolean isScroll = false;
    SCardView eyeCardview;
    Drawable eyeClose;
    Drawable eyeOpen;
    TextView tvEye;
    TextView eyeNum;
    /**
     * Merged task id from the arguments. It is sent with every finish request and used to query
     * adjust orders.
     */
    String mergePickTaskId = "";
    String showOutTip = "";
    /**
     * Makes sure the lack dialog appears at most once between two onActivityCreated calls.
     */
    private boolean isshowned = false;
    /**
     * One shared dialog for adding or removing the store flag. Both show methods return early
     * while it is still showing, so two taps cannot stack dialogs.
     */
    private CommonTitleDialog commonTitleDialog = null;
    /**
     * When this is 1, init hides the bottom buttons. The value is also passed to every right
     * adapter that is built.
     */
    int pageType = 0;
    /**
     * For a suspended order, progress is saved and removed per pick task id and never merged with
     * a saved record. Otherwise one shared picking record is used.
     */
    boolean isSuspend = false;
    //隐藏已拣商品
    boolean isHidePickedProduct = false;

    int ordersize = 0;
    /**
     * Set by mergeSkuData when a saved SKU that had progress gets reset because more bags now
     * exist. onActivityCreated reads it once, shows a notice and clears it.
     */
    private boolean showOrderInitFlag = false;//判断新添加订单是否重置了已拣商品

    //第三方
    TextView third;
    //第三方


    private CommonDialog skipAlertDialog;

    /**
     * No arguments are attached here. Without a later setArguments, order stays null and init
     * builds both adapters over empty lists.
     */
    public static MultitaskDetailAllNewFragment newInstance() {
        MultitaskDetailAllNewFragment fragment = new MultitaskDetailAllNewFragment();
        return fragment;
    }

    public PickOrder getPickOrder() {
        return order;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multitask_detail_all;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded so that re-creating the fragment cannot register twice.
        // onDestroy and destoryinitiative undo it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys "order", "mergePickTaskId", "isSuspend", "pageType" and "orderSize" must
            // match what the caller put in the bundle. A missing key yields null, false or 0.
            order = (PickOrder) bundle.getSerializable("order");
            mergePickTaskId = bundle.getString("mergePickTaskId");
            isSuspend = bundle.getBoolean("isSuspend");
            pageType = bundle.getInt("pageType");
            ordersize = bundle.getInt("orderSize");
        }
        isHidePickedProduct = SharePreferencesUtils.readBooleanConfig("key_isOpenHidePickedProduct", false, SSApplication.getInstance().getApplicationContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The merge must run before the flag check below, because mergeSkuData is what sets
        // showOrderInitFlag.
        handleInitPickOrderState();
        if (showOrderInitFlag) {
            showOrderInitDialog();//合并后自动重置多拣
            showOrderInitFlag = false;
        }
        // Lets the lack dialog show again for this new activity.
        isshowned = false;

        //初始化新手引导
        showGuideInPickListItem();
    }

    /**
     * Tells the user that items previously marked picked in a newly added task were reset to not
     * picked. The dialog can only be closed with its button, and it is skipped if the activity is
     * already finishing.
     */
    private void showOrderInitDialog() {
        CommonDialog dialog = new CommonDialog(getActivity(), "新添加的任务中有已标记拣完商品，已将该商品重置为未拣完", getString(R.string.iknow), new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        showView(view);

    }

    /**
     * Binds every view that init and the update methods use. The task header, memo tip and add
     * button are always hidden in this mode, and the eye card is always shown.
     */
    private void showView(View view) {
        taskToplayout = view.findViewById(R.id.taskToplayout);
        taskToplayout.setVisibility(View.GONE);
        topMemoTipLl = view.findViewById(R.id.topMemoTipLl);
        topMemoTipLl.setVisibility(View.GONE);
        botton_btn = view.findViewById(R.id.botton_btn);
        leftListView = view.findViewById(R.id.category_left_listview);
        rightListView = view.findViewById(R.id.category_right_listview);
        finishedBtn = view.findViewById(R.id.pickFinishFL);
        pickFinishTV = view.findViewById(R.id.pickFinishTV);
        FrameLayout pickAddFL = view.findViewById(R.id.pickAddFL);
        pickAddFL.setVisibility(View.GONE);
        eyeCardview = view.findViewById(R.id.eyeCardview);
        tvEye = view.findViewById(R.id.tvEye);
        eyeNum = view.findViewById(R.id.eyeNum);
        eyeCardview.setVisibility(View.VISIBLE);

        //第三方
        third = view.findViewById(R.id.third_tip);
        // Without a source title, the tip is still set, with empty text and colors.
        if (order != null && order.sourceTitle != null) {
            CommonUtils.setThirdTip(third, order.sourceTitle.channelAbbreviationName, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
        } else {
            CommonUtils.setThirdTip(third, "", "", "");
        }
        //第三方
        init();
    }

    private TextView pickFinishTV;

    /**
     * With no order or no categories, both adapters start over empty lists, so the lists render
     * empty instead of failing.
     */
    private void init() {
        if (order != null && order.skuCategorys != null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new MultitaskPickCategoryAdapter(getActivity(), order.skuCategorys, order.orderNosInfoList, order.orderIdList, pageType);
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<>());
            rightAdapter = new MultitaskPickCategoryAdapter(getActivity(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), pageType);
        }
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // Announces the current order and progress on EventBus and pushes the same progress to the
        // host activity.
        EventBus.getDefault().post(new MultitaskDetailEvent(order, progressValue));
        ((MultitaskDetailNewActivity) getActivity()).setPickProgress(progressValue);

        leftAdapter.setFinishindex(categoryfinishlist);

        pickFinishTV.setText(getResources().getString(R.string.all_picked_finished));

        // Applies the saved hide or show choice once at start. In the hide branch this builds a
        // new right adapter, replacing the one set just above.
        updateBottomHidePickedProductView(isHidePickedProduct);

        if (pageType == 1) {
            botton_btn.setVisibility(View.GONE);
            finishedBtn.setVisibility(View.GONE);
        }

        // The label only forwards its click, so the throttle and the finish logic live in one
        // handler.
        pickFinishTV.setOnClickListener(view -> finishedBtn.performClick());

        finishedBtn.setOnClickListener(v -> {
            // ClickUtils filters rapid repeat taps so that one press cannot send the finish
            // request twice.
            if (!ClickUtils.isNormalClick()) {
                return;
            }
            // A full request (null sub-result) goes out only when every SKU is settled. Otherwise
            // the user is told that all items must be marked first.
            if (operateAllFlag) {
                finishAction(null);
            } else {
                showFinishDialog();
            }
        });
        // Scrolls the right list to the header of the tapped category.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isScroll = false;
                leftAdapter.setSelectState(position);
                // Each earlier section takes its item count plus one header row. For sections of 3
                // and 2 items, tapping position 2 gives (3+1)+(2+1)=7, which is the header row of
                // the third section.
                int sum = 0;
                for (int i = 0; i < position; i++) {
                    sum += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(sum);
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                if (!isScroll) {
                    return;
                }

                // Selects the left row whose index equals the section of the first visible right
                // row. The loop only goes up to the number of left rows currently laid out, so a
                // section index at or past that count changes nothing.
                for (int i = 0; i < leftListView.getChildCount(); i++) {// 右边刷新左边
                    if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                        leftAdapter.setSelectState(i);
                        break;
                    }
                }
            }
        });

        //显示或隐藏已拣完商品
        eyeCardview.setOnClickListener(v -> {
            // Flips the flag, updates the list and icon, and then saves the new value to
            // preferences.
            if (isHidePickedProduct) {
                isHidePickedProduct = false;
                updateBottomHidePickedProductView(false);
            } else {
                isHidePickedProduct = true;
                updateBottomHidePickedProductView(true);
            }
            SharePreferencesUtils.writeBooleanConfig("key_isOpenHidePickedProduct", isHidePickedProduct, SSApplication.getInstance().getApplicationContext());
        });
    }

    /**
     * Switches the right list between showing every SKU and hiding picked ones, and swaps the eye
     * icon.
     */
    private void updateBottomHidePickedProductView(boolean isHidePickedProduct) {
        // On show, the adapter stops hiding. The list then jumps to the first visible row whose
        // SKU is untouched (realcount 0 and state 0), or to the top if no such row is in view.
        if (!isHidePickedProduct) {//点击显示被隐藏的条目，重置
            eyeNum.setVisibility(View.GONE);
            rightAdapter.setHide(false);

            int goTopPosition = 0;
            int firstPosition = rightListView.getFirstVisiblePosition();
            int lastPosition = rightListView.getLastVisiblePosition();
            for (int row = firstPosition; row <= lastPosition; row++) {
                int section = rightAdapter.getSectionForPosition(row);
                int indexs = rightAdapter.getPositionInSectionForPosition(row);
                // A negative index means the row is a section header, which has no SKU to check.
                if (indexs == -1) {
                    continue;
                }
                final Sku sku = order.skuCategorys.get(section).skuList.get(indexs);
                if (sku.realcount == 0 && sku.state == 0) {
                    goTopPosition = row;
                    break;
                }
            }
            // Both drawables are loaded once and given bounds, because setCompoundDrawables draws
            // nothing for a drawable without bounds.
            if (eyeOpen == null) {
                eyeOpen = getResources().getDrawable(R.mipmap.ic_eye_open);
                eyeOpen.setBounds(0, 0, eyeOpen.getMinimumWidth(), eyeOpen.getMinimumHeight());
            }
            tvEye.setCompoundDrawables(eyeOpen, null, null, null);
            rightAdapter.notifyDataSetChanged();
            rightListView.setSelection(goTopPosition);
        } else {
            if (eyeClose == null) {
                eyeClose = getResources().getDrawable(R.mipmap.ic_eye_close);
                eyeClose.setBounds(0, 0, eyeClose.getMinimumWidth(), eyeClose.getMinimumHeight());
            }
            eyeNum.setVisibility(View.VISIBLE);
            tvEye.setCompoundDrawables(eyeClose, null, null, null);

            updateEyeNum();

            // Hiding builds a fresh adapter instead of just calling setHide, and setting a new
            // adapter also returns the list to the top.
            rightAdapter = new MultitaskPickCategoryAdapter(getActivity(), order.skuCategorys, order.orderNosInfoList, order.orderIdList, pageType);
            rightAdapter.setHide(true);
            rightListView.setAdapter(rightAdapter);
        }
    }

    /**
     * Recounts the number in the eye badge and refreshes the right list in every case. When picked
     * items are shown, it only refreshes.
     */
    private void updateEyeNum() {
        if (!isHidePickedProduct) {
            rightAdapter.notifyDataSetChanged();
            return;
        }
        int size = order.skuCategorys.size();
        int num = 0;
        for (int i = 0; i < size; i++) {
            List<Sku> skuList = order.skuCategorys.get(i).skuList;
            if (skuList != null && skuList.size() > 0) {
                int skuNum = skuList.size();
                for (int j = 0; j < skuNum; j++) {
                    // Counts the skuCount of every SKU that is not untouched. For example, with
                    // SKUs (realcount 0, state 0, count 4) and (realcount 2, state 1, count 5),
                    // the badge shows 5.
                    if (!(skuList.get(j).realcount == 0 && skuList.get(j).state == 0)) {
                        num += skuList.get(j).skuCount;
                    }
                }
            }
        }
        eyeNum.setText(num + "");
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Returns 1 when the local database holds any store-flag row for this SKU, otherwise 0.
     */
    private int getStoreFlag(String skuId) {
        int state = 0;
        List<StoreFlagOperationT> storeFlagOperationT = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        if (storeFlagOperationT != null && storeFlagOperationT.size() > 0) {
            state = 1;
        }
        return state;
    }

    /**
     * Asks before deleting every local store-flag row for the SKU. After a deletion the right list
     * is refreshed so the row shows the change.
     */
    private void showRemoveStoreFlag(final Sku sku) {
        if (commonTitleDialog != null && commonTitleDialog.isShowing()) {
            return;
        }
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }

    private void removeStoreFlagDB(String skuId) {
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }

    /**
     * Asks before adding the SKU to the local store-flag table. The insert is skipped when a row
     * already exists.
     */
    private void showAddStoreFlag(final Sku sku) {
        if (commonTitleDialog != null && commonTitleDialog.isShowing()) {
            return;
        }
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }

    CommonDialog commonDialog = null;

    /**
     * Non-cancelable dialog that only shows the message. It reuses the commonDialog field, so
     * hideDialog can close it.
     */
    private void memoDialog(String message) {
        commonDialog = new CommonDialog(getActivity(), message,
                getString(R.string.iknow), new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Dismisses whichever shared dialogs exist. Both fields keep their references after this.
     */
    public void hideDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        if (commonTitleDialog != null) {
            commonTitleDialog.dismiss();
        }
    }

    /**
     * Clears the flag before sending, so a second call does nothing until the flag is set again.
     */
    public void pickDone() {
        if (isNeedPickDone) {
            isNeedPickDone = false;
            finishAction(null);
        }
    }

    /**
     * Sends the batch finish request. With a null sub-result it covers every task; otherwise it
     * covers only the tasks whose sub-result code is 1.
     */
    private void finishAction(MultitaskPickDoneResult subResult) {
        RequestEntity requestEntity = subResult == null ? PlatformNetRequest.batchFinishPickingTask(getData()) :
                PlatformNetRequest.batchFinishPickingTask(getNeedRetryData(subResult, getData()));
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, MultitaskPickDoneResult.class,
                new HttpRequestCallBack<MultitaskPickDoneResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(MultitaskPickDoneResult result) {
                        hideProgressDialog();
                        // A null result only hides the progress dialog, and nothing else happens.
                        if (result != null) {
                            if (result.code == 0) {
                                //拣单完成删除本地保存数据
                                if (isSuspend) {
                                    //挂单删除
                                    if (!(order.pickTaskIdList == null || order.pickTaskIdList.size() <= 0)) {
                                        for (int i = 0; i < order.pickTaskIdList.size(); i++) {
                                            PONativeUtils.removeSuspendPickingOrder(order.pickTaskIdList.get(i));
                                        }
                                    }
                                } else {
                                    PONativeUtils.removePickingOrder();
                                }
                                // A non-empty detail is used as the next merged task id. Stores
                                // with pickMode 6 go to the confluence list, and all others go to
                                // the scan screen; both carry isSuspend and the activity's
                                // persistTime.
                                if (TextUtils.isEmpty(result.detail)) {
                                    AlertToast(result.msg);
                                } else {
                                    if (CommonUtils.getSelectedStoreInfo().pickMode != null && CommonUtils.getSelectedStoreInfo().pickMode == 6) {
                                        Intent intent = new Intent(getActivity(), ConfluenceListActivity.class);
                                        intent.putExtra("mergePickTaskId", result.detail);
                                        intent.putExtra("isSuspend", isSuspend);
                                        intent.putExtra("persistTime", ((MultitaskDetailNewActivity) getActivity()).persistTime);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), MultitaskScanActivity.class);
                                        intent.putExtra("mergePickTaskId", result.detail);
                                        intent.putExtra("isSuspend", isSuspend);
                                        intent.putExtra("persistTime", ((MultitaskDetailNewActivity) getActivity()).persistTime);
                                        startActivity(intent);
                                    }
                                }
                                quit();
                            } else if (result.code == 1 || result.code == 2) {
                                // code返回1或者2 需要对每个result里面的单个合单任务进行重试
                                if (result.result.size() > 0) {
                                    ThreadPool.postOnUiDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorDialog(result.result.get(0), result);
                                        }
                                    }, 100);

                                }
                            } else if (result.code == 41003) {
                                EventBus.getDefault().post(new ChangeOrderEvent(result.msg, ""));
                            } else if (result.code == 900118) {
                                adjustOrderIndex = 0;
                                queryAdjustOrder();
                            } else if (result.code == 900410) {
                                quit();
                            } else if (result.code == 900411) {
                                // Code 900411 opens the pack order list for the merged task in
                                // detail, and then completes as success does.
                                Intent intent = new Intent(getActivity(), PackOrderListActivity.class);
                                intent.putExtra("mergeTaskId", result.detail);
                                intent.putExtra("PageType", 1);
                                startActivity(intent);
                                quit();
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo,
                                          String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                        // An errorNo of 3 also ends the screen after the toast. Any other failure
                        // leaves the user here so they can try again.
                        if (errorNo == 3) {
                            quit();
                        }
                    }
                });
    }

    /**
     * Position in the adjust-order list shown by the dialog chain. Both queryAdjustOrder and its
     * success path reset it to 0.
     */
    private int adjustOrderIndex = 0;

    /**
     * Fetches the orders that need adjusting for this merged task. Only code 0 with a non-empty
     * list starts the dialog chain; any other code is silently dropped.
     */
    private void queryAdjustOrder() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishPickOrderQueryAdjustOrders(mergePickTaskId),
                AdjustOrderResult.class, new HttpRequestCallBack<AdjustOrderResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(AdjustOrderResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            final List<AdjustOrder> orderList = result.result;
                            if (orderList != null && orderList.size() > 0) {
                                adjustOrderIndex = 0;
                                showPickOrderAdjustConfirmDialog(orderList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo,
                                          String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * Shows one adjust dialog per order in sequence. Each confirmation advances the shared index
     * and shows the next dialog. After the last one, FinishedOrderAdjustEvent is posted; for 3
     * orders that means indices 0, 1, 2 and then the event.
     */
    private void showPickOrderAdjustConfirmDialog(final List<AdjustOrder> orderList) {
        final AdjustOrder currentOrder = orderList.get(adjustOrderIndex);
        PickOrderAdjustConfirmDialog adjustConfirmDialog = new PickOrderAdjustConfirmDialog(getActivity(),
                currentOrder.orderNo, currentOrder.skuInfoList, new MyListener() {
            @Override
            public void onHandle(Object arg) {
                if (adjustOrderIndex < orderList.size() - 1) {
                    adjustOrderIndex++;
                    showPickOrderAdjustConfirmDialog(orderList);
                } else {
                    EventBus.getDefault().post(new FinishedOrderAdjustEvent());
                }
            }
        });
        adjustConfirmDialog.show();
    }

    /**
     * Goes through per-task failures one at a time. A code 1 entry retries every code 1 task still
     * in the list. Any other entry is dropped and the next one is shown, and when none remain the
     * screen quits.
     */
    private void errorDialog(final MultitaskPickDoneResult.MultitaskPickDone multitaskPickDone, final MultitaskPickDoneResult result) {
        // When detached, no dialog can be shown, so the same decision is made right away using
        // only the head entry.
        if (!isAdded()) {
            if (multitaskPickDone != null && multitaskPickDone.code == 1) {
                finishAction(result);
            } else {
                quit();
            }
        } else {
            try {
                commonDialog = new CommonDialog(getActivity(), multitaskPickDone.msg,
                        getString(R.string.filter_confirm),
                        new DialogTwoBtnInterface() {
                            @Override
                            public void rightBtnInterface() {
                                if (multitaskPickDone != null && multitaskPickDone.code == 1) {
                                    finishAction(result);
                                } else {
                                    // For example, with [A code 2, B code 1, C code 1]: confirming
                                    // A removes it, B is shown, and confirming B retries both B
                                    // and C.
                                    result.result.remove(0);
                                    if (result.result.size() > 0) {
                                        errorDialog(result.result.get(0), result);
                                    } else {
                                        quit();
                                    }
                                }

                            }

                            @Override
                            public void leftBtnInterface() {

                            }
                        });
                commonDialog.setCancelable(false);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Dialog that closes the screen once its button is confirmed.
     */
    private void errorDialog(String errorMessage) {
        commonDialog = new CommonDialog(getActivity(), errorMessage,
                getString(R.string.filter_confirm),
                new DialogTwoBtnInterface() {
                    @Override
                    public void rightBtnInterface() {
                        quit();
                    }

                    @Override
                    public void leftBtnInterface() {
                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Every exit path of this fragment ends by posting PickCompleteEvent.
     */
    private void quit() {
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    /**
     * Explains that every item must be marked before the whole pick can be finished. It reuses
     * commonDialog, so the confirm button dismisses it through that field.
     */
    private void showFinishDialog() {
        commonDialog = new CommonDialog(getActivity(), "所有商品标记后才能操作全部拣货完成", "确定",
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

    /**
     * 更新背回价签订单销售总价的状态（背回价签可打印）
     *
     * @param event
     */
    @Subscribe
    public void onEvent(BackPriceConfirmEvent event) {
        if (event == null) {
            return;
        }
        if (event.from == 1) {
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);
            //更新状态
            SkuOperationEventMode5 pickingEvent = new SkuOperationEventMode5(event.skuId,
                    event.fatherIndex, event.sonIndex, 3, 0, 2);
            EventBus.getDefault().post(pickingEvent);

        } else if ((event.from == 2)) {
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);//更新扫描回传
            MultitaskPickCategoryAdapter multitaskPickCategoryAdapter = this.rightAdapter;
            if (multitaskPickCategoryAdapter != null) {
                multitaskPickCategoryAdapter.notifyDataSetChanged();
            }

        } else if ((event.from == 3)) {
            //更新状态
            SkuOperationEventMode5 pickingEvent = new SkuOperationEventMode5(event.skuId,
                    event.fatherIndex, event.sonIndex, 3, 0, 2);
            EventBus.getDefault().post(pickingEvent);

        } else if ((event.from == 4)) {
            updateSkuBackPriceState2(event.fatherIndex, event.sonIndex);//更新扫描回传
            //更新状态
            SkuOperationEventMode5 pickingEvent = new SkuOperationEventMode5(event.skuId,
                    event.fatherIndex, event.sonIndex, 3, 0, 2);
            EventBus.getDefault().post(pickingEvent);
        }
    }

    /**
     * 更新背回价签状态
     *
     * @param fatherIndex
     * @param sonIndex
     */
    private void updateSkuBackPriceState(int fatherIndex, int sonIndex) {
        if (order.skuCategorys != null && fatherIndex < order.skuCategorys.size()) {
            SkuCategory skuCategory = order.skuCategorys.get(fatherIndex);
            if (skuCategory != null && skuCategory.skuList != null && sonIndex < skuCategory.skuList.size()) {
                Sku sku = skuCategory.skuList.get(sonIndex);
                if (sku != null && sku.noStandardProductBackPrice != 2 && sku.orderBoughtList != null) {
                    for (int i = 0; i < sku.orderBoughtList.size(); i++) {
                        OrderBoughtAmount info = sku.orderBoughtList.get(i);
                        if (info != null && info.canBackPrice == 1) {
                            info.canBackPrice = 3;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the SKU's back-price sign as finished, using the same index bounds checks as above.
     */
    private void updateSkuBackPriceState2(int fatherIndex, int sonIndex) {
        if (order.skuCategorys != null && fatherIndex < order.skuCategorys.size()) {
            SkuCategory skuCategory = order.skuCategorys.get(fatherIndex);
            if (skuCategory != null && skuCategory.skuList != null && sonIndex < skuCategory.skuList.size()) {
                Sku sku = skuCategory.skuList.get(sonIndex);
                if (sku != null) {
                    sku.canBackPriceSignFinish = 1;
                }
            }
        }
    }

    /**
     * Applies one SKU action, then saves the whole order and recomputes all derived state. Because
     * of the catch, a bad index or missing list skips the action but still runs the save and
     * recompute below.
     */
    @Subscribe
    public void onEvent(SkuOperationEventMode5 skuOperationEventMsg) {
        showOutTip = "";
        try {
            Sku sku = order.skuCategorys.get(skuOperationEventMsg.fatherIndex).skuList.get(skuOperationEventMsg.sonIndex);
            // 标记完成
            if (skuOperationEventMsg.scanType == 1) {
                sku.state = 2;
                sku.realcount = sku.skuCount;
                if (sku.realcount > 1 || sku.combinationNum > 0) {
                    sku.isShowHintView = true;
                }
            } else if (skuOperationEventMsg.scanType == 2) {
                // With scanType 2, a SKU that was already lacking (state 1) keeps its counts. Any
                // other SKU gets full counts, both in total and in every bag.
                if (sku.state != 1) {
                    sku.realcount = sku.skuCount;
                    setSkuRealCount(sku);
                }
                sku.state = 2;
                if (sku.realcount > 1 || sku.combinationNum > 0) {
                    sku.isShowHintView = true;
                }

            }

            // After the scanType step, type 0 zeroes every bag count unless the order is
            // suspended, type 2 fills every bag, and type 1 shows the lack notice at most once.
            if (skuOperationEventMsg.type == 0) {
                if (!isSuspend) {
                    resetSkuRealCount(sku);
                }
            } else {
                if (skuOperationEventMsg.type == 2) {
                    setSkuRealCount(sku);
                }
                if (skuOperationEventMsg.type == 1) {
                    if (!isshowned) {
                        isshowned = true;
                        quehuoDialog(getActivity().getResources().getString(R.string.maizeng_jian_quehuo));
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saving on every event means reopening the screen restores progress through
        // handleInitPickOrderState.
        if (isSuspend) {
            //挂单保存
            if (!(order.pickTaskIdList == null || order.pickTaskIdList.size() <= 0)) {
                for (int i = 0; i < order.pickTaskIdList.size(); i++) {
                    PONativeUtils.saveSuspendPickingOrder(order.pickTaskIdList.get(i), order);
                }
            }
        } else {
            //拣货保存
            PONativeUtils.savePickingOrder(order);
        }

        handlePickOrderState();
        ((MultitaskDetailNewActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();
        updateEyeNum();
        // Once everything is settled, the guide pointing at the finish button may appear.
        if (operateAllFlag) {
            showGuideInBottomFinishPickBtn();
        }
    }

    /**
     * 重置现货数据
     *
     * @param sku
     */
    private void resetSkuRealCount(Sku sku) {
        List<BagInfo> bagInfoList = sku.bagInfoList;
        for (int i = 0, len = bagInfoList.size(); i < len; i++) {
            bagInfoList.get(i).realCount = 0;
        }
    }

    /**
     * 将每个分袋的已拣件数设为应拣件数
     *
     * @param sku 商品
     */
    private void setSkuRealCount(Sku sku) {
        List<BagInfo> bagInfoList = sku.bagInfoList;
        for (int i = 0, len = bagInfoList.size(); i < len; i++) {
            bagInfoList.get(i).realCount = bagInfoList.get(i).skuCount;
        }
    }

    /**
     * Loads the saved progress record, merges it into the order for non-suspended picks, saves the
     * result, and then recomputes the same derived state as handlePickOrderState. The saved record
     * is read before the null check on order, and a suspended order is looked up by its first pick
     * task id.
     */
    public void handleInitPickOrderState() {
        PickOrder saveOrder = null;
        if (isSuspend) {
            saveOrder = PONativeUtils.getSuspendPickingOrder(order.pickTaskIdList.get(0));
        } else {
            saveOrder = PONativeUtils.getPickingOrder();
        }
        if (order == null) {
            return;
        }
        if (saveOrder != null) {
            //挂单不用合并
            if (!isSuspend) {
                //合并拣货过程保存的数据，修改状态，件数
                mergeNativeRecord(order, saveOrder);
            }
            if (isSuspend) {
                for (int i = 0; i < order.pickTaskIdList.size(); i++) {
                    PONativeUtils.saveSuspendPickingOrder(order.pickTaskIdList.get(i), order);
                }
            } else {
                PONativeUtils.savePickingOrder(order);
            }
        }
        // Start from "all settled" and clear it on the first SKU that is neither done nor a
        // cleared lack.
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> skuCategorys = order.skuCategorys;
            int categorySize = skuCategorys.size();
            for (int i = 0; i < categorySize; i++) {
                List<Sku> skulist = skuCategorys.get(i).skuList;

                int skuSize = skulist.size();
                int categoryValue = 2;
                for (int INDEX = 0; INDEX < skuSize; INDEX++) {
                    Sku sku = skulist.get(INDEX);
                    // For example, a category with SKU A (state 2, skuCount 4) and SKU B (state 1,
                    // realcount 1) adds 5 to progressValue and records category value 1.
                    if (sku.state == 1) {
                        quehuoFlag = true;
                        progressValue += sku.realcount;
                        categoryValue = 1;

                        boolean isScanBackPrice = CommonUtils.isScanBackPrice();
                        if (isScanBackPrice) {
                            int v = canBackPriceState(sku);
                            // When back-price scanning is on, a lacking SKU with picked items
                            // still blocks finishing if a back price is pending or it is a
                            // non-standard back-price item.
                            if ((v == 1 || sku.noStandardProductBackPrice == 1 || sku.noStandardProductBackPrice == 2) && sku.realcount > 0) {
                                operateAllFlag = false;
                            }
                        }

                    } else if (sku.state == 2) {
                        progressValue += sku.skuCount;
                    } else {
                        operateAllFlag = false;
                        if (categoryValue == 2) {
                            categoryValue = 0;
                        }


                    }
                }
                categoryfinishlist.put(i, categoryValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Here the badge shows the progress count. This is not the same number updateEyeNum
        // computes. It also assumes the views are already bound.
        if (isHidePickedProduct) {
            eyeNum.setText(String.valueOf(progressValue));
        }
    }

    /**
     * Turns the distinct non-zero canBackPrice values of a SKU into one state. Any 1 gives 1. A
     * single 2 or a single 3 gives that value. No values gives 0. A mix such as {2,3} keeps the
     * default of 3, and a null SKU gives 0.
     */
    private int canBackPriceState(Sku sku) {
        int v = 3;

        HashSet<Integer> stateSet = new HashSet<>(3);
        if (sku != null) {
            if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
                for (int j = 0; j < sku.orderBoughtList.size(); j++) {
                    OrderBoughtAmount info = sku.orderBoughtList.get(j);
                    if (info != null && info.canBackPrice != 0) {
                        stateSet.add(info.canBackPrice);
                    }
                }
            }
        }
        if (stateSet.contains(1)) {
            v = 1;
        } else if (stateSet.size() <= 1) {
            if (stateSet.contains(2)) {
                v = 2;
            } else if (stateSet.contains(3)) {
                v = 3;
            } else {
                v = 0;
            }
        }
        return v;
    }

    /**
     * Merges only when every task in the saved record is still part of this merged order. For
     * current [t1,t2,t3], saved [t1,t2] is merged, while saved [t1,t4] is ignored. An exception
     * part way through leaves the SKUs merged so far.
     */
    private void mergeNativeRecord(PickOrder order, PickOrder saveOrder) {
        try {
            if (order == null || saveOrder == null) {
                return;
            }
            if (order.pickTaskIdList == null || saveOrder.pickTaskIdList == null) {
                return;
            } else {
                if (!order.pickTaskIdList.containsAll(saveOrder.pickTaskIdList)) {
                    return;
                }
            }
            List<SkuCategory> skuCategorys = order.skuCategorys;
            int categorySize = skuCategorys.size();
            for (int i = 0; i < categorySize; i++) {
                List<Sku> skulist = skuCategorys.get(i).skuList;

                int skuSize = skulist.size();
                for (int INDEX = 0; INDEX < skuSize; INDEX++) {
                    Sku sku = skulist.get(INDEX);
                    mergeSkuData(sku, saveOrder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies saved progress into one SKU, taking the first saved SKU with the same skuId. A SKU
     * with no saved match keeps its incoming values.
     */
    private void mergeSkuData(Sku sku, PickOrder saveOrder) {
        List<SkuCategory> skuCategorys = saveOrder.skuCategorys;
        int categorySize = skuCategorys.size();
        boolean findFlag = false;
        for (int i = 0; i < categorySize; i++) {
            List<Sku> skulist = skuCategorys.get(i).skuList;
            int skuSize = skulist.size();
            for (int INDEX = 0; INDEX < skuSize; INDEX++) {
                Sku saveSku = skulist.get(INDEX);
                if (saveSku.skuId.equals(sku.skuId)) {
                    List<BagInfo> bagInfoList = sku.bagInfoList;
                    //如果多拣分袋数据结构变化，不用保存，需要初始化，状态未拣完
                    if (saveSku.bagInfoList.size() < sku.bagInfoList.size()) {
                        for (int INDEX1 = 0, len = bagInfoList.size(); INDEX1 < len; INDEX1++) {
                            bagInfoList.get(INDEX1).realCount = 0;
                        }
                        sku.state = 0;
                        if (saveSku.state != 0) {
                            showOrderInitFlag = true;
                        }
                    } else {
                        //只保存状态和已拣件数
                        for (int INDEX1 = 0, len = bagInfoList.size(); INDEX1 < len; INDEX1++) {
                            mergeBagInfo(bagInfoList.get(INDEX1), saveSku.bagInfoList);
                        }
                        sku.state = saveSku.state;
                    }
                    // The total is always rebuilt from the bags, so it matches what the finish
                    // request will report.
                    sku.realcount = getTotalRealCount(sku.bagInfoList);
                    // A saved lacking SKU whose bags are all full becomes done.
                    if (sku.state == 1) {
                        setPickingState(sku);
                    }
                    findFlag = true;
                    break;
                }
            }
            if (findFlag) {
                break;
            }
        }
    }

    /**
     * Takes the saved count for the bag with the same taskId, capped at the bag's required count.
     * A saved count of 5 for a bag needing 3 becomes 3, and a bag with no saved match keeps its
     * count.
     */
    private void mergeBagInfo(BagInfo newBagInfo, List<BagInfo> saveBagInfoList) {
        for (int i = 0, len = saveBagInfoList.size(); i < len; i++) {
            BagInfo saveBagInfo = saveBagInfoList.get(i);
            if (saveBagInfo.taskId.equals(newBagInfo.taskId)) {
                newBagInfo.realCount = saveBagInfo.realCount;
                if (newBagInfo.realCount > newBagInfo.skuCount) {
                    newBagInfo.realCount = newBagInfo.skuCount;
                }
                break;
            }
        }
    }

    private int getTotalRealCount(List<BagInfo> bagInfoList) {
        int totalRealCount = 0;
        for (int i = 0, len = bagInfoList.size(); i < len; i++) {
            BagInfo bagInfo = bagInfoList.get(i);
            totalRealCount += bagInfo.realCount;
        }
        return totalRealCount;
    }

    /**
     * Promotes the SKU to state 2 only when every bag's count equals its required count. An empty
     * bag list also counts as all full.
     */
    private void setPickingState(Sku sku) {
        List<BagInfo> bagInfoList = sku.bagInfoList;
        int totalFinishCount = 0;
        for (int i = 0, len = bagInfoList.size(); i < len; i++) {
            if (bagInfoList.get(i).realCount == bagInfoList.get(i).skuCount) {
                totalFinishCount++;
            }
        }
        if (totalFinishCount == bagInfoList.size()) {
            sku.state = 2;
        }
    }

    /**
     * Non-cancelable notice shown the first time a gift item is reported lacking.
     */
    private void quehuoDialog(String message) {
        commonDialog = new CommonDialog(getActivity(), message,
                getString(R.string.iknow), new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Recomputes operateAllFlag, quehuoFlag, progressValue and the category map from the current
     * order, using the same rules as handleInitPickOrderState. A null order leaves the previous
     * values, and an exception leaves them partly rebuilt.
     */
    public void handlePickOrderState() {
        if (order == null) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> skuCategorys = order.skuCategorys;
            int categorySize = skuCategorys.size();
            for (int i = 0; i < categorySize; i++) {
                List<Sku> skulist = skuCategorys.get(i).skuList;

                int skuSize = skulist.size();
                int categoryValue = 2;
                for (int INDEX = 0; INDEX < skuSize; INDEX++) {
                    Sku sku = skulist.get(INDEX);
                    if (sku.state == 1) {
                        quehuoFlag = true;
                        progressValue += sku.realcount;
                        categoryValue = 1;

                        boolean isScanBackPrice = CommonUtils.isScanBackPrice();
                        if (isScanBackPrice) {
                            int v = canBackPriceState(sku);
                            if ((v == 1 || sku.noStandardProductBackPrice == 1 || sku.noStandardProductBackPrice == 2) && sku.realcount > 0) {
                                operateAllFlag = false;
                            }
                        }

                    } else if (sku.state == 2) {
                        progressValue += sku.skuCount;
                    } else {
                        operateAllFlag = false;
                        if (categoryValue == 2) {
                            categoryValue = 0;
                        }


                    }
                }
                categoryfinishlist.put(i, categoryValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 更新数据库-标记
     *
     * @param skuId
     */
    public void saveStoreFlagOperation(String skuId) {
        StoreFlagOperationT storeFlagOperationT = new StoreFlagOperationT();
        storeFlagOperationT.skuId = skuId;
        storeFlagOperationT.state = 1;
        saveStoreFlagOperationT(storeFlagOperationT);
    }

    private void saveStoreFlagOperationT(StoreFlagOperationT storeFlagOperationT) {
        List<StoreFlagOperationT> storeFlagOperationTs =
                DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(storeFlagOperationT.skuId);
        if (storeFlagOperationTs == null || storeFlagOperationTs.size() <= 0) {
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(storeFlagOperationT);
        }
    }

    /**
     * Public early teardown: stops event delivery and closes the shared dialogs. Unlike onDestroy,
     * it does not touch the adapter's timers.
     */
    public void destoryinitiative() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideDialog();
        // The adapter's timers are cancelled here so none outlive the fragment.
        if (rightAdapter != null) {
            rightAdapter.cancelAllTimers();
        }
    }

    /**
     * Builds one entry per pick task. Each entry has one SKU row for every bag in the order whose
     * taskId matches that task. Each row carries the bag's required and picked counts, and
     * lackFlag 1 when the SKU is lacking.
     */
    private MultitaskFinishRequest getData() {
        MultitaskFinishRequest finishRequest = new MultitaskFinishRequest();
        finishRequest.pickingSteps = ((MultitaskDetailNewActivity) getActivity()).getStepCount();
        finishRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // The current time in milliseconds serves as traceId, so every build gets its own id.
        finishRequest.traceId = String.valueOf(System.currentTimeMillis());
        finishRequest.mergePickTaskId = mergePickTaskId;
        for (int i = 0; i < order.pickTaskIdList.size(); i++) {
            MultitaskFinishRequest.MultitaskSku multitaskSku = new MultitaskFinishRequest.MultitaskSku();
            for (int p = 0; p < order.skuCategorys.size(); p++) {
                for (int q = 0; q < order.skuCategorys.get(p).skuList.size(); q++) {
                    for (int s = 0; s < order.skuCategorys.get(p).skuList.get(q).bagInfoList.size(); s++) {
                        // For example, a SKU with bags t1 (2 needed) and t2 (1 needed) adds a row
                        // with skuCount 2 to the t1 entry and a row with skuCount 1 to the t2
                        // entry.
                        if (TextUtils.equals(order.skuCategorys.get(p).skuList.get(q).bagInfoList.get(s).taskId, order.pickTaskIdList.get(i))) {
                            List<Sku> skuList = order.skuCategorys.get(p).skuList;
                            BagInfo bagInfo = order.skuCategorys.get(p).skuList.get(q).bagInfoList.get(s);
                            cn.rallevex.scaffold.pickorderstore.entity.Sku sku = new cn.rallevex.scaffold.pickorderstore.entity.Sku();
                            sku.skuId = skuList.get(q).skuId;
                            sku.sku = skuList.get(q).skuId;
                            sku.skuCount = bagInfo.skuCount;
                            if (order.skuCategorys.get(p).skuList.get(q).state == 2 && bagInfo.realCount == bagInfo.skuCount) {
                                sku.realcount = bagInfo.skuCount;
                            } else {
                                sku.realcount = bagInfo.realCount;
                            }
                            sku.count = sku.skuCount;
                            if (skuList.get(q).state == 1) {
                                sku.lackFlag = 1;
                            } else {
                                sku.lackFlag = 0;
                            }
                            multitaskSku.skuList.add(sku);
                        }
                    }
                }
            }
            multitaskSku.taskId = order.pickTaskIdList.get(i);
            finishRequest.mergeSkuList.add(multitaskSku);
        }
        return finishRequest;
    }

    /**
     * 根据接口返回结果，选择code等于1的
     *
     * @param subResult
     * @param finishRequest
     * @return
     */
    private MultitaskFinishRequest getNeedRetryData(MultitaskPickDoneResult subResult, MultitaskFinishRequest finishRequest) {
        MultitaskFinishRequest retryFinishRequest = new MultitaskFinishRequest();
        retryFinishRequest.pickingSteps = ((MultitaskDetailNewActivity) getActivity()).getStepCount();
        retryFinishRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        retryFinishRequest.traceId = String.valueOf(System.currentTimeMillis());
        retryFinishRequest.mergePickTaskId = mergePickTaskId;
        for (int i = 0; i < subResult.result.size(); i++) {
            for (int j = 0; j < finishRequest.mergeSkuList.size(); j++) {
                if (TextUtils.equals(subResult.result.get(i).pickTaskId, finishRequest.mergeSkuList.get(j).taskId) && subResult.result.get(i).code == 1) {
                    retryFinishRequest.mergeSkuList.add(finishRequest.mergeSkuList.get(j));
                }
            }
        }
        return retryFinishRequest;
    }

    @Subscribe
    public void onEvent(PickingLongClickEvent pickingLongClickEvent) {
    }

    //======================================商品详情查看=====================================
    @Subscribe
    public void handleSkipGoodsInfoEvent(PickDetailLongClickEvent event) {
        boolean visibleHint = getUserVisibleHint();
        if (event != null && getActivity() != null && visibleHint && !TextUtils.isEmpty(event.skuId)
                && !CommonUtils.isXCModel()) {
            showSkipDialog(event.skuId);
        }
    }


    /**
     * Any open skip dialog is dismissed first, so only one exists. Confirming opens the goods
     * detail page through the route, with the SKU id in the query.
     */
    private void showSkipDialog(String skuId) {
        if (this.skipAlertDialog != null && this.skipAlertDialog.isShowing()) {
            this.skipAlertDialog.dismiss();
        }

        skipAlertDialog = new CommonDialog(getActivity(), "是否编辑商品仓内数据？", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    String route = "openPage://flutterPage_goods_detail?query_sku_id=" + skuId + "&fromType=0";
                    PageRouter.openPageByUrl(getActivity(), route);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void leftBtnInterface() {

            }
        });
        skipAlertDialog.show();
    }


    /**
     * 关闭跳转弹框
     */
    private void hideSkipDialog() {
        if (skipAlertDialog != null) {
            if (skipAlertDialog.isShowing()) {
                skipAlertDialog.dismiss();
            }
            skipAlertDialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes touches so taps on empty areas do not reach the activity views underneath.
        view.setClickable(true);//禁止点击穿透到activity
    }

    @Override
    public void onStop() {
        super.onStop();
        hideSkipDialog();
    }

    /**
     * 所有商品完成标记后，引导用户点击全部拣货完成按钮
     */
    private void showGuideInBottomFinishPickBtn() {
        if (CommonUtils.isShowGuide("key_guide_mode6_finishjh") && CommonUtils.getSelectedStoreInfo().pickMode != null &&
                CommonUtils.getSelectedStoreInfo().pickMode == 6) {
            try {
                Curtain curtain = new Curtain(this)
                        .with(pickFinishTV, false)
                        .withShape(pickFinishTV, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 25)))
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {
                            @Override
                            public void onShow(IGuide iGuide) {
                                try {
                                    CommonUtils.saveGuideState("key_guide_mode6_finishjh", true);
                                    RelativeLayout view = (RelativeLayout) iGuide.findViewByIdInTopView(R.id.layout11);

                                    TextView textView = new TextView(getActivity());
                                    textView.setText("所有商品均标记拣完后请点击\"全部拣货完成\"完成拣货任务");
                                    textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                    textView.setBackgroundResource(R.drawable.bg_guide_bottom_hint_center);
                                    textView.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0, DPPXUtils.dip2px(SSApplication.getInstance(), 10), DPPXUtils.dip2px(SSApplication.getInstance(), 5));
                                    textView.setGravity(Gravity.CENTER_VERTICAL);//居中对齐
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The hint sits 60 dp above the bottom, centred horizontally,
                                    // so that it is next to the finish button.
                                    lp.bottomMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 60);
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    lp.width = DPPXUtils.dip2px(SSApplication.getInstance(), 270);
                                    lp.height = DPPXUtils.dip2px(SSApplication.getInstance(), 65);
                                    textView.setLayoutParams(lp);
                                    view.addView(textView);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            iGuide.dismissGuide();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDismiss(IGuide iGuide) {

                            }
                        });
                curtain.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在第一个商品条目上显示标记完成的新手引导
     */
    private void showGuideInPickListItem() {
        if (CommonUtils.isShowGuide("key_guide_mode6_startjh") && CommonUtils.getSelectedStoreInfo().pickMode != null &&
                CommonUtils.getSelectedStoreInfo().pickMode == 6) {
            // Posting waits until the list has laid out its rows, so the row lookup below can find
            // a view.
            rightListView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Index 1 is the row after the first section header in the
                        // header-then-items layout. If no view is there, neither the guide nor
                        // ShowTipsDialogEvent is shown.
                        View childAt = ViewGetter.getFromAdapterView(rightListView, 1);
                        if (childAt == null) {
                            return;
                        }
                        View startPickBtn = childAt.findViewById(R.id.btn_fangru);
                        Curtain curtain = new Curtain(MultitaskDetailAllNewFragment.this)
                                .withPadding(startPickBtn, 15)
                                .withPadding(childAt.findViewById(R.id.goods_count), 1)
                                .setTopView(R.layout.layout_curtain_fullscreen_click)
                                .setCallBack(new Curtain.CallBack() {
                                    @Override
                                    public void onShow(IGuide iGuide) {
                                        try {
                                            CommonUtils.saveGuideState("key_guide_mode6_startjh", true);
                                            RelativeLayout view = (RelativeLayout) iGuide.findViewByIdInTopView(R.id.layout11);
                                            int[] location = new int[2];
                                            startPickBtn.getLocationOnScreen(location);

                                            TextView textView = new TextView(getActivity());
                                            textView.setText("核对商品件数并拣完商品后需要点击\"标记完成\"");
                                            textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                            textView.setBackgroundResource(R.drawable.bg_guide_hint_right);
                                            textView.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10), DPPXUtils.dip2px(SSApplication.getInstance(), 5), DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0);
                                            textView.setGravity(Gravity.CENTER_VERTICAL);//居中对齐
                                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            // The hint is placed 20 dp below the button's
                                            // on-screen top edge and 55 dp in from the right.
                                            lp.topMargin = location[1] + DPPXUtils.dip2px(SSApplication.getInstance(), 20);
                                            lp.rightMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 55);
                                            lp.width = DPPXUtils.dip2px(SSApplication.getInstance(), 220);
                                            lp.height = DPPXUtils.dip2px(SSApplication.getInstance(), 65);
                                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                            textView.setLayoutParams(lp);
                                            view.addView(textView);
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    iGuide.dismissGuide();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onDismiss(IGuide iGuide) {
                                        EventBus.getDefault().post(new ShowTipsDialogEvent());
                                    }
                                });
                        curtain.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {//无引导时直接通知显示提示弹窗
            // With no guide due, the guide is marked as seen and the tips dialog is requested
            // right away.
            CommonUtils.saveGuideState("key_guide_mode6_startjh", true);
            EventBus.getDefault().post(new ShowTipsDialogEvent());
        }
    }
}
