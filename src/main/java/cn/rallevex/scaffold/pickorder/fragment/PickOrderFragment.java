/*
 * Shows the SKUs of one picking task in two panes, with categories on the left and a pinned-header
 * SKU list on the right. It records each pick or out-of-stock mark in a local database and submits
 * the finished task to the server. SKU events arrive over EventBus and are written to the DB, and
 * handlePickOrderState then rereads every SKU's state from the DB to rebuild the progress, the
 * per-category status and the operateAllFlag/quehuoFlag gates. Finishing runs pickFinishAction,
 * then pickDone, then finishNetWork, and handlePickFinishResult sends the server's answer to
 * dialogs, the delivery-channel page, an adjust-order chain or a PickCompleteEvent. The host
 * activity must be a PickingActivityNew, and order must be set before initView runs.
 */
package cn.rallevex.scaffold.pickorder.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.AdjustOrder;
import cn.rallevex.scaffold.entity.AdjustOrderResult;
import cn.rallevex.scaffold.entity.DeliveryCoalitionInfoOrder;
import cn.rallevex.scaffold.entity.FinishPickOrderResultEntity;
import cn.rallevex.scaffold.entity.FinishedOrderRequest;
import cn.rallevex.scaffold.entity.FinishedOrderResult;
import cn.rallevex.scaffold.entity.GoodsOperationT;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.OrderBackEntity;
import cn.rallevex.scaffold.entity.OrderBackProductRequest;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.OrderSource;
import cn.rallevex.scaffold.entity.OutStockCustomerInfo;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.PickedSkuInfo;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FinishedOrderAdjustEvent;
import cn.rallevex.scaffold.listener.ModifyCompleteEvent;
import cn.rallevex.scaffold.listener.ModifyRefreshEvent;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.PickingLongClickEvent;
import cn.rallevex.scaffold.listener.ShowTipsDialogEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.listener.UpdateOrderSkuCodeEvent;
import cn.rallevex.scaffold.pickorder.adapter.CategoryLeftAdapter;
import cn.rallevex.scaffold.pickorder.adapter.PickCategoryNewAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.pickorder.utils.CheckPoNativeUtils;
import cn.rallevex.scaffold.pickorder.window.BasePickingActivity;
import cn.rallevex.scaffold.pickorder.window.PickOrderAdjustConfirmDialog;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;
import cn.rallevex.scaffold.pickorderstore.entity.MarkSkuInfoDto2;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.util.SpUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.QueryBackProductHelper;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.OutStockCustomerDialog;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.scaffold.xcpick.widget.XCNoteTipDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.GsonUtil;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拣货订单商品列表
 */
