/*
 * Loads one multitask picking detail from the server and shows it as a two-pane list, with
 * categories on the left and pinned-header SKU rows on the right. Picking progress saved on the
 * device is merged into the fresh server data before the adapters are built. SKU operation events
 * arriving over EventBus then update counts, bag totals, progress and category colours. The finish
 * button sends one request grouped by task and walks the user through per-task error dialogs,
 * retrying only some tasks. The shared `order` field stays null until `getTaskDetail` succeeds, so
 * almost every other path depends on that request having completed and `init()` having run.
 */
package cn.rallevex.scaffold.pickorderstore.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.PdaBindOrAddBagActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.PONativeUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.GoodsOperationT;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.PickTaskDetailResult;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.MultitaskDetailEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.PickingLongClickEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.adapter.CategoryLeftAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.pickorderstore.adapter.MultitaskAllAdapterNew;
import cn.rallevex.scaffold.pickorderstore.entity.MultitaskFinishRequest;
import cn.rallevex.scaffold.pickorderstore.entity.MultitaskPickDoneResult;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.pickorderstore.window.MultitaskDetailActivity;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.scaffold.zxing.CaptureBindingBagActivity;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.meetsl.scardview.SCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment hosted by MultitaskDetailActivity; several methods cast getActivity() to that type, so
 * hosting it elsewhere throws ClassCastException.
 */
public class MultitaskDetailAllFragment extends BaseFragment {

    /**
     * Server detail for the current tasks, replaced on each successful detail request; SKU events
     * mutate it in place and it is persisted through PONativeUtils after every change.
     */
    PickOrder order = null;
    CategoryLeftAdapter leftAdapter;
    MultitaskAllAdapterNew rightAdapter;
    ListView leftListView;
    PinnedHeaderListView rightListView;
    Button pickAddBtn;
    Button finishedBtn;
    TextView third;

    View finishedBtnParent;

    SCardView eyeCardview;
    TextView tvEye;
    TextView eyeNum;
    Drawable eyeClose;
    Drawable eyeOpen;

    /**
     * Recomputed by both state-scan methods; true only when no SKU blocks finishing, and the
     * finish click then submits directly instead of showing the "mark all first" dialog.
     */
    boolean operateAllFlag = false; // false 禁用
    /**
     * Set to true during the state scan whenever any SKU has state 1, otherwise false.
     */
    boolean quehuoFlag = false; // 缺货前端标志

    /**
     * Category index to colour flag: 1 if any SKU in the category has state 1, else 0 if any SKU
     * has a state other than 1 or 2, else 2 (including an empty category).
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>(); // 各分类的拣货状态

    /**
     * Sum of realcount over state-1 SKUs plus skuCount over state-2 SKUs, e.g. one SKU at state 2
     * with skuCount 4 and one at state 1 with realcount 1 give 5.
     */
    int progressValue = 0;// 显示进度
    private MultitaskListResult.MultitaskTask multitaskTask;
    private String taskId;

    /**
     * One-shot request set by the host; pickDone() consumes it and clears it before submitting.
     */
    public boolean isNeedPickDone = false;

    /**
     * True only while the user drags or flings the right list, so the left selection follows user
     * scrolling but not programmatic setSelection calls.
     */
    private boolean isScroll = false;
    /**
     * Cleared at the start of each SkuOperationEvent.
     */
    String showOutTip = "";
    /**
     * Limits the type-1 SKU dialog to once per detail load; onActivityCreated resets it.
     */
    private boolean isshowned = false;
    /**
     * Whether picked rows are hidden in the right list; read from preferences in onCreate and
     * written back on each eye toggle.
     */
    boolean isHidePickedProduct = false;
    /**
     * Copied from the "orderSize" argument.
     */
    int ordersize = 0;
    private CommonTitleDialog commonTitleDialog = null;
    /**
     * Read from arguments, and set to false when the loaded detail carries a non-empty
     * userAdjustOrderTip.
     */
    private boolean isPushReload = false;
    /**
     * Raised by mergeSkuData when a locally operated SKU had to be reset; init shows the notice
     * dialog once and lowers it.
     */
    private boolean showOrderInitFlag = false;
    /**
     * When true, handleInitPickOrderState skips merging saved local progress and keeps the server
     * values.
     */
    boolean isSuspend = false;

    private LinearLayout taskTopContainLl;
    private LinearLayout taskToplayout;
    private RelativeLayout toplayout;
    private LinearLayout topMemoTipLl;

    /**
     * Public no-argument constructor, which the Android fragment framework needs to recreate the
     * fragment.
     */
    public MultitaskDetailAllFragment() {

    }

    /**
     * Sets no arguments; onCreate tolerates a null bundle, but then multitaskTask stays null for
     * the detail request.
     */
    public static MultitaskDetailAllFragment newInstance() {
        MultitaskDetailAllFragment fragment = new MultitaskDetailAllFragment();
        return fragment;
    }