public class PickOrderFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the order as JSON; onCreate reads the same key
     * back.
     */
    public static String PICKORDER_FRAGMENT = "pick_order_fragment";
    ListView leftListView;
    PinnedHeaderListView rightListView;
    View finishedBtn;
    TextView finishedTv;
    Button pickAddBtn;
    /**
     * Its skuCategory list feeds both adapters and every index-based lookup in SKU events;
     * newInstance sets it directly, and onCreate restores it from the arguments only while it is
     * still null.
     */
    public Order order = null;
    /**
     * Taken from the host activity in initView. Its orders list drives the finish request, and
     * handlePickOrderState and handleModifyData work on po.orders.get(0) rather than on order.
     */
    PickOrder po = null;
    /**
     * handlePickOrderState recomputes both flags on every refresh: operateAllFlag turns false on
     * any unpicked SKU, and quehuoFlag turns true on any out-of-stock SKU.
     */
    boolean operateAllFlag = false;//是否全部操作（包括展示缺货和已拣货）
    boolean quehuoFlag = false;//是否有缺货的商品
    TextView eyeNum,third;
    CategoryLeftAdapter leftAdapter;
    PickCategoryNewAdapter rightAdapter;
    /**
     * Sum of skuCount over the SKUs the DB marks as picked (state 2). It is rebuilt from zero in
     * handlePickOrderState and pushed to the activity's progress display.
     */
    int progressValue = 0;
    /**
     * Cleared at the start of each SkuOperationEvent and filled by autoMasterGoodsOutStock; a
     * non-empty value shows its dialog in place of the customer-contact dialog.
     */
    String showOutTip = "";
    /**
     * Created on first use by showQueHuoDialog and reused after that.
     */
    CommonDialog commonDialog = null;

    SCardView eyeCardview;
    TextView tvEye;
    Drawable eyeOpen;
    Drawable eyeClose;

    private LinearLayout channelOrderLL;
    private TextView channelTV;
    private TextView sOrderTV;
    private TextView lianxiTV;
    private TextView notesTV;
    private LinearLayout topMemoTipLl;

    private boolean isFinishedFlag = false;
    private boolean isSuspandFlag = false;
    /**
     * Maps a category index to 2 when all its SKUs are picked, 1 when any is out of stock, and 0
     * when some are unpicked. handlePickOrderState clears and refills it in place, and initView
     * hands it to leftAdapter.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<>();
    /**
     * True while the right list's scroll state is not idle. A left-list tap resets it, so its own
     * setSelection does not feed back into the left highlight.
     */
    private boolean isScroll = false;
    /**
     * One-shot gate for pickDone: it is set true just before pickDone may run and cleared by
     * pickDone, so a repeat call without a new set does nothing.
     */
    public boolean isNeedPickDone = false;
    /**
     * Loaded from preferences in onCreate and written back on every eye toggle.
     */
    boolean isHidePickedProduct = false;//是否隐藏已拣完商品
    private CommonDialog skipAlertDialog;
    /**
     * Fixed at construction from the selected store; it is true only when that store exists and
     * its oneKeyPickFinish is 1. When true, the eye toggle is hidden and pickFinishAction skips
     * the all-operated check. In check mode it also makes picked amounts use skuCount except for
     * out-of-stock SKUs.
     */
    private boolean oneKeyPicking = (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().oneKeyPickFinish == 1);

    /**
     * Only the order goes into the arguments, as JSON; isFinishedFlag lives in the field alone.
     * The order field is also set directly, so onCreate skips the JSON parse for this instance.
     */
    public static PickOrderFragment newInstance(Order order, boolean isFinishedFlag) {
        PickOrderFragment newFragment = new PickOrderFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable(PICKORDER_FRAGMENT, GsonUtil.objectToJson(order));
        newFragment.setArguments(bdl);
        newFragment.order = order;
        newFragment.isFinishedFlag = isFinishedFlag;
        return newFragment;
    }

    /**
     * The flag selects finishSuspendPickOrder over finishPickOrder, adds each order's pickId to
     * its OrderSource, and stamps suspend=1 on saved operation records. Set it before any SKU is
     * marked or finished.
     */
    public void setSuspandFlag(boolean flag) {
        this.isSuspandFlag = flag;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice.
        super.onCreate(savedInstanceState);
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // The JSON is parsed only when the field is empty, as it is when the system rebuilds the
        // fragment from its arguments instead of through newInstance.
        if (getArguments() != null && order == null) {
            order = GsonUtil.jsonToObject(Order.class, (String)getArguments().getSerializable(PICKORDER_FRAGMENT));
        }
        // 是否隐藏已拣商品
        isHidePickedProduct = SharePreferencesUtils.readBooleanConfig("key_isOpenHidePickedProduct",
                false,
                SSApplication.getInstance().getApplicationContext());
    }

    /**
     * Request code passed by needScan and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 10005;

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // initView needs a non-null order with a non-null skuCategory, and a host activity that is
        // a BasePickingActivity and a PickingActivityNew, because the code below casts
        // getActivity() to both.
        leftListView = (ListView) v.findViewById(R.id.category_left_listview);
        rightListView = (PinnedHeaderListView) v.findViewById(R.id.category_right_listview);
        finishedBtn = v.findViewById(R.id.pick_finish_btn);
        finishedTv = v.findViewById(R.id.pick_finish_tv);
        pickAddBtn = v.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);

        eyeCardview = (SCardView) v.findViewById(R.id.eyeCardview);
        tvEye = v.findViewById(R.id.tvEye);
        eyeNum = (TextView) v.findViewById(R.id.eyeNum);

        topMemoTipLl = v.findViewById(R.id.topMemoTipLl);
        topMemoTipLl.setVisibility(View.GONE);
        notesTV = v.findViewById(R.id.notesTV);
        lianxiTV = v.findViewById(R.id.lianxiTV);
        channelOrderLL = v.findViewById(R.id.channelOrderLL);
        channelTV = v.findViewById(R.id.channelTV);
        sOrderTV = v.findViewById(R.id.sOrderTV);

        // In one-key mode the hide-picked toggle is not offered at all.
        if (oneKeyPicking) {
            // 一键拣货
            eyeCardview.setVisibility(View.GONE);
        } else {
            // 非一键拣货
            eyeCardview.setVisibility(View.VISIBLE);
        }
        // Both adapters wrap the same order.skuCategory list, so a state change made through a SKU
        // event shows in either pane after notifyDataSetChanged.
        leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategory);
        rightAdapter = new PickCategoryNewAdapter(getActivity(), order.skuCategory);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // po must be set before handlePickOrderState, which returns early while po or po.orders is
        // null.
        po = ((BasePickingActivity)getActivity()).getPickOrder();

        // State is rebuilt before setPickProgress and setFinishindex so that progressValue and
        // categoryfinishlist already hold values.
        handlePickOrderState();
        ((PickingActivityNew)getActivity()).setPickProgress(progressValue);
        leftAdapter.setFinishindex(categoryfinishlist);

        // The auto-print preference only picks the label here; pickFinishAction reads the same key
        // again on each tap.
        boolean isAutoPrint = SharePreferencesUtils.readBooleanConfig(
                "key_is_auto_print", false, getActivity());
        if (isAutoPrint) {
            finishedTv.setText(getResources().getString(R.string.all_picked_finished_print));
        } else {
            finishedTv.setText(getResources().getString(R.string.all_picked_finished));
        }

        // 初始化底部隐藏已拣商品提示View
        updateBottomHidePickedProductView(this.isHidePickedProduct);

        pickAddBtn.setOnClickListener(view -> {
            AlertToast("增加拣货袋");
        });
        // pickFinishAction runs only when ClickUtils.isNormalClick accepts the tap.
        finishedBtn.setOnClickListener(view -> {
            if (ClickUtils.isNormalClick()) {
                pickFinishAction();
            }
        });
        // The label forwards to the button, so taps on either pass the same click filter.
        finishedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishedBtn.performClick();
            }
        });
        // Finished orders get no finish button, so they cannot be submitted from this screen.
        if (isFinishedFlag) {
            finishedBtn.setVisibility(View.GONE);
        }

        // The target row is found by adding, for each earlier section, its item count plus one
        // header row. Example: with sections of 3 and 2 items, tapping index 2 gives
        // (3+1)+(2+1)=7, the header of the third section. isScroll is cleared first so onScroll
        // does not override the tapped highlight.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isScroll = false;
                leftAdapter.setSelectState(position);
                int sum = 0;
                for (int i = 0; i < position; i++) {
                    sum = sum + rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(sum);
            }

        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is AbsListView.SCROLL_STATE_IDLE; both touch scrolling and flinging count as
                // scrolling.
                if (scrollState != 0) {//非停止滚动状态
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                Log.i("onScroll", "onScroll");
                // Only during a scroll does the left highlight follow the section of the first
                // visible right row; the loop accepts only section indices below the left list's
                // current child count.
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

        // The toggle flips the flag, rebuilds the right list through
        // updateBottomHidePickedProductView, and persists the choice so the next onCreate starts
        // in the same mode.
        eyeCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏或者显示已拣完商品，区分显示tab结构数据
                if (isHidePickedProduct) {
                    isHidePickedProduct = false;
                    updateBottomHidePickedProductView(false);
                } else {
                    isHidePickedProduct = true;
                    updateBottomHidePickedProductView(true);
                }
                SharePreferencesUtils.writeBooleanConfig("key_isOpenHidePickedProduct",
                        isHidePickedProduct,
                        SSApplication.getInstance().getApplicationContext());
            }
        });

        // Aligns the local store-flag table with the server's isMark values before any user
        // change, so finishNetWork can later send only the SKUs that differ.
        initStoreFlagDB();

        third = v.findViewById(R.id.third_tip);
        //套用订单数据设置渠道标签
        if (order !=null && order.sourceTitle !=null) {
            CommonUtils.setThirdTip(third, order.sourceTitle.channelAbbreviationName, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
        } else {
            CommonUtils.setThirdTip(third, "","","");
        }

        handleAllOrderNote();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is requested first; the activity calls sit in a try so that a failed cast or
        // refresh is only logged.
        showGuideInPickListItem();
        try {
            ((PickingActivityNew)getActivity()).handleTabState();
            ((PickingActivityNew)getActivity()).setTabState();
            ((PickingActivityNew)getActivity()).setTotalCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAllOrderNote() {
        // The memo bar is used only when CommonUtils.isXCModel is true; otherwise it keeps the
        // GONE state set in initView.
        if (!CommonUtils.isXCModel()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            topMemoTipLl.setVisibility(View.GONE);
            return;
        }
        // The tip list is read once, when this method runs, and both the click handler and the bar
        // layout below use that reference.
        final ArrayList<PickingTip> tipInfoList = ((PickingActivityNew) activity).getPickOrderNoteDataList();
        lianxiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click with no tips does nothing. One tip opens a call dialog for its phone
                // number, with the encrypted value passed to setPageEncryptInfo. Several tips open
                // a note list dialog that is told phoneNo is an encrypted field.
                if (tipInfoList == null || tipInfoList.size() <= 0) {
                    return;
                }
                if (tipInfoList.size() == 1) { // 只有一个，直接弹窗
                    PickingTip pickingTip = tipInfoList.get(0);
                    String phoneNoStr = pickingTip.phoneNo;
                    CallPhoneDialogBtnInterface btnInterface = new CallPhoneDialogBtnInterface() {
                        @Override
                        public void leftBtnClick(String phone) {
                            // 复制电话
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The number is copied to the clipboard before callAction is invoked
                            // with the activity alone.
                            cm.setPrimaryClip(ClipData.newPlainText(null, phone));
                            CommonUtils.callAction(PickOrderFragment.this.getActivity());
                            AlertToast("已复制成功");
                        }

                        @Override
                        public void rightBtnClick(String phone) {
                            // 拨打电话
                            CommonUtils.callAction(PickOrderFragment.this.getActivity(), phone);
                        }
                    };
                    CallPhoneDialog mCallPhoneDialog = new CallPhoneDialog(activity, phoneNoStr, btnInterface);
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("phoneNo", pickingTip.phoneNo_encr_);
                    mCallPhoneDialog.setPageEncryptInfo(1, "/os-order/pick/mergeOrder", paramsMap, pickingTip.phoneNo);
                    mCallPhoneDialog.show();
                } else { // 大于1个，弹窗列表
                    JDMAReporter.sendJDPointClick("appAllRemarks");
                    DialogTwoBtnListener btnListener = new DialogTwoBtnListener() {
                        @Override
                        public void leftBtnOnClick() {

                        }

                        @Override
                        public void rightBtnOnClick() {

                        }
                    };
                    XCNoteTipDialog mCallPhoneDialog = new XCNoteTipDialog(activity, tipInfoList, btnListener);
                    List<String> paramsKeys = new ArrayList<>();
                    paramsKeys.add("phoneNo");
                    mCallPhoneDialog.setPageEncryptInfo("/os-order/pick/mergeOrder", paramsKeys);
                    mCallPhoneDialog.show();
                }
            }
        });
        // With no tips the bar is hidden; the click listener set above stays but returns at once.
        if (tipInfoList == null || tipInfoList.size() <= 0) {
            topMemoTipLl.setVisibility(View.GONE);
            return;
        }
        topMemoTipLl.setVisibility(View.VISIBLE);
        // A single tip shows its channel tag and "#" plus its sOrderId. Its notes are shown with
        // "#|" separators turned into spaces; INVISIBLE keeps the row's space when there are no
        // notes.
        if (tipInfoList.size() == 1) { // 只有一个
            lianxiTV.setText(activity.getString(R.string.lianximaijia));
            PickingTip pickingTip = tipInfoList.get(0);
            channelOrderLL.setVisibility(View.VISIBLE);
            addChannelItem(channelTV, pickingTip.sourceTitle);
            sOrderTV.setText("#" + pickingTip.sOrderId);
            if (TextUtils.isEmpty(pickingTip.notes)) {
                notesTV.setVisibility(View.INVISIBLE);
            } else {
                notesTV.setVisibility(View.VISIBLE);
                String mDes = pickingTip.notes.replace("#|", " ");
                notesTV.setText("备注：" + mDes);
            }
            // A tap on the notes opens the tips dialog only when the tip actually has notes.
            notesTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 查看备注
                    String noteStr = pickingTip.notes;
                    if (!TextUtils.isEmpty(noteStr)) {
                        JDMAReporter.sendJDPointClick("appAllRemarks");
                        showTipsDialog();
                    }
                }
            });
        } else { // 大于1个
            // With several tips the channel row is hidden, the notes line shows only the count,
            // and the notes click is removed because lianxiTV opens the full list.
            channelOrderLL.setVisibility(View.GONE);
            notesTV.setText("共有" + tipInfoList.size() + "条备注");
            lianxiTV.setText("查看全部");
            notesTV.setOnClickListener(null);
        }
    }

    private void showTipsDialog() {
        // The dialog can be closed only through its own buttons, and it is not shown while the
        // activity is finishing.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PickingTipsDialog mPickingTipsDialog = new PickingTipsDialog(activity, getTipsDialogData());
        mPickingTipsDialog.setCancelable(false);
        mPickingTipsDialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            mPickingTipsDialog.show();
        }
    }

    private PickingTip[] getTipsDialogData() {
        // Returns an array with at most the first tip: empty when there are no tips, and null when
        // the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        ArrayList<PickingTip> tips = ((PickingActivityNew) activity).getPickOrderNoteDataList();
        List<PickingTip> pickingTipList = new ArrayList<>();
        if (tips != null && tips.size() > 0) {
            pickingTipList.add(tips.get(0));
        }
        PickingTip[] pickingTips = pickingTipList.toArray(new PickingTip[0]);
        return pickingTips;
    }

    private void addChannelItem(TextView listItemView, SourceTitle bean) {
        // A null source hides the tag; otherwise it is drawn from the source's name and colours,
        // with 9 passed as the last argument.
        if (bean == null) {
            listItemView.setVisibility(View.GONE);
            return;
        }
        listItemView.setVisibility(View.VISIBLE);
        CommonUtils.setThirdTip(listItemView, bean.channelAbbreviationName,
                bean.backgroundColor,
                bean.textColor, 9);
    }

    /**
     * 更新底部隐藏已拣商品的UI
     * @param bln
     */
    private void updateBottomHidePickedProductView(boolean bln) {
        // Hiding shows the count badge and swaps in a brand-new adapter with setHide(true); the
        // rightAdapter field now points at it, so later section lookups use the hidden layout.
        // Each drawable is cached in a field and given bounds, because setCompoundDrawables draws
        // with the bounds a drawable already has.
        if (bln) { // 隐藏已拣商品
            eyeNum.setVisibility(View.VISIBLE);
            if (eyeClose == null) {
                eyeClose = getResources().getDrawable(R.mipmap.ic_eye_close);
                eyeClose.setBounds(0, 0, eyeClose.getMinimumWidth(), eyeClose.getMinimumHeight());
            }
            tvEye.setCompoundDrawables(eyeClose, null, null, null);
            updateEyeNum(); // 更新隐藏了多少数量的商品
            // 刷新列表数据
            rightAdapter = new PickCategoryNewAdapter(getActivity(), order.skuCategory);
            rightAdapter.setHide(true);
            rightListView.setAdapter(rightAdapter);
        } else { // 展示已拣商品
            // Showing reuses the current adapter with setHide(false), then scans the visible rows
            // for the first unpicked SKU (realcount 0 and state 0). Header rows, where
            // getPositionInSectionForPosition returns -1, are skipped, and row 0 is the fallback.
            // Example: visible rows 5..9, where 5 is a header, 6 is picked and 7 is untouched,
            // give target 7.
            eyeNum.setVisibility(View.GONE);
            rightAdapter.setHide(false);
            // 定位到可见范围内第一件未拣商品，没有则回到顶部
            int firstPosition = rightListView.getFirstVisiblePosition();
            int lastPosition = rightListView.getLastVisiblePosition();
            int targetPosition = 0;
            for (int i = firstPosition; i <= lastPosition; i++) {
                int sectionIndex = rightAdapter.getSectionForPosition(i);
                int positionIndex = rightAdapter.getPositionInSectionForPosition(i);
                if (positionIndex == -1) { // 标头
                    continue;
                }
                // The list row is mapped back to the data through its section index and in-section
                // index.
                Sku sku = order.skuCategory.get(sectionIndex).skuList.get(positionIndex);
                if (sku.realcount != 0 || sku.state != 0) {
                    continue;
                }
                targetPosition = i;
                break;
            }
            if (eyeOpen == null) {
                eyeOpen = getResources().getDrawable(R.mipmap.ic_eye_open);
                eyeOpen.setBounds(0, 0, eyeOpen.getMinimumWidth(), eyeOpen.getMinimumHeight());
            }
            tvEye.setCompoundDrawables(eyeOpen, null, null, null);
            // 刷新列表数据
            rightAdapter.notifyDataSetChanged();
            rightListView.setSelection(targetPosition);
        }
    }

    /**
     * When not hiding, this only refreshes the list. Otherwise it sums skuCount over every SKU
     * already touched, meaning a non-zero realcount or state. Example: (state 2, count 3), (state
     * 0, realcount 0, count 4) and (state 1, count 2) give 5.
     */
    public void updateEyeNum() {
        int num = 0;
        if (!isHidePickedProduct) {
            rightAdapter.notifyDataSetChanged();
            return;
        }
        int tempCount = order.skuCategory.size();
        for (int i = 0; i < tempCount; i++) {
            List<Sku> skuList = order.skuCategory.get(i).skuList;
            // Categories with a null or empty SKU list add nothing.
            if (skuList == null || skuList.size() <= 0) {
                continue;
            }
            int tempCount2 = skuList.size();
            for (int j = 0; j< tempCount2; j++) {
                if ((skuList.get(j).realcount == 0 && skuList.get(j).state == 0)) {
                    continue;
                }
                num = num + skuList.get(j).skuCount;
            }
        }
        eyeNum.setText(num+"");

        rightAdapter.notifyDataSetChanged();
    }

	/**
     * 初始化前置仓数据库,将已标记前置仓商品save
     */
    private void initStoreFlagDB() {
        // A SKU with isMark 1 is saved (saveStoreFlagOperationT skips duplicates) and any other
        // value is deleted, so afterwards the table matches the server's view.
        int tempCount = order.skuCategory.size();
        for (int i = 0; i < tempCount; i++) {
            List<Sku> skuList = order.skuCategory.get(i).skuList;
            if (skuList == null || skuList.size() <= 0) {
                continue;
            }
            int tempCount2 = skuList.size();
            for (int j = 0; j< tempCount2; j++) {
                if (skuList.get(j).isMark == 1) {
                   saveStoreFlagOperation(skuList.get(j).skuId);
                } else {
                    removeStoreFlagDB(skuList.get(j).skuId);
                }
            }
        }
    }

    private int getStoreFlag(String skuId) {
        // Returns 1 when at least one row exists for the SKU and 0 otherwise, the same scale as
        // Sku.isMark.
        List<StoreFlagOperationT> goodsOperationTList = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        if (goodsOperationTList != null && goodsOperationTList.size() > 0) {
            return 1;
        }
        return 0;
    }
	
	
	    /**
     * 打开取消前置仓页面
     */
    private void showRemoveStoreFlag(Sku sku) {
        // Confirming deletes the flag, refreshes the list and posts ModifyRefreshEvent; cancelling
        // changes nothing.
        CommonDialog dialog = new CommonDialog(getActivity(), "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(sku.skuId);
                rightAdapter.notifyDataSetChanged();
                org.greenrobot.eventbus.EventBus.getDefault().post(new ModifyRefreshEvent());
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        dialog.show();
    }

    /**
     * 移除商品前置仓
     * @param skuId
     */
    private void removeStoreFlagDB(String skuId) {
        // Deletes by SKU id alone, with no order involved.
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }

    private void showAddStoreFlag(Sku sku) {
        // Confirming saves the flag; an existing flag is left as it is.
        CommonDialog dialog = new CommonDialog(getActivity(), "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(sku.skuId);
            rightAdapter.notifyDataSetChanged();
                org.greenrobot.eventbus.EventBus.getDefault().post(new ModifyRefreshEvent());
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        dialog.show();
    }

    private void quit(int skipType) {
        // skipType is 1 after the normal finish paths and 2 after the already-finished dialog.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PickCompleteEvent(skipType));
    }

    private void showQueHuoDialog() {
        // The dialog is built once and reused on every later out-of-stock refusal.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), getString(R.string.quehuo_tips), "确定", new DialogTwoBtnInterface() {

                @Override
                public void rightBtnInterface() {
                    commonDialog.dismiss();
                }

                @Override
                public void leftBtnInterface() {

                }
            });
        }

        commonDialog.show();
    }
    private boolean checkUpcCodeIn(String code) {
        // Returns true when any SKU's upcCode equals code. A null code or a null skuList throws
        // inside the try and yields false. The flag lets the match break out of the outer loop as
        // well as the inner one.
        boolean isEnter = false;
        try {
            boolean flag = false;
            if (order.skuCategory != null) {
                int tempCount = order.skuCategory.size();
                for (int i = 0; i < tempCount; i++) {
                    SkuCategory skuCategory = order.skuCategory.get(i);
                    if (skuCategory != null) {
                        int tempCount2 = skuCategory.skuList.size();
                        for (int j = 0; j < tempCount2; j++) {
                            if (code.equals(skuCategory.skuList.get(j).upcCode)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        isEnter = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnter;
    }

    private boolean checkFinishNetWork() {
        // Returns true when the order or its categories are null, when there are no categories, or
        // when there is a single category with at most one SKU; otherwise checkIfHaveUPC decides.
        // pickDone sends the result as haveScanned. Example: two categories and no UPC anywhere
        // give true and haveScanned=1, while any UPC gives false and 0.
        if (order == null || order.skuCategory == null) {
            return true;
        }
        boolean isEnter = true;
        if (order.skuCategory.size() > 1) {
            isEnter = checkIfHaveUPC();
        } else if (order.skuCategory.size() == 1) {
            SkuCategory skuCategory = order.skuCategory.get(0);
            if (skuCategory != null && skuCategory.skuList != null && skuCategory.skuList.size() > 1) {
                isEnter = checkIfHaveUPC();
            }
        }
        return isEnter;
    }

    private boolean checkIfHaveUPC() {
        // Despite the local name, the method returns true only when no SKU has a non-empty
        // upcCode. An exception from a null skuList is caught and also yields true.
        boolean isEnter = false;
        try {
            boolean flag = false;
            int tempCount = order.skuCategory.size();
            for (int i = 0; i < tempCount; i++) {
                SkuCategory skuCategory = order.skuCategory.get(i);
                if (skuCategory != null) {
                    int tempCount2 = skuCategory.skuList.size();
                    for (int j = 0; j < tempCount2; j++) {
                        if (!TextUtils.isEmpty(skuCategory.skuList.get(j).upcCode)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    isEnter = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEnter;
    }

    private List<PickedSkuInfo> getPickedSkuInfo(Order order) {
        // Builds one entry for each SKU and each of its slave SKUs, with the skuId parsed by
        // Long.valueOf. A non-numeric id throws to the caller, where finishNetWork's try catches
        // it.
        List<PickedSkuInfo> pickedSkuInfoList = new ArrayList<>();
        int tempCount = order.skuCategory.size();
        for (int i = 0; i < tempCount; i++) {
            List<Sku> skuList = order.skuCategory.get(i).skuList;
            int tempCount2 = skuList.size();
            for (int j = 0; j < tempCount2; j++) {
                Sku mSku = skuList.get(j);
                PickedSkuInfo pickedSkuInfo = new PickedSkuInfo();
                pickedSkuInfo.skuId = Long.valueOf(mSku.skuId);
                pickedSkuInfo.state = mSku.state;
                // The amount sent is skuCount outside check mode. In check mode it is realcount
                // narrowed to int, except in one-key mode, where only out-of-stock (state 1) SKUs
                // send realcount and the rest send skuCount.
                if (CommonUtils.isNeedCheck()) {
                    if (oneKeyPicking) {
                        if (mSku.state == 1) {
                            pickedSkuInfo.pickedAmount = (int) mSku.realcount;
                        } else {
                            pickedSkuInfo.pickedAmount = mSku.skuCount;
                        }
                    } else {
                        pickedSkuInfo.pickedAmount = (int) mSku.realcount;
                    }
                } else {
                    pickedSkuInfo.pickedAmount = mSku.skuCount;
                }
                pickedSkuInfo.promotionType = mSku.promotionType;
                pickedSkuInfoList.add(pickedSkuInfo);
                // Slave SKUs follow their master in the list and use the same amount rule.
                if (mSku.slaveSkuList != null && mSku.slaveSkuList.size() > 0) {
                    for (int k = 0; k < mSku.slaveSkuList.size(); k++) {
                        Sku mSlaveSku = mSku.slaveSkuList.get(k);
                        PickedSkuInfo pickedSlaveSkuInfo = new PickedSkuInfo();
                        pickedSlaveSkuInfo.skuId = Long.valueOf(mSlaveSku.skuId);
                        pickedSlaveSkuInfo.state = mSlaveSku.state;

                        if (CommonUtils.isNeedCheck()) {
                            if (oneKeyPicking) {
                                if (mSlaveSku.state == 1) {
                                    pickedSlaveSkuInfo.pickedAmount = (int) mSlaveSku.realcount;
                                } else {
                                    pickedSlaveSkuInfo.pickedAmount = mSlaveSku.skuCount;
                                }
                            } else {
                                pickedSlaveSkuInfo.pickedAmount = (int) mSlaveSku.realcount;
                            }
                        } else {
                            pickedSlaveSkuInfo.pickedAmount = mSlaveSku.skuCount;
                        }
                        pickedSlaveSkuInfo.promotionType = mSlaveSku.promotionType;
                        pickedSkuInfoList.add(pickedSlaveSkuInfo);
                    }
                }
            }
        }
        List<PickedSkuInfo> infoList = new ArrayList<>();
        // In one-key or non-check mode, the first entry for each skuId is kept. A later entry that
        // is not out of stock adds its amount to every kept entry with that skuId, while an
        // out-of-stock later entry is appended on its own. Example: A(state 2, 3), A(2, 2), A(1,
        // 0) become A(2, 5) and A(1, 0).
        if (oneKeyPicking || !CommonUtils.isNeedCheck()) {
            // 同一商品合并拣货数量
            for (int c= 0; c < pickedSkuInfoList.size(); c++) {
                PickedSkuInfo onInfo = pickedSkuInfoList.get(c);
                if (infoList.size() == 0) {
                    infoList.add(onInfo);
                } else {
                    int count2 = 0;
                    for (int i = 0; i< infoList.size(); i++ ) {
                        PickedSkuInfo twoInfo = infoList.get(i);
                        if (twoInfo.skuId == onInfo.skuId) {
                            if (onInfo.state != 1) { // 不是缺货，则累加拣货数
                                count2 = count2 + 1;
                                // 合并订单
                                twoInfo.pickedAmount = twoInfo.pickedAmount + onInfo.pickedAmount;
                            }
                        }
                    }
                    if (count2 == 0) {
                        infoList.add(onInfo);
                    }
                }
            }
        } else {
            infoList = pickedSkuInfoList;
        }

        // The HashSet drops entries that are equal under PickedSkuInfo's equals and hashCode, and
        // the resulting list does not keep the earlier order.
        HashSet hashSet = new HashSet(infoList);
        infoList = new ArrayList(hashSet);
        return infoList;
    }

    private void finishNetWork(final boolean flag) {
        // Nothing happens without both order and po, and the method returns silently when
        // po.orders is null. flag becomes haveScanned in the request.
        if (order != null && po != null) {//批量完结
            if (po.orders == null) {
                return;
            }
            final FinishedOrderRequest finishedOrderRequest = new FinishedOrderRequest();
            List<String> orderIds = new ArrayList<>();
            List<OrderSource> orderSourceList = new ArrayList<>();
            List<MarkSkuInfoDto2> markSkuArray = new ArrayList<>();
            try {
                int tempCount = po.orders.size();
                for (int i = 0; i < tempCount; i++) {
                    // Orders without an id are left out of orderSourceList, while orderNoList
                    // takes every order whose isPickingOrder is not 1; the two conditions are
                    // independent.
                    if (po.orders.get(i).orderId != null && !po.orders.get(i).orderId.equals("")) {
                        OrderSource ordersource = new OrderSource();
                        ordersource.orderId = po.orders.get(i).orderId;
                        if (isSuspandFlag) {
                            ordersource.pickId = po.orders.get(i).pickId;
                        }
                        ordersource.platformTypeKeyword = po.orders.get(i).platformTypeKeyword;
                        ordersource.orderNo = po.orders.get(i).sOrderId;
                        ordersource.isFirstOrder = po.orders.get(i).isFirstOrder;
                        ordersource.pickedSkuInfoList = getPickedSkuInfo(po.orders.get(i));
                        orderSourceList.add(ordersource);
                    }
                    if (po.orders.get(i).isPickingOrder != 1) {
                        orderIds.add(po.orders.get(i).orderId);
                    }
                }
                int tempCount3 = order.skuCategory.size();
                // markSkuList holds only the SKUs whose local flag differs from the server's
                // isMark, and it carries the local value. Example: isMark 0 plus a flag added
                // through showAddStoreFlag sends isMark 1.
                for (int i = 0; i < tempCount3; i++) {
                    List<Sku> skuList = order.skuCategory.get(i).skuList;
                    int tempCount4 = skuList.size();
                    for (int j = 0; j < tempCount4; j++) {
                        if (skuList.get(j).isMark != getStoreFlag(skuList.get(j).skuId)) {
                            MarkSkuInfoDto2 dto = new MarkSkuInfoDto2();
                            dto.isMark = getStoreFlag(skuList.get(j).skuId);
                            dto.skuId = skuList.get(j).skuId;
                            markSkuArray.add(dto);
                        }
                    }
                }
                finishedOrderRequest.orderSourceList = orderSourceList;
                finishedOrderRequest.markSkuList = markSkuArray;
                finishedOrderRequest.orgCode = CommonUtils.getSelectedStoreInfo().orgCode;
                finishedOrderRequest.orderNoList = orderIds;
                // Everything here runs inside the try: an exception, such as a non-numeric pickId,
                // is only printed, and the request is still sent with the fields set before it.
                finishedOrderRequest.pickingNo = Long.valueOf(po.pickId);
                // The current time in milliseconds serves as traceId.
                finishedOrderRequest.traceId = String.valueOf(System.currentTimeMillis());
                finishedOrderRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;

                if (CommonUtils.isXCModel()) {
                    finishedOrderRequest.erpStationNo = CommonUtils.getSelectedStoreInfo().erpStationNo;
                }
                if (flag) {
                    finishedOrderRequest.haveScanned = 1;
                } else {
                    finishedOrderRequest.haveScanned = 0;
                }

                // The step count comes from the host activity, which must be a PickingActivityNew.
                finishedOrderRequest.pickingSteps = ((PickingActivityNew) getActivity()).getStepCount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestEntity requestInfo = null;
            // The flag set by setSuspandFlag chooses between the two finish endpoints.
            if (isSuspandFlag) {
                requestInfo = PlatformNetRequest.finishSuspendPickOrder(finishedOrderRequest);
            } else {
                requestInfo = PlatformNetRequest.finishPickOrder(finishedOrderRequest);
            }
            WebApiFactory.getWebApiImpl().netRequest(requestInfo, FinishedOrderResult.class, new HttpRequestCallBack<FinishedOrderResult>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(FinishedOrderResult baseResult) {
                    // With more than 2 orders, type mode 1, the stored multi-order flag equal to 1
                    // and no one-key mode, pick times are uploaded first, and the progress dialog
                    // stays until that upload's callback hides it. Example: 3 orders with the flag
                    // set take the upload path, while 2 orders go straight to
                    // handlePickFinishResult.
                    int orderCount = po.orders.size();
                    // 是否正在多单分拣中
                     long value = SpUtils.readLongConfig("flutter.multOrderSortingState", (long) 0);

                     if (orderCount > 2 && CommonUtils.getTypeMode() == 1 && value == (long)1 && !oneKeyPicking) {
                         // 多于2单且处于多单分拣中时，先上传拣货时间
                            uploadMultOrderFinishTime(baseResult, finishedOrderRequest);
                     } else {
                            hideProgressDialog();
                            handlePickFinishResult(baseResult, finishedOrderRequest);
                     }
                }

                @Override
                public void onFailure(Throwable error, int errorCode, String msg) {
                    // On network failure the progress dialog is hidden, and the message is shown
                    // only when it is non-empty.
                    hideProgressDialog();
                    if (msg != null && !msg.isEmpty()) {
                        AlertToast(msg);
                    }
                }

            });
        }
    }

    private void handlePickFinishResult(FinishedOrderResult baseResult, FinishedOrderRequest mOrderRequest) {
        // A null result is ignored. Code 0 with entries means that some orders carry per-order
        // outcomes, while code 0 with no entries is plain success: a toast chosen by
        // po.noPaperStation, then quit(1). Other codes go to their dialog or event, and unknown
        // codes show msg.
        if (baseResult != null) {
            if (baseResult.code == 0) {
                if (baseResult.result != null && baseResult.result.size() > 0) {
                    List<DeliveryCoalitionInfoOrder> infos = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();
                    List<FinishPickOrderResultEntity> jdOrderList = new ArrayList<>();
                    int requestOderCount = 0;
                    if (mOrderRequest.orderSourceList != null) {
                        requestOderCount = mOrderRequest.orderSourceList.size();
                    }
                    // Only multi-order requests (more than one OrderSource) get the leading
                    // prefix.
                    if (requestOderCount > 1) {
                        sb.append("操作成功，");
                    }
                    int resultCount = baseResult.result.size();
                    // An entry whose deliveryCoalitionResult has code 2 adds its orderInfoSet to
                    // infos, and a failReason on that entry is not used. Otherwise a failReason
                    // goes to jdOrderList for channel id 13 or 15, and is appended to sb for any
                    // other channel. A separator is added only when the entry is not the last, so
                    // sb can still end in one when later entries had no reason.
                    for (int i = 0; i < resultCount; i++) {
                        FinishPickOrderResultEntity resultEntity = baseResult.result.get(i);
                        if (resultEntity.deliveryCoalitionResult != null) {
                            if (resultEntity.deliveryCoalitionResult.code == 2) {
                                infos.addAll(resultEntity.deliveryCoalitionResult.orderInfoSet);
                            } else if (!TextUtils.isEmpty(resultEntity.failReason)) {
                                if (resultEntity.sourceTitleDTO != null
                                        && (resultEntity.sourceTitleDTO.channelId == 13 || resultEntity.sourceTitleDTO.channelId == 15)) {
                                    jdOrderList.add(resultEntity);
                                } else {
                                    sb.append(resultEntity.failReason);
                                    if (i < resultCount - 1) {
                                        sb.append("，");
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(resultEntity.failReason)) {
                            if (resultEntity.sourceTitleDTO != null
                                    && (resultEntity.sourceTitleDTO.channelId == 13 || resultEntity.sourceTitleDTO.channelId == 15)) {
                                jdOrderList.add(resultEntity);
                            } else {
                                sb.append(resultEntity.failReason);
                                if (i < resultCount - 1) {
                                    sb.append("，");
                                }
                            }
                        }
                    }
                    String sbStr = sb.toString();
                    // The split length decides the flow below. With one order and no failure
                    // reasons, sb is empty and splits to a single element, which takes the
                    // delivery-channel or quit path. The prefix plus any reason gives two or more
                    // elements, which shows the message dialog instead. A single order with a
                    // reason is given two elements as well, so its message dialog is shown.
                    String[] separationArr = (requestOderCount <= 1 && !TextUtils.isEmpty(sbStr))
                            ? new String[]{"", sbStr} : sbStr.split("，");
                    FragmentActivity activity = getActivity();
                    // Failures from channels 13 and 15 are listed first, as each channel
                    // abbreviation plus "#" and the order's sOrderId, joined by "、". The dialog
                    // cannot be dismissed and must be confirmed before handlePickFinishFailAction
                    // runs. When the activity is gone, nothing further runs.
                    if (jdOrderList.size() > 0) {
                        if (activity != null) {
                            StringBuilder sb2 = new StringBuilder();
                            int jdCount = jdOrderList.size();
                            for (int j = 0; j < jdCount; j++) {
                                FinishPickOrderResultEntity entity = jdOrderList.get(j);
                                if (entity != null) {
                                    if (entity.sourceTitleDTO != null && !TextUtils.isEmpty(entity.sourceTitleDTO.channelAbbreviationName)) {
                                        sb2.append(entity.sourceTitleDTO.channelAbbreviationName);
                                    }
                                    // The order number from the result is matched against
                                    // po.orders to recover its short display number.
                                    String jdTrumpet = getJDOrderTrumpet(entity.orderNo);
                                    if (!TextUtils.isEmpty(jdTrumpet)) {
                                        sb2.append(jdTrumpet);
                                    }
                                    if (j != jdCount-1) {
                                        sb2.append("、");
                                    } else {
                                        // 最后一个则加上末语
                                        sb2.append("拣货完成失败，请稍后重试");
                                    }
                                }
                            }
                            String desStr = sb2.toString();
                            CommonTitleDialog mCommonDialog = new CommonTitleDialog(activity, "通知京东拣货完成失败", desStr, "确定", new DialogTwoBtnInterface() {
                                @Override
                                public void rightBtnInterface() {
                                    handlePickFinishFailAction(infos, sbStr, separationArr);
                                }

                                @Override
                                public void leftBtnInterface() {

                                }

                            });
                            mCommonDialog.setCancelable(false);
                            mCommonDialog.setCanceledOnTouchOutside(false);
                            mCommonDialog.show();
                        }
                    } else {
                        handlePickFinishFailAction(infos, sbStr, separationArr);
                    }
                } else {
                    // Plain success: the toast text depends on whether noPaperStation is 1, and
                    // the screen is then closed through quit(1).
                    if (po.noPaperStation==1) {
                        AlertToast(getString(R.string.finish_tips));
                    } else {
                        AlertToast(getString(R.string.finish_tips1));
                    }
                    quit(1);
                }
            } else if (baseResult.code == 14) {
                // For code 14, coalition infos are gathered from entries whose result code is 2,
                // and the server message is shown through showAlreadyFinishedDialog. Its confirm
                // may open the channel page and then calls quit(2).
                List<DeliveryCoalitionInfoOrder> infos = new ArrayList<>();
                if (baseResult.result != null && baseResult.result.size() > 0) {
                    int resultCount = baseResult.result.size();
                    for (int i = 0; i < resultCount; i++) {
                        FinishPickOrderResultEntity resultEntity = baseResult.result.get(i);
                        if (resultEntity.deliveryCoalitionResult != null && resultEntity.deliveryCoalitionResult.code== 2) {
                            List<DeliveryCoalitionInfoOrder> dcList = resultEntity.deliveryCoalitionResult.orderInfoSet;
                            infos.addAll(dcList);
                        }
                    }
                }
                showAlreadyFinishedDialog(baseResult.msg, infos);
            } else if (baseResult.code == 8888) {
                // Code 8888 shows the rescan dialog, whose confirm opens the scanner.
                showNeedNewScanDialog(baseResult.msg);
            } else if (baseResult.code == 41003) {
                // Code 41003 hands the server message to whoever handles ChangeOrderEvent.
                org.greenrobot.eventbus.EventBus.getDefault()
                                                .post(new ChangeOrderEvent(baseResult.msg, ""));
            } else if (baseResult.code == 900118) // 需要确认订单调整单
            {
                // The index is reset before the query so the confirm chain starts at the first
                // adjust order.
                adjustOrderIndex = 0;
                queryAdjustOrder(); // 调用订单调整单查询接口
            } else if (baseResult.code == 9003014) // 含有待审的售后单
            {
                showInterceptDialog(1);
            } else if (baseResult.code == 903003) // 订单已取消
            {
                showInterceptDialog(2);
            } else {
                    if (baseResult.msg != null && !baseResult.msg.isEmpty()) {
                        AlertToast(baseResult.msg);
                    }
            }
        }
    }

    private String getJDOrderTrumpet(String orderId) {
        // Returns "#" plus the sOrderId of the first order in po.orders whose orderId matches, or
        // an empty string when there is no match or no data.
        if (!TextUtils.isEmpty(orderId) && po != null && po.orders != null) {
            int pickCount = po.orders.size();
            for (int i = 0; i < pickCount; i++) {
                Order pickingOrder = po.orders.get(i);
                if (pickingOrder != null && !TextUtils.isEmpty(pickingOrder.orderId)) {
                    if (pickingOrder.orderId.equals(orderId)) {
                        return "#" + pickingOrder.sOrderId;
                    }
                }
            }
        }
        return "";
    }

    private void handlePickFinishFailAction(List<DeliveryCoalitionInfoOrder>  infos, String allTransportErrorMsg, String[] separationArr) {
        // A one-element array means no messages to show. With coalition infos, the pickId is
        // stored (or the key removed when po is missing), yzPageShowSortingState is set to 1 only
        // for more than 2 orders, and the channel page opens with the infos as JSON. Without infos
        // the state is 0. quit(1) runs in both cases, even with no activity.
        if (separationArr != null && separationArr.length == 1) {
            FragmentActivity activity = getActivity();
            if (infos != null && infos.size() > 0) {
                // 运力冲突，进入配送渠道选择页面
                if (activity != null) {
                    int orderCount = 0;
                    if (po != null && po.orders != null) {
                        orderCount = po.orders.size();
                        // 记录拣货单号
                        SharePreferencesUtils.writeStrConfig("key_yz_picking_pickId", po.pickId, activity);
                    } else {
                        SharePreferencesUtils.removeConfig("key_yz_picking_pickId", activity);
                    }
                    SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", orderCount > 2 ? 1 : 0, activity);
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderInfoList", GsonUtil.objectToJson(infos));
                    PageRouter.openPageByUrl(activity, "openPage://flutterPageSelectDeliveryChannel", params);
                }
            } else {
                if (activity != null) {
                    SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", 0, activity);
                }
            }
            quit(1);
        } else {
            if (!TextUtils.isEmpty(allTransportErrorMsg)) {
                // One trailing separator is removed before display, so "A，B，" becomes "A，B".
                if (allTransportErrorMsg.endsWith("，")) {
                    allTransportErrorMsg = allTransportErrorMsg.substring(0, allTransportErrorMsg.length() - 1);
                }
            } else {
                allTransportErrorMsg = "";
            }
            showAlreadyFinishedDialog(allTransportErrorMsg, infos);
        }
    }

    private CommonTitleDialog mInterceptDialog;
    private void showInterceptDialog(int type) {
        // The dialog is shown only while the fragment is added and the activity is not destroyed.
        // Type 1 and type 2 choose the text, and any other type leaves contentStr null. It is kept
        // in a field so onDestroy can dismiss it. On type 2, confirming posts ChangeOrderEvent
        // with false.
        if (getActivity() != null && !getActivity().isDestroyed() && isAdded()) {
            String contentStr = null;
            if (type == 1) {
                contentStr = "该订单有待审核的售后单，请先联系负责人处理";
            } else if (type == 2){
                contentStr = "订单已取消，请将商品放回";
            }
            mInterceptDialog = new CommonTitleDialog(getActivity(), "提交失败", contentStr, "知道了", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    if (type == 2) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeOrderEvent("","", false));
                    }
                }
                @Override
                public void leftBtnInterface() {

                }
            });
            mInterceptDialog.setCancelable(false);
            mInterceptDialog.setCanceledOnTouchOutside(false);
            mInterceptDialog.show();
        }
    }

    private void hideInterceptDialog() {
        // Dismisses the dialog only if it is still showing, then drops the reference either way.
        if (mInterceptDialog != null) {
            if (mInterceptDialog.isShowing()) {
                mInterceptDialog.dismiss();
            }
            mInterceptDialog = null;
        }
    }

    /**
     *  多单分拣时，在完成接口成功后上传各商品的拣货时间
     */
    private void uploadMultOrderFinishTime(FinishedOrderResult baseResult, FinishedOrderRequest mOrderRequest) {
        FragmentActivity activity = getActivity();
        // If the fragment is detached, the dialog is hidden and the finish result is not
        // processed. Otherwise each picked entry gets pickTime from the first operation row for
        // its order and SKU, the timeSpan that saveOrderOperation recorded. The same request
        // object is changed in place.
        if (activity == null) {
            hideProgressDialog();
            return;
        }
        List<OrderSource> orderSourceList = mOrderRequest.orderSourceList;
        for (int i = 0; i < orderSourceList.size(); i++) {
            OrderSource orderSource = orderSourceList.get(i);
            List<PickedSkuInfo> list = orderSource.pickedSkuInfoList;
            for (int j = 0; j < list.size(); j++) {
                PickedSkuInfo pickedInfo = list.get(j);
                // 查询skuId获取 拣货时间
                List<GoodsOperationT> mGoodsOperationList = DBHelper.getInstance(activity)
                        .getGoodsOperationTByOrderIDAndSKUID(orderSource.orderId,
                                String.valueOf(pickedInfo.skuId));
                if (mGoodsOperationList != null && mGoodsOperationList.size() > 0) {
                    pickedInfo.pickTime = mGoodsOperationList.get(0).timeSpan;
                }
            }
        }

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.multOrderSortingFinishTime(mOrderRequest),
                BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // Success and failure of the upload both continue with the original finish
                        // result, so a failed time upload does not block finishing.
                        hideProgressDialog();
                        handlePickFinishResult(baseResult, mOrderRequest);
                    }

                    @Override
                    public void onFailure(Throwable error, int errorCode, String msg) {
                        hideProgressDialog();
                        // 失败后继续完成用户操作
                        handlePickFinishResult(baseResult, mOrderRequest);
                    }
                });
    }

    private int adjustOrderIndex = 0;
    /**
     * 查询订单调整单
     */
    private void queryAdjustOrder() {
        // The query uses po.pickId. A non-empty list starts the confirm chain and an empty list
        // does nothing; a non-zero code or a network failure shows a toast.
        WebApiFactory.getWebApiImpl()
                     .netRequest(PlatformNetRequest.finishPickOrderQueryAdjustOrders(po.pickId),
                                 AdjustOrderResult.class,
                                 new HttpRequestCallBack<AdjustOrderResult>() {
                                     @Override
                                     public void onStart() {
                                         showProgressDialog();
                                     }

                                     @Override
                                     public void onSuccess(AdjustOrderResult adjustOrderResult) {
                                         hideProgressDialog();
                                         if (adjustOrderResult.code == 0) {
                                             List<AdjustOrder> list = adjustOrderResult.result;
                                             if (list != null && list.size() > 0) {
                                                 adjustOrderIndex = 0;
                                                 showPickOrderAdjustConfirmDialog(list);
                                             }
                                         } else {
                                             AlertToast(adjustOrderResult.msg);
                                         }
                                     }

                                     @Override
                                     public void onFailure(Throwable error, int errorCode, String msg) {
                                         hideProgressDialog();
                                         AlertToast(msg);
                                     }
                                 });
    }

    private void showPickOrderAdjustConfirmDialog(final List<AdjustOrder> orderList) {
        // Shows one adjust order at a time, and each confirm advances the shared adjustOrderIndex.
        // Example: 3 orders show indices 0, 1 and 2, and the confirm of 2 posts
        // FinishedOrderAdjustEvent.
        AdjustOrder adjustOrder = orderList.get(adjustOrderIndex);
        new PickOrderAdjustConfirmDialog(getActivity(), adjustOrder.orderNo, adjustOrder.skuInfoList, new MyListener() {
            @Override
            public void onHandle(Object obj) {
                if (adjustOrderIndex < orderList.size() - 1) {
                    adjustOrderIndex++;
                    showPickOrderAdjustConfirmDialog(orderList);
                } else {
                    // 全部调整单确认完成
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FinishedOrderAdjustEvent());
                }
            }
        }).show();
    }

    private void needScan() {
        // originFlag 2 is passed to the scanner, and the result returns to onActivityResult under
        // REQUEST_CODE_SCAN.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("originFlag", 2);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the scan request is handled, so a cancelled scan does nothing. A
        // code that matches a SKU submits with haveScanned=1; any other code shows the rescan
        // dialog, whose confirm reopens the scanner.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN://扫描二维码
                    try {
                        String upcCode = "";
                        if (data != null) {
                            // getStringExtra returns null when the extra is absent; checkUpcCodeIn
                            // then catches the exception and returns false.
                            upcCode = data.getStringExtra("upcCode");
                        }
                        boolean flag = checkUpcCodeIn(upcCode);
                        if (flag) {
                            finishNetWork(true);
                        } else {
                            //扫描的商品中不包含
                            showNeedNewScanDialog("当前拣货单不存在该商品，请确认后重新扫描");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void showNeedNewScanDialog(String msg) {
        // The dialog cannot be dismissed, so its single confirm is the only way out, and it always
        // reopens the scanner.
        CommonDialog dailog = new CommonDialog(getActivity(), msg, "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                needScan();
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        dailog.setCancelable(false);
        dailog.setCanceledOnTouchOutside(false);
        dailog.show();
    }

    //提示后退出，有运力冲突时进入配送渠道选择页面
    private void showAlreadyFinishedDialog(String msg, final List<DeliveryCoalitionInfoOrder> orderInfoList) {
        // Nothing is shown when the fragment is detached. The confirm repeats the channel-page
        // steps of handlePickFinishFailAction but ends with quit(2); both callers pass a non-null
        // list.
        if(getActivity()==null){
            return;
        }
        CommonDialog mCommonDialog = new CommonDialog(getActivity(), msg, "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                FragmentActivity activity = getActivity();
                if (orderInfoList.size() > 0) {
                    if (activity != null) {
                        int orderCount = 0;
                        if (po != null && po.orders != null) {
                            orderCount = po.orders.size();
                            // 记录拣货单号
                            SharePreferencesUtils.writeStrConfig("key_yz_picking_pickId", po.pickId, activity);
                        } else {
                            SharePreferencesUtils.removeConfig("key_yz_picking_pickId", activity);
                        }
                        SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", orderCount > 2 ? 1 : 0, activity);
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderInfoList", GsonUtil.objectToJson(orderInfoList));
                        PageRouter.openPageByUrl(activity, "openPage://flutterPageSelectDeliveryChannel", params);
                    }
                } else {
                    if (activity != null) {
                        SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", 0, activity);
                    }
                }
                quit(2);
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        mCommonDialog.setCancelable(false);
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.show();
    }

    @Subscribe
    public void onEvent(ModifyCompleteEvent modifyCompleteEvent) {
        // minusCount carries the count removed for each position in outList.
        handleModifyData(modifyCompleteEvent.outList, modifyCompleteEvent.orderId, modifyCompleteEvent.minusCount);
    }

    @Subscribe
    public void onEvent(BackPriceConfirmEvent event) {
        // from 1 marks back-price lines, then posts a SkuOperationEvent and an
        // UpdateOrderSkuCodeEvent. from 2 only marks and refreshes, from 3 only posts the
        // SkuOperationEvent, and from 4 sets the sign-finish flag and posts. The SkuOperationEvent
        // posted here is also delivered to onEvent(SkuOperationEvent) in this fragment, and other
        // values of from are ignored.
        if (event == null) {
            return;
        }
        if (event.from == 1) {
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);
            org.greenrobot.eventbus.EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateOrderSkuCodeEvent(event.skuCodeList));
        } else if (event.from == 2) {
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);
            if (rightAdapter != null) {
                rightAdapter.notifyDataSetChanged();
            }
        } else if (event.from == 3) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
        } else if (event.from == 4) {
            updateSkuBackPriceState2(event.fatherIndex, event.sonIndex);
            org.greenrobot.eventbus.EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
        }

    }

    private void updateSkuBackPriceState(int fatherIndex, int sonIndex) {
        // The indices are checked only against the upper bounds of order.skuCategory. Each order
        // line whose canBackPrice is 1 becomes 3, and the whole SKU is skipped when
        // noStandardProductBackPrice is 2.
        if (order.skuCategory != null && fatherIndex < order.skuCategory.size()) {
            SkuCategory mCategory = order.skuCategory.get(fatherIndex);
            if (mCategory != null && mCategory.skuList != null && sonIndex < mCategory.skuList.size()) {
                Sku mSku = mCategory.skuList.get(sonIndex);
                if (mSku != null && mSku.noStandardProductBackPrice != 2 && mSku.orderBoughtList != null) {
                    for (int i = 0; i < mSku.orderBoughtList.size(); i++) {
                        OrderBoughtAmount obAmount = mSku.orderBoughtList.get(i);
                        if (obAmount != null && obAmount.canBackPrice == 1) {
                            obAmount.canBackPrice = 3;
                        }
                    }
                }
            }
        }
    }
    private void updateSkuBackPriceState2(int fatherIndex, int sonIndex) {
        // Sets canBackPriceSignFinish to 1 on the indexed SKU, using the same bounds checks.
        if (order.skuCategory != null && fatherIndex < order.skuCategory.size()) {
            SkuCategory mCategory = order.skuCategory.get(fatherIndex);
            if (mCategory != null && mCategory.skuList != null && sonIndex < mCategory.skuList.size()) {
                Sku mSku = mCategory.skuList.get(sonIndex);
                if (mSku != null) {
                    mSku.canBackPriceSignFinish = 1;
                }
            }
        }
    }

    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        // Runs for every SKU mark. It updates the in-memory SKU, writes or deletes the DB rows,
        // rebuilds all state from the DB, and then shows at most one follow-up dialog.
        showOutTip = "";//缺货的提示
        Sku currentSku = null;
        String skuId = "";
        try {
            // fatherIndex and sonIndex index order.skuCategory; an out-of-range index throws, the
            // catch logs it, and the refresh below still runs.
            currentSku = order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex);
            if(currentSku != null) {
                // Picking a SKU by scan (scanType 1, type 2) when its count is above 1 or it has
                // specs or a combination: in hide mode no hint view is shown, and a sound plays
                // instead (46 when moreSpecFlag is 1, else 43 with a combination, else 36). In
                // show mode the hint view flag is set.
                if (event.scanType == 1 && event.type == 2) {
                    if (currentSku.skuCount > 1 || currentSku.moreSpecFlag > 0 || currentSku.combinationNum > 0) {
                        if (isHidePickedProduct) { // 隐藏已拣商品
                            currentSku.isShowHintView = false;//提示类型
                            if (currentSku.moreSpecFlag == 1 || currentSku.combinationNum > 0) {
                                // 多规格
                                int type = currentSku.moreSpecFlag == 1 ? 46 : 43;
                                MediaPlayerUtils.getInstanse().playInterruptible(type);
                            } else {
                                MediaPlayerUtils.getInstanse().playInterruptible(36);
                            }
                        } else { // 展示已拣商品
                            currentSku.isShowHintView = true;//提示类型
                        }
                    }
                }
                skuId = currentSku.skuId;
                // In check mode each order line's realCount is set to 0 for type 0, and to
                // skuCount for type 2 or for type 3. For type 3 it happens only when the SKU was
                // not out of stock before this event, since state is overwritten only after this
                // loop. Type 1 leaves realCount as it was.
                if (CommonUtils.isNeedCheck()) {
                    List<OrderBoughtAmount> orderBoughtAmounts = currentSku.orderBoughtList;
                    int tempCount = orderBoughtAmounts.size();
                    for (int i = 0; i < tempCount; i++) {
                        if (event.type == 0) {
                            orderBoughtAmounts.get(i).realCount = 0;
                        } else if (event.type == 2) {
                            orderBoughtAmounts.get(i).realCount = orderBoughtAmounts.get(i).skuCount;
                        } else if (event.type == 3 && currentSku.state != 1) {
                            orderBoughtAmounts.get(i).realCount = orderBoughtAmounts.get(i).skuCount;
                        }
                    }
                }
                // Type 3 is stored as state 2, the same as type 2.
                currentSku.state = event.type == 3 ? 2 : event.type;
                // Outside check mode, any operation row for this SKU with adjustState 1 makes the
                // activity reset its goods counts before the list refreshes.
                if (!CommonUtils.isNeedCheck()) {
                    List<GoodsOperationT> mGoodsOperationList = DBHelper.getInstance(getActivity()).getGoodsOperationTBySKUID(skuId);
                    boolean adjustFlag = false;
                    if (mGoodsOperationList != null && mGoodsOperationList.size() > 0) {
                        int tempCount = mGoodsOperationList.size();
                        for (int i = 0; i < tempCount; i++) {
                            GoodsOperationT goodsOperation = mGoodsOperationList.get(i);
                            if (goodsOperation.adjustState == 1) {
                                adjustFlag = true;
                                break;
                            }
                        }
                    }
                    if (adjustFlag) {
                        ((PickingActivityNew) getActivity()).resetOrderGoodsCount();
                        if (rightAdapter != null) {
                            rightAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Type 0 deletes every operation row for the SKU. Other types upsert one row per order
            // line with the stored state, through the method that matches the check mode.
            if (event.type == 0) {
                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuId);
            } else {
                if (CommonUtils.isNeedCheck()) {
                    recheckInsertOperationDB(skuId, event.type == 3 ? 2 : event.type,event.fatherIndex,event.sonIndex);
                } else {
                    insertOperationDB(skuId, event.type == 3 ? 2 : event.type,event.fatherIndex,event.sonIndex);


                    //赠品缺货时，主品自动标记为缺货
                    if (event.type == 1 && currentSku != null) {
                        // Each master SKU id is marked out of stock in the adapter and in the DB
                        // by autoMasterGoodsOutStock, which also sets showOutTip.
                        ArrayList<String> masterSkuIdArray = currentSku.masterSkuIds;
                        if (masterSkuIdArray !=null && masterSkuIdArray.size()>0) {
                            autoMasterGoodsOutStock(masterSkuIdArray);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CommonUtils.isNeedCheck()) {
            // In check mode the whole order is saved through CheckPoNativeUtils after every mark.
            CheckPoNativeUtils.saveAllOrder(order);
        }
        //处理
        handlePickOrderState();
        ((PickingActivityNew)getActivity()).handleTabState();
        ((PickingActivityNew)getActivity()).setTabState();
        ((PickingActivityNew)getActivity()).setTotalCount();
        ((PickingActivityNew)getActivity()).setPickProgress(progressValue);
        // By now handlePickOrderState has reread the states from the DB and the activity has been
        // updated; the left pane redraws the category marks and updateEyeNum redraws the right
        // list.
        leftAdapter.notifyDataSetChanged();
        updateEyeNum();

        // The master-SKU tip takes precedence over the customer contact list.
        if (!showOutTip.equals("")) {
            quehuoDialog(showOutTip);
        } else if (event.type == 1) {//标记缺货时提示联系顾客
            // Each order line of the out-of-stock SKU adds the first matching po order that is not
            // from channel 13 or 15: its name, phone, their encrypted forms, and "#" plus
            // sOrderId. The dialog opens only when at least one customer was found, and
            // consumerName and phoneNo are declared as encrypted fields.
            List<OrderBoughtAmount> orderList = order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex).orderBoughtList;
            List<OutStockCustomerInfo> customerInfoList = new ArrayList();
            int count = orderList != null? orderList.size():0;
            if(count>0){
                for (int i = 0; i < count; i++) {
                    OrderBoughtAmount orderT = orderList.get(i);
                    if(orderT != null){
                        int count1 = po.orders.size();
                        for (int j = 0; j < count1; j++){
                            Order mOrder = po.orders.get(j);
                            if(mOrder!= null && !TextUtils.isEmpty(mOrder.orderId) && mOrder.orderId.equals(orderT.orderId)
                                    && checkNotJDMarketOrder(mOrder)){
                                OutStockCustomerInfo mOutStockCustomerInfo = new OutStockCustomerInfo();
                                mOutStockCustomerInfo.customerName = mOrder.consumerName;
                                mOutStockCustomerInfo.customerPhone = mOrder.phoneNo;
                                mOutStockCustomerInfo.customerName_encr_ = mOrder.consumerName_encr_;
                                mOutStockCustomerInfo.customerPhone_encr_ =   mOrder.phoneNo_encr_;

                                mOutStockCustomerInfo.sOrderNo = "#"+mOrder.sOrderId;
                                mOutStockCustomerInfo.sourceTitle = mOrder.sourceTitle;
                                customerInfoList.add(mOutStockCustomerInfo);
                                break;
                            }
                        }
                    }
                }
                if(customerInfoList.size()>0){
                    OutStockCustomerDialog mOutStockCustomerDialog = new OutStockCustomerDialog(getActivity(), customerInfoList, new DialogTwoBtnInterface() {
                        @Override
                        public void rightBtnInterface() {

                        }

                        @Override
                        public void leftBtnInterface() {

                        }
                    });

                    List<String> params = new ArrayList<>();
                    params.add("consumerName");
                    params.add("phoneNo");
                    mOutStockCustomerDialog.setPageEncryptInfo("/os-order/pick/mergeOrder", params);

                    mOutStockCustomerDialog.show();
                }

            }

        }
        // ModifyRefreshEvent is posted after every mark, whatever the type.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ModifyRefreshEvent());

        // Once no SKU is left unpicked, the guide to the finish button may be shown.
        if (operateAllFlag) {
            showGuideInBottomFinishPickBtn();
        }
    }

    private boolean checkNotJDMarketOrder(Order mOrder) {
        // Returns true for a null order or a null sourceTitle, and false only when the channel id
        // is 13 or 15.
        return mOrder == null || mOrder.sourceTitle == null
                || (mOrder.sourceTitle.channelId != 13 && mOrder.sourceTitle.channelId != 15);
    }

    private void setSelection(int sectionIndex, int objectsIndex) {
        // Adds each earlier section's item count plus one header row, then objectsIndex plus 2,
        // and smooth-scrolls there. Example: with a first section of 3 items, (1, 0) scrolls to
        // 4+0+2=6.
        int sectionNumber = sectionIndex;
        int sum = 0;
        for (int i = 0; i < sectionNumber; i++) {
            sum = sum + rightAdapter.getCountForSection(i) + 1;
        }
        rightListView.smoothScrollToPosition(sum + objectsIndex + 2);
    }

    /**
     * 自动标记商品缺货
     *
     * @param masterSkuArray
     */
    private void autoMasterGoodsOutStock(ArrayList<String> masterSkuArray) {
        try {
            // For each master id, only the first matching SKU across the categories is marked,
            // because the flag stops the category loop. An exception ends the remaining ids.
            boolean flag;
            int tempCount = masterSkuArray.size();
            for (int i = 0; i < tempCount; i++) {
                flag = false;
                if (order.skuCategory != null) {
                    int tempCount2 = order.skuCategory.size();
                    for (int j = 0; j< tempCount2; j++) {
                        SkuCategory category = order.skuCategory.get(j);
                        if (category != null) {
                            int tempCount3 = category.skuList.size();
                            for (int m = 0; m < tempCount3; m++) {
                                if (masterSkuArray.get(i).equals(category.skuList.get(m).skuId)) {
                                    rightAdapter.autoChangeOperation(j, m);
                                    insertOperationDB(masterSkuArray.get(i), 1,j, m);
                                    //主品缺货自动缺货，提醒
                                    showOutTip = "该商品包含买赠商品，主商品将自动标记为缺货，请跟用户沟通后根据需求调整订单！";

                                    flag = true;
                                    break;
                                }
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertOperationDB(String id, int type, int fatherIndex, int childIndex) {
        // Saves one record per order line of the SKU. orderId is not reset between lines, so a
        // line with no match in po.orders reuses the last matched id. A null orderId on a line
        // throws, and the catch stops the remaining lines.
        List<OrderBoughtAmount> orderT = order.skuCategory.get(fatherIndex).skuList.get(childIndex).orderBoughtList;
        int count = 0;
        String orderId = "";
        try {
            count = orderT.size();
            for (int i = 0; i < count; i++) {
                int count1 = po.orders.size();
                for (int j = 0; j < count1; j++) {
                    if (orderT.get(i).orderId.equals(po.orders.get(j).orderId)) {
                        orderId = po.orders.get(j).orderId;
                        break;
                    }
                }
                saveOrderOperation(id, type, orderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recheckInsertOperationDB(String id, int type, int fatherIndex, int childIndex) {
        // Same matching and saving as insertOperationDB; SkuOperationEvent uses this one in check
        // mode.
        List<OrderBoughtAmount> orderT = order.skuCategory.get(fatherIndex).skuList.get(childIndex).orderBoughtList;
        int count = 0;
        String orderId = "";
        try {
            count = orderT.size();
            for (int i = 0; i < count; i++) {
                int count1 = po.orders.size();
                for (int j = 0; j < count1; j++) {
                    if (orderT.get(i).orderId.equals(po.orders.get(j).orderId)) {
                        orderId = po.orders.get(j).orderId;
                        break;
                    }
                }
                saveOrderOperation(id, type, orderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void quehuoDialog(String msg) {
        // The dialog cannot be dismissed and closes only through its button.
        CommonDialog dialog = new CommonDialog(getActivity(), msg, getString(R.string.iknow), new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {

            }

            @Override
            public void leftBtnInterface() {

            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 移除新增订单商品，订单商品缓存
     */
    private void removeNewAddSku() {
        // Runs only while the activity reports a newly added order id. For that order, every SKU
        // with operation rows has them deleted by SKU id, and the flag records that something was
        // reset. The id is then cleared, so the reset happens once for each added order.
        String newAddOrderId = ((PickingActivityNew)getActivity()).getAddOrderId();
        if (!TextUtils.isEmpty(newAddOrderId)) {
            boolean flag = false;
            int tempCount = po.orders.size();
            for (int i = 0; i < tempCount; i++) {
                Order mOrder = po.orders.get(i);
                if (mOrder.orderId != null && !mOrder.orderId.equals("") && mOrder.orderId.equals(newAddOrderId)) {
                    List<SkuCategory> mSkuCategoryList = po.orders.get(i).skuCategory;

                    int count = mSkuCategoryList.size();
                    for (int j = 0; j < count; j++) {
                        List<Sku> skuList = mSkuCategoryList.get(j).skuList;
                        int count2 = skuList.size();
                        for (int m = 0; m < count2; m++) {
                            List<GoodsOperationT> mGoodsOperationList = DBHelper.getInstance(getActivity()).getGoodsOperationTBySKUID(skuList.get(m).skuId);
                            if (mGoodsOperationList != null && mGoodsOperationList.size() > 0) {
                                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuList.get(m).skuId);
                                flag = true;
                            }
                        }
                    }
                }

            }
            // The user is told the marks were reset. Outside check mode the activity resyncs its
            // goods counts and the list is redrawn.
            if (flag) {
                CommonDialog dailog = new CommonDialog(getActivity(), "新添加的任务中有已标记拣完商品，已将该商品重置为未拣完", getString(R.string.iknow), new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {

                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
                dailog.setCancelable(false);
                dailog.setCanceledOnTouchOutside(false);
                if (!getActivity().isFinishing())
                    dailog.show();
                //更新已拣
                if (!CommonUtils.isNeedCheck()) {
                    ((PickingActivityNew) getActivity()).syncOrderGoodsCount();
                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                    }
                }
            }
            ((PickingActivityNew)getActivity()).setAddOrderId("");
        }

    }

    /**
     * 移除新加入列表的兑换商品。
     */
    private void removeNewAddExchangeSku() {
        try {
            ((PickingActivityNew)getActivity()).removeNewAddExchangeSku();
            if (rightAdapter != null) {
                rightAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlePickOrderState() {
        // Does nothing without order, po or po.orders. The resets and removals run before the DB
        // reads so those reads already see the deleted rows. States are read for
        // po.orders.get(0).skuCategory.
        if (order == null || po == null || po.orders == null) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        //重置新增任务中商品的操作记录
        removeNewAddSku();
        //移除新加入的兑换商品
        removeNewAddExchangeSku();
        try {
            List<SkuCategory> skuCategories = po.orders.get(0).skuCategory;
            int skuCount = skuCategories.size();
            for (int i = 0; i < skuCount; i++) {
                // Each category starts at 2 (all picked). Any out-of-stock SKU sets 1, and an
                // unpicked SKU sets 0 only while the value is still 2, so out-of-stock wins
                // whatever the order. Example: [picked, unpicked, out of stock] gives 2, 0, 1,
                // ending at 1.
                int skucount = 2;
                List<Sku> skus = skuCategories.get(i).skuList;
                for (int j = 0; j < skus.size(); j++) {
                    //先查找缺货
                    long count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skus.get(j).skuId);
                    if (count > 0) {
                        skus.get(j).state = 1;
                        skucount = 1;
                        quehuoFlag = true;//有缺货
                    } else {
                        //其次查找已拣货
                        count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, skus.get(j).skuId);
                        if (count > 0) {
                            skus.get(j).state = 2;
                            progressValue = progressValue + skus.get(j).skuCount;
                        } else {
                            skus.get(j).state = 0;
                            operateAllFlag = false;
                            skucount = skucount == 2 ? 0 : skucount;//只有在未处理和已处理的状态下。
                        }
                    }
                }
                categoryfinishlist.put(i, skucount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In hide mode the badge shows the picked total computed here, until updateEyeNum next
        // runs.
        if (isHidePickedProduct) {
            eyeNum.setText(String.valueOf(progressValue));
        }
    }

    public void saveOrderOperation(String id, int type, String orderID) {
        // timeSpan is the current time, which uploadMultOrderFinishTime later sends as pickTime;
        // suspend copies isSuspandFlag.
        GoodsOperationT tool = new GoodsOperationT();
        tool.skuId = id;
        tool.state = type;
        tool.orderId = orderID;
        tool.timeSpan = System.currentTimeMillis();
        if (isSuspandFlag) {
            tool.suspend = 1;
        } else {
            tool.suspend = 0;
        }
        saveGoodsOperationT(tool);
    }

    private void saveGoodsOperationT(GoodsOperationT e) {
        // Upsert keyed by orderId and skuId. Existing rows get only the new state and timeSpan, so
        // their suspend value is kept.
        if (e != null) {
            List<GoodsOperationT> goodsOperationTList = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(e.orderId, e.skuId);
            if (goodsOperationTList == null || goodsOperationTList.size() <= 0) {
                DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(e);
            } else {
                int goodsOperationTCount = goodsOperationTList.size();
                for (int i = 0; i < goodsOperationTCount; i++) {
                    GoodsOperationT goodsOperationT = goodsOperationTList.get(i);
                    if (goodsOperationT != null) {
                        goodsOperationT.state = e.state;
                        goodsOperationT.timeSpan = e.timeSpan;
                        DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(goodsOperationT);
                    }
                }
            }
        }
    }

    /**
     * 标记商品作为前置仓
     * @param id
     */
    public void saveStoreFlagOperation(String id) {
        // Every saved flag has state 1.
        StoreFlagOperationT tool = new StoreFlagOperationT();
        tool.skuId = id;
        tool.state = 1;
        saveStoreFlagOperationT(tool);
    }

    private void saveStoreFlagOperationT(StoreFlagOperationT e) {
        // Inserts only when no row exists for the SKU, so repeated saves keep a single row.
        List<StoreFlagOperationT> goodsOperationTList = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(e.skuId);
        if (goodsOperationTList == null || goodsOperationTList.size() <= 0) {
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(e);
        }
    }

    //处理修改订单弹框
    public void handleModifyData(ArrayList<Sku> outlist, String orderId, HashMap<Integer, Integer> modifyCount) {
        try {
            // Works on po.orders.get(0). For each changed SKU, the reverse loops let rows and
            // categories be removed by index without skipping the next one.
            Order mOrder = po.orders.get(0);
            int count = outlist.size();
            for (int i = 0; i < count; i++) {
                String skuId = outlist.get(i).skuId;
                for (int j = mOrder.skuCategory.size() - 1; j >= 0; j--) {
                    for (int m = mOrder.skuCategory.get(j).skuList.size() - 1; m >= 0; m--) {
                        Sku sku = mOrder.skuCategory.get(j).skuList.get(m);
                        if (skuId.equals(sku.skuId)) {
                            // modifyCount is keyed by the position in outlist; a missing key
                            // unboxes null, and the catch stops the rest. Example: skuCount 5
                            // minus 2 leaves 3 with state 2, while 2 minus 2 removes the SKU. The
                            // order total drops in both cases.
                            if ((sku.skuCount - modifyCount.get(i)) > 0) {
                                sku.skuCount = sku.skuCount - modifyCount.get(i);
                                sku.state = 2;
                                int count5 = sku.orderBoughtList.size();
                                for (int m1 = 0; m1 < count5; m1++) {
                                    // The order line for orderId is removed when the new count in
                                    // outlist is 0; otherwise it takes that count.
                                    if (sku.orderBoughtList.get(m1).orderId.equals(orderId)) {
                                        if (outlist.get(i).skuCount == 0) {
                                            sku.orderBoughtList.remove(m1);
                                        } else {
                                            sku.orderBoughtList.get(m1).skuCount = outlist.get(i).skuCount;
                                        }
                                        break;
                                    }
                                }
                                mOrder.skuCategory.get(j).skuCount = mOrder.skuCategory.get(j).skuCount - modifyCount.get(i);
                            } else {
                                mOrder.skuCategory.get(j).skuList.remove(m);
                            }
                            mOrder.skuCount = mOrder.skuCount - modifyCount.get(i);
                        }
                    }
                    // A category left with no SKUs is removed.
                    if (mOrder.skuCategory.get(j).skuList != null && mOrder.skuCategory.get(j).skuList.size() <= 0) {
                        mOrder.skuCategory.remove(j);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (po != null) {
            // The edited picking task is saved as JSON under "key_picking_order".
            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(po), getActivity());
        }
        if (isSuspandFlag) {
            ((PickingActivityNew) getActivity()).handleTabState();
            ((PickingActivityNew) getActivity()).setTabState();
        } else {
            ((PickingActivityNew) getActivity()).handleTabState();
            ((PickingActivityNew) getActivity()).setTabState();
        }
        // States, counts and both panes are rebuilt from the edited data.
        handlePickOrderState();
        ((PickingActivityNew)getActivity()).setTotalCount();
        ((PickingActivityNew)getActivity()).setPickProgress(progressValue);
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering, cancelling the adapter timers and dismissing the intercept dialog release
        // what this fragment started.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        eyeClose = null;
        eyeOpen = null;
        if (rightAdapter != null) {
            rightAdapter.cancelAllTimers();
        }
        hideInterceptDialog();
    }

    // ui控件点击逻辑开始
    // 拣货完成
    public void pickFinishAction() {
        FragmentActivity activity = getActivity();
        // Finishing needs every SKU handled, except in one-key mode. An out-of-stock SKU blocks it
        // only outside check mode. With auto-print, the printer route takes the order ids and
        // pickDone is left to run later. Outside check mode the back-product list is fetched
        // first; in check mode pickDone runs at once.
        if (oneKeyPicking) {// 一键拣货 不需要判断 operateAllFlag
            operateAllFlag = true;
        }
        if (operateAllFlag) {//全部操作完才能进入。
            if (!quehuoFlag || CommonUtils.isNeedCheck()) {
                if (SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false, getActivity())) {
                    isNeedPickDone = true;
                    ArrayList<String> orderIds = new ArrayList<>();
                    if (po.orders != null && po.orders.size() > 0) {
                        for (Order order : po.orders) {
                            if (!TextUtils.isEmpty(order.orderId)) {
                                orderIds.add(order.orderId);
                            }
                        }
                        if (orderIds.size() > 0) {
                            showProgressDialog();
                            // isNeedPickDone is already true, so the pickDone call that follows
                            // printing will submit.
                            PrintRouterUtil.detailToPrint(getActivity(), orderIds);
                        }
                    } else {
                        // An empty order list closes the activity.
                        AlertToast("数据丢失");
                        getActivity().finish();
                    }
                } else {
                    if (!CommonUtils.isNeedCheck()) {
                        OrderBackProductRequest bPRequest = new OrderBackProductRequest();
                        List<OrderBackEntity> orderBackList = new ArrayList<>();
                        if (po.orders != null && po.orders.size() > 0) {
                            for (Order order : po.orders) {
                                if (!TextUtils.isEmpty(order.orderId)) {
                                    OrderBackEntity entity = new OrderBackEntity();
                                    entity.orderId = order.orderId;
                                    entity.sourceTitle = order.sourceTitle;
                                    orderBackList.add(entity);
                                }
                            }
                        }
                        bPRequest.backProductList = orderBackList;
                        // 获取可退款列表
                        QueryBackProductHelper helper = new QueryBackProductHelper();
                        // pickDone runs from the helper's callback, after the back-product query.
                        helper.getBackProductList(activity, bPRequest, new MyListener() {
                            @Override
                            public void onHandle(Object obj) {
                                isNeedPickDone = true;
                                pickDone();
                            }
                        });
                    } else {
                        isNeedPickDone = true;
                        pickDone();
                    }
                }
            } else {
                showQueHuoDialog();
            }
        } else {
            AlertToast(getString(R.string.loujian_tips));
        }
    }

    public void pickDone() {
        // Submits at most once per set of isNeedPickDone, with haveScanned taken from
        // checkFinishNetWork.
        if (isNeedPickDone) {
            isNeedPickDone = false;
            boolean isNeedCheckUpc = checkFinishNetWork();
            if (isNeedCheckUpc) {
                finishNetWork(true);
            } else {
                finishNetWork(false);
            }
        }
    }
    // ui控件点击逻辑结束

    private void showGuideInBottomFinishPickBtn() {
        // The guide shows only while CommonUtils.isShowGuide allows the key; onShow saves the key,
        // so it is not shown again even if dismissed at once.
        if (CommonUtils.isShowGuide("key_guide_mode1_finishjh")) {
            try {
                new Curtain(this)     // 支持Activity 或者 Fragment
                        .with(finishedTv, false)                // 不添加自带阴影效果
                        .withShape(finishedTv, new RoundShape(DPPXUtils.dip2px(
                                SSApplication.getInstance(), 25)))          // 添加透光缝隙
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {       // 生命周期回调，方便业务处理
                            @Override
                            public void onShow(final IGuide iGuide) {

                                try {
                                    CommonUtils.saveGuideState("key_guide_mode1_finishjh", true);
                                    RelativeLayout layout11 = iGuide
                                            .findViewByIdInTopView(R.id.layout11);
                                    TextView promt = new TextView(getActivity());
                                    promt.setText("所有商品均标记拣完后请点击\"全部拣货完成\"完成拣货任务");
                                    promt.setTextColor(ContextCompat.getColor(
                                            SSApplication.getInstance(), R.color.white));
                                    promt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                    promt.setBackgroundResource(R.drawable
                                            .bg_guide_bottom_hint_center);
                                    promt.setPadding(DPPXUtils.dip2px(SSApplication
                                            .getInstance(), 10), 0, DPPXUtils.dip2px
                                            (SSApplication.getInstance(), 10), DPPXUtils
                                            .dip2px(SSApplication.getInstance(), 5));
                                    promt.setGravity(Gravity.CENTER_VERTICAL);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                            .WRAP_CONTENT);
                                    // The hint sits 60dp above the bottom, centred, at a fixed
                                    // 270x65dp.
                                    params.bottomMargin = DPPXUtils.dip2px(SSApplication
                                            .getInstance(), 60);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    params.width = DPPXUtils.dip2px(SSApplication
                                            .getInstance(), 270);
                                    params.height = DPPXUtils.dip2px(SSApplication
                                            .getInstance(), 65);
                                    promt.setLayoutParams(params);
                                    layout11.addView(promt);
                                    layout11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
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
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showGuideInPickListItem() {
        if (CommonUtils.isShowGuide("key_guide_mode1_startjh")) {
            // Posted to the list so its rows exist before row 1 and its mark button are looked up;
            // a missing row skips the guide.
            rightListView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final View firstItem = ViewGetter.getFromAdapterView(rightListView, 1);
                        if (null == firstItem) {
                            return;
                        }
                        final View startPickBtn = firstItem.findViewById(R.id.btn_fangru);
                        new Curtain(PickOrderFragment.this)     // 支持Activity 或者 Fragment
                                .withPadding(startPickBtn, 15)                // 添加透光缝隙
                                .withPadding(firstItem.findViewById(R.id
                                        .goods_count), 1)                // 添加透光缝隙
                                .setTopView(R.layout.layout_curtain_fullscreen_click)
                                .setCallBack(new Curtain.CallBack() {       // 生命周期回调，方便业务处理
                                    @Override
                                    public void onShow(final IGuide iGuide) {
                                        try {
                                            CommonUtils.saveGuideState("key_guide_mode1_startjh", true);
                                            RelativeLayout layout11 = iGuide
                                                    .findViewByIdInTopView(R.id.layout11);
                                            int[] location = new int[2];
                                            startPickBtn.getLocationOnScreen(location);
                                            TextView promt = new TextView(getActivity());
                                            promt.setText("核对商品件数并拣完商品后需要点击\"标记完成\"");
                                            promt.setTextColor(ContextCompat.getColor(
                                                    SSApplication.getInstance(), R.color.white));
                                            promt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                            promt.setBackgroundResource(R.drawable
                                                    .bg_guide_hint_right);
                                            promt.setPadding(DPPXUtils.dip2px(
                                                    SSApplication.getInstance(), 10), DPPXUtils
                                                    .dip2px(SSApplication.getInstance(), 5),
                                                    DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0);
                                            promt.setGravity(Gravity.CENTER_VERTICAL);
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                                    .WRAP_CONTENT);
                                            // The hint is placed 20dp below the mark button's
                                            // on-screen y position.
                                            params.topMargin = location[1] + DPPXUtils
                                                    .dip2px(SSApplication.getInstance(), 20);
                                            params.rightMargin = DPPXUtils.dip2px(SSApplication
                                                    .getInstance(), 55);
                                            params.width = DPPXUtils.dip2px(SSApplication
                                                    .getInstance(), 220);
                                            params.height = DPPXUtils.dip2px(SSApplication
                                                    .getInstance(), 65);
                                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                            promt.setLayoutParams(params);
                                            layout11.addView(promt);
                                            layout11.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    iGuide.dismissGuide();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onDismiss(IGuide iGuide) {
                                        // Dismissing this guide posts ShowTipsDialogEvent.
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new ShowTipsDialogEvent());
                                    }
                                })
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //长按商品信息，弹窗确认后跳转商品详情
    @Subscribe
    public void handleSkipGoodsInfoEvent(PickDetailLongClickEvent event) {
        // Every registered instance receives this event, so the user-visible check limits the
        // dialog to the fragment on screen; in isXCModel mode nothing is shown.
        boolean isVisibleHint = getUserVisibleHint();
        if (event != null && getActivity() != null && isVisibleHint) {
            String skuId = event.skuId;
            if (!TextUtils.isEmpty(skuId)) {
                if (!CommonUtils.isXCModel()) {
                    showSkipDialog(skuId);
                }
            }
        }
    }

    private void showSkipDialog(String skuId) {
        // The dialog is kept in a field so onStop can dismiss it.
        skipAlertDialog = new CommonDialog(getActivity(), "是否编辑商品仓内数据？", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (getActivity() == null) {
                    return;
                }
                // The SKU id is put straight into the goods detail page's query string, with
                // fromType 0.
                PageRouter.openPageByUrl(getActivity(), "openPage://flutterPage_goods_detail?query_sku_id=" + skuId + "&fromType=0");
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        skipAlertDialog.show();
    }

    private void hideSkipDialog() {
        // Dismisses the dialog if it is still showing and drops the reference.
        if (skipAlertDialog != null) {
            if (skipAlertDialog.isShowing()) {
                skipAlertDialog.dismiss();
            }
            skipAlertDialog = null;
        }
    }

    @Subscribe
    public void onEvent(PickingLongClickEvent s) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_order_section;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root takes taps on empty areas, so they do not reach the views underneath.
        view.setClickable(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The goods-detail prompt is closed whenever the fragment stops.
        hideSkipDialog();
    }
}