    /**
     * Returns null until the detail request has succeeded.
     */
    public PickOrder getPickOrder() {
        return order;
    }


    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            multitaskTask = (MultitaskListResult.MultitaskTask) bundle.getSerializable("taskBean");
            isPushReload = bundle.getBoolean("isPushReload");
            isSuspend = bundle.getBoolean("isSuspend");
            ordersize = bundle.getInt("orderSize");
        }
        isHidePickedProduct = SharePreferencesUtils.readBooleanConfig("key_isOpenHidePickedProduct", false, SSApplication.getInstance().getApplicationContext());

    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTaskDetail(multitaskTask);
        isshowned = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_order_section;
    }


    private TextView tab_tv, tab_all_count;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tab_tv = (TextView) view.findViewById(R.id.tab_tv);
        tab_all_count = (TextView) view.findViewById(R.id.tab_all_count);

        taskTopContainLl = (LinearLayout) view.findViewById(R.id.taskTopContainLl);
        taskToplayout = (LinearLayout) view.findViewById(R.id.taskToplayout);
        taskTopOrderIdTv = (TextView) view.findViewById(R.id.taskTopOrderIdTv);
        toplayout = (RelativeLayout) view.findViewById(R.id.toplayout);
        taskToplayout.setVisibility(View.GONE);
        // 提示
        topMemoTipLl = (LinearLayout) view.findViewById(R.id.topMemoTipLl);
        notesTv = (TextView) view.findViewById(R.id.notes_tv);
        topMemoTipLl.setVisibility(View.GONE);

        leftListView = (ListView) view.findViewById(R.id.category_left_listview);
        rightListView = (PinnedHeaderListView) view.findViewById(R.id.category_right_listview);
        finishedBtnParent = view.findViewById(R.id.pick_finish_btn);
        finishedBtn = (Button) view.findViewById(R.id.pick_finish_tv);
        pickAddBtn = (Button) view.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);
        // 底部眼睛
        eyeCardview = (SCardView) view.findViewById(R.id.eyeCardview);
        tvEye = (TextView) view.findViewById(R.id.tvEye);
        eyeNum = (TextView) view.findViewById(R.id.eyeNum);

        eyeCardview.setVisibility(View.VISIBLE);


        third = (TextView) view.findViewById(R.id.third_tip);
        if (order != null && order.sourceTitle != null) {
            CommonUtils.setThirdTip(third, order.sourceTitle.channelAbbreviationName, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
        } else {
            CommonUtils.setThirdTip(third, "", "", "");
        }

    }


    /**
     * Order matters: saved progress must be merged and the state scan run before the adapters are
     * built, and the adapters must exist before the hide-picked view and listeners use them.
     */
    private void init() {
        handleInitPickOrderState();
        ((MultitaskDetailActivity) getActivity()).refreshSonData();
        if (order != null && order.skuCategorys != null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new MultitaskAllAdapterNew(getActivity(), order.skuCategorys, order.orderNosInfoList, order.orderIdList);
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<>());
            rightAdapter = new MultitaskAllAdapterNew(getActivity(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }
        // 数据源
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // 设置进度条百分比数
        EventBus.getDefault().post(new MultitaskDetailEvent(order, progressValue));
        ((MultitaskDetailActivity) getActivity()).setPickProgress(progressValue);
        //设置分类列表颜色状态
        leftAdapter.setFinishindex(categoryfinishlist);

        finishedBtn.setText(getResources().getString(R.string.all_picked_finished));
        // Applies the stored eye setting; in hide mode this replaces the right adapter built just
        // above.
        updateBottomHidePickedProductView(isHidePickedProduct);

        // PDA devices open the bag bind/add screen with mode 2, other devices open the scanner
        // with the same mode and request code 32001.
        pickAddBtn.setOnClickListener(v -> {
            if (CommonUtils.isPdaDevices()) {
                PdaBindOrAddBagActivity.startPdaBindOrAddBagActivity(getActivity(), taskId, 2);
            } else {
                Intent intent = new Intent(getActivity(), CaptureBindingBagActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, 32001);
            }
        });

        finishedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delegates to the parent view so both widgets go through one debounced handler.
                finishedBtnParent.performClick();
            }
        });

        finishedBtnParent.setOnClickListener(v -> {
            // Drops clicks that ClickUtils judges too rapid.
            if (ClickUtils.isNormalClick() == false) {
                return;
            }

            // When nothing blocks finishing, submit the whole pick; otherwise explain that all
            // items must be marked first.
            if (operateAllFlag) {
                finishAction(null);
            } else {
                showFinishDialog();
            }
        });

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Cleared before setSelection so the resulting onScroll does not move the left
                // selection back.
                isScroll = false;
                leftAdapter.setSelectState(position);

                // Converts a section index to a flat right-list position, where each earlier
                // section contributes its rows plus one header row; sections of 3 and 5 rows put
                // section 2 at (3+1)+(5+1)=10.
                int index = 0;
                for (int i = 0; i < position; i++) {
                    index += rightAdapter.getCountForSection(i) + 1;
                }

                rightListView.setSelection(index);
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state counts as user scrolling; returning to idle stops syncing.
                if (scrollState != SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");

                // Selects the left entry whose index equals the section of the first visible right
                // row, checking only indexes below the left list's current child count.
                if (isScroll) {
                    for (int i = 0; i < leftListView.getChildCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);

                            return;
                        }
                    }
                }
            }
        });

        // Toggles hide mode, refreshes the right list accordingly and persists the new value.
        eyeCardview.setOnClickListener(v -> {
            if (isHidePickedProduct) {
                isHidePickedProduct = false;
                updateBottomHidePickedProductView(false);
            } else {
                isHidePickedProduct = true;
                updateBottomHidePickedProductView(true);
            }
            SharePreferencesUtils.writeBooleanConfig("key_isOpenHidePickedProduct", isHidePickedProduct, SSApplication.getInstance().getApplicationContext());
        });

        // Syncs the local store-flag table with the server marks before any dialogs are shown.
        initStoreFlagDB();
        if (showOrderInitFlag) {
            showOrderInitDialog();
            showOrderInitFlag = false;
        }
        // Shows the picking tips whenever the order carries a memo list; the dialog itself appears
        // only if that list is non-empty.
        if (order != null && order.memoList != null) {
            showTipsDialog(order.memoList);
        }

    }

    /**
     * Notice that merged SKUs were reset; showing is skipped if the activity is already finishing.
     */
    private void showOrderInitDialog() {
        CommonDialog ptd = new CommonDialog(getActivity(), "新添加的任务中有已标记拣完商品，已将该商品重置为未拣完", getString(R.string.iknow),
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                    }
                });
        ptd.setCancelable(false);
        ptd.setCanceledOnTouchOutside(false);
        if (!getActivity().isFinishing())
            ptd.show();
    }

    /**
     * 拣货小贴士
     */
    PickingTipsDialog ptd = null;
    CommonDialog commonDialog = null;
    cn.rallevex.stockmanager.widget.CommonTitleDialog dialog = null;

    /**
     * Non-cancelable tips dialog; any exception from show() is swallowed, so a failed display does
     * not crash the load.
     */
    private void showTipsDialog(List<PickingTip> list) {
        PickingTip[] pickingTipsDialogData = getPickingTipsDialogData(list);
        if (pickingTipsDialogData != null && pickingTipsDialogData.length > 0) {
            ptd = new PickingTipsDialog(getActivity(), pickingTipsDialogData);
            ptd.setCancelable(false);
            ptd.setCanceledOnTouchOutside(false);
            try {
                ptd.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the array from order.memoList; a null or empty list yields a zero-length array and no
     * dialog.
     */
    private PickingTip[] getPickingTipsDialogData(List<PickingTip> list) {
        ArrayList<PickingTip> temp = new ArrayList<PickingTip>();

        if (order.memoList != null && order.memoList.size() > 0) {
            // 小贴士
            temp.addAll(order.memoList);
        }
        PickingTip[] array = temp.toArray(new PickingTip[0]);

        return array;
    }

    /**
     * Switches between showing all rows and hiding picked rows, updating the eye icon and the
     * count badge.
     */
    private void updateBottomHidePickedProductView(boolean isHidePickedProduct) {
        if (!isHidePickedProduct) {
            eyeNum.setVisibility(View.GONE);
            rightAdapter.setHide(false);

            // 定位到可见范围内第一个未拣商品，没有则回到顶部
            int pos = 0;

            int firstVisPos = rightListView.getFirstVisiblePosition();
            int lastVisPos = rightListView.getLastVisiblePosition();
            for (int i = firstVisPos; i <= lastVisPos; i++) {
                int section = rightAdapter.getSectionForPosition(i);
                int position = rightAdapter.getPositionInSectionForPosition(i);
                if (position != -1) {
                    SkuCategory sc = order.skuCategorys.get(section);
                    Sku sku = sc.skuList.get(position);
                    if (sku.realcount == 0 && sku.state == 0) {
                        pos = i;
                        break;
                    }
                }
            }

            // Drawables are created lazily and given bounds, because setCompoundDrawables draws
            // nothing for a drawable without bounds.
            if (eyeOpen == null) {
                eyeOpen = getResources().getDrawable(R.mipmap.ic_eye_open);
                eyeOpen.setBounds(0, 0, eyeOpen.getMinimumWidth(), eyeOpen.getMinimumHeight());
            }
            tvEye.setCompoundDrawables(eyeOpen, null, null, null);

            rightAdapter.notifyDataSetChanged();
            rightListView.setSelection(pos);
        } else {
            if (eyeClose == null) {
                eyeClose = getResources().getDrawable(R.mipmap.ic_eye_close);
                eyeClose.setBounds(0, 0, eyeClose.getMinimumWidth(), eyeClose.getMinimumHeight());
            }

            eyeNum.setVisibility(View.VISIBLE);

            tvEye.setCompoundDrawables(eyeClose, null, null, null);

            updateEyeNum();

            // Hide mode builds a new adapter instead of notifying the old one; setAdapter also
            // resets the scroll position.
            rightAdapter = new MultitaskAllAdapterNew(getActivity(), order.skuCategorys, order.orderNosInfoList, order.orderIdList);
            rightAdapter.setHide(true);
            rightListView.setAdapter(rightAdapter);


        }

    }

    /**
     * In hide mode, shows in the badge the total skuCount of SKUs already touched, meaning any SKU
     * except those with realcount 0 and state 0; in both modes the right list is refreshed.
     */
    private void updateEyeNum() {

        if (isHidePickedProduct == false) {
            rightAdapter.notifyDataSetChanged();
            return;
        }

        // E.g. SKU A (skuCount 3, realcount 1, state 1) and SKU B (skuCount 2, realcount 0, state
        // 0) give a badge of 3.
        int length = order.skuCategorys.size();
        int count = 0;
        for (int i = 0; i < length; i++) {
            List<Sku> childLength = order.skuCategorys.get(i).skuList;
            if (childLength != null && childLength.size() > 0) {
                int cl = childLength.size();
                for (int j = 0; j < cl; j++) {
                    long now_realcount = childLength.get(j).realcount;
                    int now_state = childLength.get(j).state;
                    if (now_realcount == 0 && now_state == 0) {
                        continue;
                    } else {
                        count += childLength.get(j).skuCount;
                    }
                }
            }
        }
        eyeNum.setText("" + count);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors the server isMark flag into the local store-flag table: mark 1 inserts a row if none
     * exists, any other value deletes it, so server marks override local ones on each load.
     */
    private void initStoreFlagDB() {
        int length = order.skuCategorys.size();
        for (int i = 0; i < length; i++) {
            List<Sku> childLength = order.skuCategorys.get(i).skuList;
            if (childLength != null && childLength.size() > 0) {
                int cl = childLength.size();
                for (int j = 0; j < cl; j++) {
                    if (childLength.get(j).isMark == 1) {
                        saveStoreFlagOperation(childLength.get(j).skuId);
                    } else {

                        removeStoreFlagDB(childLength.get(j).skuId);
                    }
                }
            }
        }
    }

    /**
     * Returns 1 when at least one local store-flag row exists for the SKU, otherwise 0.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> storeFlagOperationTList = DBHelper.getInstance(getActivity())
                .getStoreFlagOperationTBySKUID(skuId);

        if (storeFlagOperationTList != null && storeFlagOperationTList.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Confirm dialog; the right button deletes the SKU's store flag and redraws the list, and the
     * left button does nothing.
     */
    private void showRemoveStoreFlag(Sku sku) {
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品从前置仓移除", "取消", "移除",
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {
                        removeStoreFlagDB(sku.skuId);
                        rightAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
        commonTitleDialog.show();
    }

    private void removeStoreFlagDB(String skuId) {
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }

    /**
     * Confirm dialog; the right button stores a store flag for the SKU and redraws the list.
     */
    private void showAddStoreFlag(Sku sku) {
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品加入前置仓", "取消", "确定",
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {
                        saveStoreFlagOperation(sku.skuId);
                        rightAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
        commonTitleDialog.show();
    }

    /**
     * Dismisses only the latest dialog held in each field; earlier instances replaced in these
     * fields are not reachable from here.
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
     * Single-button, non-cancelable message dialog whose button has no action.
     */
    private void memoDialog(String msg) {
        commonDialog = new CommonDialog(getActivity(), msg, getString(R.string.iknow),
                new DialogTwoBtnInterface() {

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
     * True when the local operation table holds any row for this SKU with state 1; getData turns
     * this into each SKU's lackFlag.
     */
    private boolean isOutStore(String skuId) {
        long isout = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(
                1, skuId);
        if (isout > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Submits only if the host requested it, clearing the request first so a repeated call does
     * not submit twice.
     */
    public void pickDone() {
        if (isNeedPickDone) {
            isNeedPickDone = false;
            finishAction(null);
        }
    }

    /**
     * With a null result the full request from getData is sent; with a previous response, only
     * tasks that response marked with code 1 are resent.
     */
    private void finishAction(MultitaskPickDoneResult result) {
        final RequestEntity entity;
        if (result == null) {
            entity = PlatformNetRequest.multitaskFinishPick(getData());
        } else {
            entity = PlatformNetRequest.multitaskFinishPick(getNeedRetryData(result, getData()));
        }
        WebApiFactory.getWebApiImpl().netRequest(entity, MultitaskPickDoneResult.class, new HttpRequestCallBack<MultitaskPickDoneResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MultitaskPickDoneResult result) {
                hideProgressDialog();
                if (result != null) {
                    // Code 0 clears the saved local picking order and posts PickCompleteEvent;
                    // codes 1 and 2 start the per-task dialog chain; 41003 posts a
                    // ChangeOrderEvent with the message; other codes only toast.
                    if (result.code == 0) {
                        AlertToast(result.msg);
                        PONativeUtils.removePickingOrder();
                        quit();
                    } else if (result.code == 1 || result.code == 2) {
                        if (result.result.size() > 0) {
                            // Posted to the UI thread 100 ms later and shows only the first
                            // failing task; errorDialog moves on to the rest.
                            ThreadPool.postOnUiDelayed(() -> {
                                errorDialog(result.result.get(0), result);
                            }, 100);
                        }
                    } else if (result.code == 41003) {
                        EventBus.getDefault().post(new ChangeOrderEvent(result.msg, ""));
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
                // A transport failure with errorNo 3 also ends the pick through quit(), after the
                // toast.
                if (errorNo == 3) {
                    quit();
                }
            }
        });
    }

    /**
     * Walks the response's task list one dialog at a time. Confirming an entry with code 1 resends
     * the retryable tasks; any other entry is removed and the next is shown, and quit() runs once
     * the list is empty.
     */
    private void errorDialog(final MultitaskPickDoneResult.MultitaskPickDone multitaskPickDone, MultitaskPickDoneResult result) {
        // E.g. for entries [task A code 2, task B code 1], confirming A removes it and shows B,
        // and confirming B resends only B's SKUs.
        if (getActivity() != null && !getActivity().isDestroyed() || isAdded()) {
            commonDialog = new CommonDialog(getActivity(), multitaskPickDone.msg, getString(R.string.filter_confirm),
                    new DialogTwoBtnInterface() {

                        @Override
                        public void rightBtnInterface() {
                            if (multitaskPickDone.code == 1) {
                                finishAction(result);
                            } else {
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
        }
    }

    /**
     * Message dialog whose confirm button ends the pick through quit().
     */
    private void errorDialog(String codeList) {
        commonDialog = new CommonDialog(getActivity(), codeList, getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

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
     * Completion is signalled only by event, so subscribers decide what happens next.
     */
    private void quit() {
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    /**
     * Shown instead of submitting while operateAllFlag is false.
     */
    private void showFinishDialog() {
        commonDialog = new CommonDialog(getActivity(),"所有商品标记后才能操作全部拣货完成", "确定",
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {
                        commonDialog.dismiss();
                    }
                }
        );
        commonDialog.show();
    }

    @Subscribe
    public void onEvent(BackPriceConfirmEvent event) {
        if (event == null) {
            return;
        }
        int from = event.from;

        if (from == 1) {
            // 更新超价可退状态后标记
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);
            EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
        } else if (from == 2) {
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);
            MultitaskAllAdapterNew adapter = rightAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (from == 3) {
            EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
        } else if (from == 4) {
            //已完成标志位为1，继续
            updateSkuBackPriceState2(event.fatherIndex, event.sonIndex);
            EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
        }
    }

    /**
     * For a SKU whose noStandardProductBackPrice is not 2, every order entry with canBackPrice 1
     * becomes 3. canBackPriceState then stops returning 1 for it, which can unblock
     * operateAllFlag. Indexes past the end of a list are ignored.
     */
    private void updateSkuBackPriceState(int fatherIndex, int sonIndex) {
        if (order.skuCategorys != null && fatherIndex < order.skuCategorys.size()) {
            SkuCategory skuCategory = order.skuCategorys.get(fatherIndex);
            if (skuCategory != null && skuCategory.skuList != null && sonIndex < skuCategory.skuList.size()) {
                Sku sku = skuCategory.skuList.get(sonIndex);
                if (sku != null) {
                    if (sku.noStandardProductBackPrice != 2 && sku.orderBoughtList != null) {
                        for (int k = 0; k < sku.orderBoughtList.size(); k++) {
                            OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(k);
                            if (orderBoughtAmount != null && orderBoughtAmount.canBackPrice == 1) {
                                orderBoughtAmount.canBackPrice = 3;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only sets canBackPriceSignFinish to 1 on the indexed SKU, with the same bounds checks.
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

    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        showOutTip = "";
        try {
            SkuCategory skuCategory = order.skuCategorys.get(event.fatherIndex);
            Sku sku = skuCategory.skuList.get(event.sonIndex);

            // scanType 1 marks the SKU state 2 with realcount equal to skuCount; the hint view is
            // turned on when more than one unit or a combination count is involved.
            if (event.scanType == 1) {
                // 扫码
                sku.state = 2;
                sku.realcount = sku.skuCount;
                if (sku.realcount > 1 || sku.combinationNum > 0) {
                    sku.isShowHintView = true;
                }

            } else if (event.scanType == 2) {
                // 多品扫码
                // 对状态进行操作
                if (sku.state != 1) {
                    sku.realcount = sku.skuCount;
                    setSkuRealCount(sku);
                }
                sku.state = 2;
                if (sku.realcount > 1 || sku.combinationNum > 0) {
                    sku.isShowHintView = true;
                }
            }

            // type 0 zeroes the bag counts, type 2 fills each bag to its skuCount, and type 1
            // shows a dialog at most once per load.
            if (event.type == 0) {
                // 清空
                resetSkuRealCount(sku);
            } else {
                if (event.type == 2) {
                    setSkuRealCount(sku);
                }

                if (event.type == 1 && isshowned == false) {
                    isshowned = true;
                    String quehuoContent = getActivity().getResources().getString(R.string.maizeng_jian_quehuo);
                    quehuoDialog(quehuoContent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        PONativeUtils.savePickingOrder(order);
        handlePickOrderState();
        ((MultitaskDetailActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();

        updateEyeNum();
    }

    /**
     * Sets every bag's realCount to 0; sku.realcount and state are left unchanged here.
     */
    private void resetSkuRealCount(Sku sku) {
        List<BagInfo> list = sku.bagInfoList;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            list.get(i).realCount = 0;
        }
    }


    /**
     * Sets every bag's realCount to that bag's skuCount.
     */
    private void setSkuRealCount(Sku sku) {
        List<BagInfo> list = sku.bagInfoList;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            list.get(i).realCount = list.get(i).skuCount;
        }
    }

    // 如果原先有记录合并原先的数据
    public void handleInitPickOrderState() {
        PickOrder n_pickOrder = PONativeUtils.getPickingOrder();
        if (order == null) return;
        if (n_pickOrder != null) {
            if (!isSuspend) {
                mergeNativeRecord(order, n_pickOrder);
            }
            PONativeUtils.savePickingOrder(order);
        }

        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> skuCategoryList = order.skuCategorys;

            int cLength = skuCategoryList.size();
            for (int i = 0; i < cLength; i++) {
                List<Sku> categschid = skuCategoryList.get(i).skuList;
                int sLength = categschid.size();
                int flag = 2;
                for (int j = 0; j < sLength; j++) {
                    Sku schid = categschid.get(j);
                    
                    if (schid.state == 1) {
                        quehuoFlag = true;
                        long d_realcount = schid.realcount;
                        progressValue = (int) (progressValue + schid.realcount);
                        flag = 1;
                        // When back-price scanning is on, a state-1 SKU with realcount above 0
                        // blocks finishing if it still has back-price entries at 1 or its
                        // noStandardProductBackPrice is 1 or 2.
                        if (CommonUtils.isScanBackPrice()) {
                            // 当拣货中执行【超价可退】 或者 【无条码标准化商品】 修改检查逻辑
                            if (canBackPriceState(schid) == 1 || schid.noStandardProductBackPrice == 1 || schid.noStandardProductBackPrice == 2) {
                                if (d_realcount > 0) {
                                    operateAllFlag = false;
                                }
                            }
                        }
                    } else if (schid.state == 2) {
                        progressValue += schid.skuCount;
                    } else {
                        operateAllFlag = false;
                        if (flag == 2) {
                            flag = 0;
                        }
                    }
                }
                categoryfinishlist.put(i, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查当前商品的超价可退状态：1.完全未操作；2完成；3超价不可退；0异常
    private int canBackPriceState(Sku schid) {
        int state = 3;
        HashSet<Integer> set = new HashSet<>(3);
        if (schid != null && schid.orderBoughtList != null && schid.orderBoughtList.size() > 0) {
            for (int h = 0; h < schid.orderBoughtList.size(); h++) {
                OrderBoughtAmount orderBoughtAmount = schid.orderBoughtList.get(h);
                if (orderBoughtAmount != null) {
                    if (orderBoughtAmount.canBackPrice != 0) {
                        set.add(orderBoughtAmount.canBackPrice);
                    }
                }
            }
        }
        if (set.contains(1)) {
            state = 1;
        } else if (set.size() > 1) {
            state = 3;
        } else {
            if (set.contains(2)) {
                state = 2;
            } else if (set.contains(3)) {
                state = 3;
            } else {
                state = 0;
            }
        }

        return state;
    }

    /**
     * Merges only when the current task ids include every saved task id, so progress saved for a
     * different set of tasks is ignored; each current SKU is then matched against the saved order.
     */
    private void mergeNativeRecord(PickOrder pickOder, PickOrder n_pickOrder) {
        if (pickOder != null && n_pickOrder != null) {
            if (pickOder.pickTaskIdList != null && n_pickOrder.pickTaskIdList != null) {
                if (pickOder.pickTaskIdList.containsAll(n_pickOrder.pickTaskIdList)) {
                    List<SkuCategory> skuCategoryList = pickOder.skuCategorys;
                    int cLength = skuCategoryList.size();
                    for (int i = 0; i < cLength; i++) {
                        List<Sku> categschid = skuCategoryList.get(i).skuList;
                        int sLength = categschid.size();
                        for (int j = 0; j < sLength; j++) {
                            Sku schid = categschid.get(j);
                            mergeSkuData(schid, n_pickOrder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the first saved SKU with the same skuId; SKUs not found keep their server values.
     */
    private void mergeSkuData(Sku schid, PickOrder n_pickOrder) {
        List<SkuCategory> skuCategoryList = n_pickOrder.skuCategorys;
        int cLength = skuCategoryList.size();
        inner:
        for (int i = 0; i < cLength; i++) {
            List<Sku> categschid = skuCategoryList.get(i).skuList;
            int sLength = categschid.size();
            for (int j = 0; j < sLength; j++) {
                Sku d_schid = categschid.get(j);
                if (d_schid.skuId.equals(schid.skuId)) {
                    List<BagInfo> n_bag = schid.bagInfoList;
                    // Fewer saved bags than current bags means tasks were added for this SKU, so
                    // all bags go to 0 and state to 0, and the reset notice is raised if the saved
                    // SKU had been touched.
                    if (d_schid.bagInfoList.size() < schid.bagInfoList.size()) {
                        int size = n_bag.size();
                        for (int j2 = 0; j2 < size; j2++) {
                            n_bag.get(j2).realCount = 0;
                        }
                        schid.state = 0;
                        // 原商品已操作过，需要提示已重置
                        if (d_schid.state != 0) {
                            showOrderInitFlag = true;
                        }
                    } else {
                        // Otherwise bag counts are copied per task and the saved state is taken
                        // over.
                        int size = n_bag.size();
                        for (int j2 = 0; j2 < size; j2++) {
                            mergeBagInfo(n_bag.get(j2), d_schid.bagInfoList);
                        }
                        schid.state = d_schid.state;
                    }
                    // realcount is always rebuilt from the bags, and a state-1 SKU whose bags are
                    // all full is promoted. E.g. bags needing 2 and 3 saved as 2 and 3 give
                    // realcount 5 and state 2.
                    schid.realcount = getTotalRealCount(schid.bagInfoList);
                    if (schid.state == 1) {
                        // 计算状态
                        setPickingState(schid);
                    }
                    break inner;
                }
            }
        }
    }

    // 合并taskId相同的袋子数据
    private void mergeBagInfo(BagInfo n_bagInfo, List<BagInfo> d_bagInfoList) {
        int length = d_bagInfoList.size();
        for (int i = 0; i < length; i++) {
            BagInfo d_bagInfo = d_bagInfoList.get(i);
            if (d_bagInfo.taskId.equals(n_bagInfo.taskId)) {
                n_bagInfo.realCount = d_bagInfoList.get(i).realCount;
                if (n_bagInfo.realCount > n_bagInfo.skuCount) {
                    n_bagInfo.realCount = n_bagInfo.skuCount;
                }
                return;
            }

        }
    }

    /**
     * Sums realCount over the bags; an empty list gives 0.
     */
    private int getTotalRealCount(List<BagInfo> list) {
        int length = list.size();
        int count = 0;
        for (int i = 0; i < length; i++) {
            count = count + list.get(i).realCount;
        }
        return count;
    }

    /**
     * Promotes to state 2 only when every bag's realCount equals its skuCount; an empty bag list
     * also counts as all full. It never lowers the state.
     */
    private void setPickingState(Sku schid) {
        List<BagInfo> bagInfoList = schid.bagInfoList;
        int size = bagInfoList.size();
        int finishCount = 0;
        for (int i = 0; i < size; i++) {
            if (bagInfoList.get(i).realCount == bagInfoList.get(i).skuCount) {
                finishCount++;
            }
        }
        if (finishCount == bagInfoList.size()) {
            schid.state = 2;
        }
    }


    /**
     * Records the operation while catching and logging any storage exception.
     */
    private void insertOperationDB(String skuId, int opEue, int skuopration) {
        try {
            saveOrderOperation(skuId, opEue, skuopration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-cancelable dialog shown for type-1 SKU operations; its buttons have no action.
     */
    private void quehuoDialog(String msg) {
        commonDialog = new CommonDialog(getActivity(), msg, getString(R.string.iknow),
                new DialogTwoBtnInterface() {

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
     * Rescans every SKU to rebuild operateAllFlag, quehuoFlag, progressValue and the category
     * flags. E.g. states [2 with skuCount 4, 1 with realcount 1, 0] give progress 5, flag 1 and
     * operateAllFlag false.
     */
    public void handlePickOrderState() {
        if (order == null) return;
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> skuCategoryList = order.skuCategorys;

            int cLength = skuCategoryList.size();
            for (int i = 0; i < cLength; i++) {
                List<Sku> categschid = skuCategoryList.get(i).skuList;
                int sLength = categschid.size();
                int flag = 2;
                for (int j = 0; j < sLength; j++) {
                    Sku schid = categschid.get(j);
                    if (schid.state == 1) {
                        quehuoFlag = true;

                        long d_realcount = schid.realcount;
                        progressValue = (int) (progressValue + schid.realcount);
                        flag = 1;
                        if (CommonUtils.isScanBackPrice()) {
                            // 当拣货中执行【超价可退】 或者 【无条码标准化商品】 修改检查逻辑
                            if (canBackPriceState(schid) == 1 || schid.noStandardProductBackPrice == 1 || schid.noStandardProductBackPrice == 2) {
                                if (d_realcount > 0) {
                                    operateAllFlag = false;
                                }
                            }
                        }
                    } else if (schid.state == 2) {
                        progressValue += schid.skuCount;
                    } else {
                        operateAllFlag = false;
                        if (flag == 2) {
                            flag = 0;
                        }
                    }
                }
                categoryfinishlist.put(i, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView taskTopOrderIdTv, notesTv;

    /**
     * Builds a record keyed by order.pickId and skuId with the current time and suspend 0; the
     * third parameter is not written into the record.
     */
    public void saveOrderOperation(String skuId, int state, int oprederState) {
        GoodsOperationT operationT = new GoodsOperationT();
        operationT.skuId = skuId;
        operationT.state = state;
        operationT.orderId = order.pickId;
        operationT.timeSpan = System.currentTimeMillis();
        operationT.suspend = 0;
        saveGoodsOperationT(operationT);
    }

    // 添加列表单品更新当前状态，避免重复添加数据库
    private void saveGoodsOperationT(GoodsOperationT operationT) {
        List<GoodsOperationT> goodsOperationTList = DBHelper.getInstance(getActivity())
                .getGoodsOperationTByOrderIDAndSKUID(operationT.orderId, operationT.skuId);
        if (goodsOperationTList != null && goodsOperationTList.size() > 0) {
            int length = goodsOperationTList.size();
            for (int i = 0; i < length; i++) {
                goodsOperationTList.get(i).state = operationT.state;
                goodsOperationTList.get(i).timeSpan = operationT.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(goodsOperationTList.get(i));
            }
        } else {
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(operationT);
        }
    }

    /**
     * Without a selected store the request is never sent, so `order` stays null and init() does
     * not run.
     */
    private void getTaskDetail(final MultitaskListResult.MultitaskTask multitaskTask) {

        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        // Requests the detail for the selected station with mode 2.
        final RequestEntity entity = PlatformNetRequest.multitaskDetail(CommonUtils.getSelectedStoreInfo().stationNo, multitaskTask, 2);
        WebApiFactory.getWebApiImpl().netRequest(entity, PickTaskDetailResult.class, new HttpRequestCallBack<PickTaskDetailResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickTaskDetailResult result) {
                ((MultitaskDetailActivity) getActivity()).setBackEnable();
                // Back navigation is re-enabled before the result is checked, so it happens on
                // error codes too.
                hideProgressDialog();
                if (result != null) {
                    // init() runs only for code 0 with a non-null result; other codes only toast.
                    if (result.code == 0) {
                        order = result.result;
                        if (order != null) {
                            init();

                            if (TextUtils.isEmpty(result.result.userAdjustOrderTip) == false) {
                                isPushReload = false;
                            }
                        }

                    } else {
                        AlertToast(result.msg);
                    }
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
     * One-button dialog whose callbacks do nothing and which a touch outside does not dismiss.
     */
    public void showChangeOrderDialog(String message) {
        dialog = new cn.rallevex.stockmanager.widget.CommonTitleDialog(getActivity(), "调整订单", message, "确定", new DialogTwoBtnListener() {
            @Override
            public void rightBtnOnClick() {

            }

            @Override
            public void leftBtnOnClick() {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Stores a state-1 flag for the SKU; saveStoreFlagOperationT inserts it only if none exists,
     * keeping at most one row per SKU from this path.
     */
    public void saveStoreFlagOperation(String skuId) {
        StoreFlagOperationT operationT = new StoreFlagOperationT();
        operationT.skuId = skuId;
        operationT.state = 1;
        saveStoreFlagOperationT(operationT);
    }

    private void saveStoreFlagOperationT(StoreFlagOperationT operationT) {
        List<StoreFlagOperationT> goodsOperationTList = DBHelper.getInstance(getActivity())
                .getStoreFlagOperationTBySKUID(operationT.skuId);
        if (goodsOperationTList == null || goodsOperationTList.size() <= 0) {
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(operationT);
        }
    }

    /**
     * Lets the host unregister and close dialogs before destruction; onDestroy repeats this safely
     * thanks to the isRegistered check.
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
        if (rightAdapter != null) {
            rightAdapter.cancelAllTimers();
        }
    }

    /**
     * Builds one MultitaskSku per task id by scanning every bag of every SKU for that task, so the
     * work grows with tasks times bags. A SKU with bags for T1 (need 2, got 2) and T2 (need 1, got
     * 0) appears under T1 as 2/2 and under T2 as 1/0.
     */
    private MultitaskFinishRequest getData() {
        MultitaskFinishRequest request = new MultitaskFinishRequest();
        request.pickingSteps = ((MultitaskDetailActivity) getActivity()).getStepCount();
        request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // traceId is the current time in milliseconds, so each build, retries included, gets a new
        // one.
        request.traceId = String.valueOf(System.currentTimeMillis());
        for (int j = 0; j < order.pickTaskIdList.size(); j++) {
            MultitaskFinishRequest.MultitaskSku multitaskSku = new MultitaskFinishRequest.MultitaskSku();
            for (int i = 0; i < order.skuCategorys.size(); i++) {
                for (int j1 = 0; j1 < order.skuCategorys.get(i).skuList.size(); j1++) {
                    for (int i1 = 0; i1 < order.skuCategorys.get(i).skuList.get(j1).bagInfoList.size(); i1++) {
                        //判断同一个taskId
                        if (TextUtils.equals(order.skuCategorys.get(i).skuList.get(j1).bagInfoList.get(i1).taskId, order.pickTaskIdList.get(j))) {
                            ArrayList<Sku> skuList = order.skuCategorys.get(i).skuList;
                            BagInfo bagInfo = order.skuCategorys.get(i).skuList.get(j1).bagInfoList.get(i1);
                            cn.rallevex.scaffold.pickorderstore.entity.Sku sku = new cn.rallevex.scaffold.pickorderstore.entity.Sku();
                            sku.skuId = skuList.get(j1).skuId;
                            sku.sku = skuList.get(j1).skuId;
                            sku.skuCount = bagInfo.skuCount;
                            // Both branches send the bag's own realCount whenever it already
                            // equals skuCount.
                            if (order.skuCategorys.get(i).skuList.get(j1).state == 2 && bagInfo.realCount == bagInfo.skuCount) {
                                sku.realcount = bagInfo.skuCount;
                            } else {
                                sku.realcount = bagInfo.realCount;
                            }
                            if (isOutStore(skuList.get(j1).skuId)) {
                                sku.lackFlag = 1;
                            } else {
                                sku.lackFlag = 0;
                            }
                            multitaskSku.skuList.add(sku);
                        }
                    }
                }
            }
            multitaskSku.taskId = order.pickTaskIdList.get(j);
            request.mergeSkuList.add(multitaskSku);
        }
        return request;
    }

    /**
     * Copies the step count and station, creates a new traceId, and keeps only those task entries
     * of the original request that the response marked with code 1.
     */
    private MultitaskFinishRequest getNeedRetryData(MultitaskPickDoneResult result, MultitaskFinishRequest request) {
        MultitaskFinishRequest multitaskFinishRequest = new MultitaskFinishRequest();
        multitaskFinishRequest.pickingSteps = ((MultitaskDetailActivity) getActivity()).getStepCount();
        multitaskFinishRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        multitaskFinishRequest.traceId = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < result.result.size(); i++) {
            for (int j = 0; j < request.mergeSkuList.size(); j++) {
                //只保留code为1的任务
                if (TextUtils.equals(result.result.get(i).pickTaskId, request.mergeSkuList.get(j).taskId) && result.result.get(i).code == 1) {
                    multitaskFinishRequest.mergeSkuList.add(request.mergeSkuList.get(j));
                }
            }
        }
        return multitaskFinishRequest;
    }


    @Subscribe
    public void onEvent(PickingLongClickEvent event) {
    }

    @Subscribe
    public void handleSkipGoodsInfoEvent(PickDetailLongClickEvent event) {
        boolean visibleHint = getUserVisibleHint();
        if (event == null || getActivity() == null || visibleHint == false) {
            return;
        } else if (TextUtils.isEmpty(event.skuId) == false && CommonUtils.isXCModel() == false) {
            showSkipDialog(event.skuId);
        }
    }

    private CommonDialog skipAlertDialog;

    /**
     * Any dialog already showing is dismissed first so at most one is open; confirming opens the
     * goods detail page for the SKU, and routing errors are only logged.
     */
    private void showSkipDialog(String spu) {
        if (skipAlertDialog != null && skipAlertDialog.isShowing()) {
            skipAlertDialog.dismiss();
        }
        skipAlertDialog = new CommonDialog(getActivity(), "是否编辑商品仓内数据？", "取消", "确定",
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {
                        if (getActivity() == null) return;
                        try {
                            String url = "openPage://flutterPage_goods_detail?query_sku_id=" + spu + "&fromType=0";
                            PageRouter.openPageByUrl(getActivity(), url);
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

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideSkipDialog();
    }

    /**
     * 关闭并释放跳转商品详情的弹窗
     */
    private void hideSkipDialog() {
        // Clearing the field lets the next showSkipDialog start from a fresh dialog.
        if (skipAlertDialog != null) {
            if (skipAlertDialog.isShowing()) {
                skipAlertDialog.dismiss();
            }
            skipAlertDialog = null;
        }
    }
}
