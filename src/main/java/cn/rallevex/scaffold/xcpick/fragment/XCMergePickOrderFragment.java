/*
 * Shows the SKUs of a merged pick order as a category index on the left and a pinned-header SKU
 * list on the right, keeps each SKU's pick state in local database tables, and sends the finished
 * pick to the server. newInstance supplies the Order, and onCreate restores it from its JSON
 * argument. initView takes the PickOrder from the host activity, which must be an
 * XCMergePickingActivity. EventBus events such as SkuOperationEvent change SKU state and database
 * records; handlePickOrderState then re-derives the flags, progress and per-category status that
 * the adapters and host tabs show. Finishing runs pickFinishAction, pickDone, finishNetWork,
 * optionally uploadMultOrderFinishTime, then handlePickFinishResult, which branches on the server
 * result code into dialogs, follow-up pages or PickCompleteEvent.
 */
package cn.rallevex.scaffold.xcpick.fragment;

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
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.pickorder.utils.CheckPoNativeUtils;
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
import cn.rallevex.scaffold.xcpick.XCBasePickActivity;
import cn.rallevex.scaffold.xcpick.activity.XCMergePickingActivity;
import cn.rallevex.scaffold.xcpick.adapter.XCMergeCategoryLeftAdapter;
import cn.rallevex.scaffold.xcpick.adapter.XCMergePickCategoryAdapter;
import cn.rallevex.scaffold.pickorder.window.PickOrderAdjustConfirmDialog;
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

public class XCMergePickOrderFragment extends BaseFragment{
    /**
     * Bundle key under which newInstance stores the Order as a JSON string; onCreate reads it back
     * only when the order field is still null.
     */
    public static String PICKORDER_FRAGMENT = "pick_order_fragment";

    /**
     * Order whose skuCategory list both adapters display. Event handlers change its SKU objects in
     * place, so a notifyDataSetChanged call is enough to show a change.
     */
    public Order order = null;
    /**
     * Pick order taken from the host in initView. Its orders list supplies the ids and per-order
     * SKUs for submission, and handlePickOrderState and handleModifyData work on its first order.
     */
    PickOrder po = null;
    /**
     * True only when the last handlePickOrderState pass found no SKU left at state 0.
     * pickFinishAction refuses to finish while it is false, except in one-key mode, where it is
     * forced to true.
     */
    boolean operateAllFlag = false;
    /**
     * Set by handlePickOrderState when any SKU has a state-1 record in the database. Outside check
     * mode it makes pickFinishAction show the showQueHuoDialog dialog instead of finishing.
     */
    boolean quehuoFlag = false;
    Button pickAddBtn;
    /**
     * 拣货完成
     */
    View finishedBtn;
    TextView finishedTv;
    ListView leftListView;
    PinnedHeaderListView rightListView;
    XCMergeCategoryLeftAdapter leftAdapter;
    XCMergePickCategoryAdapter rightAdapter;
    /**
     * Sum of skuCount over SKUs whose database records reach state 2. Each handlePickOrderState
     * call rebuilds it from zero, and it is pushed to the host through setPickProgress.
     */
    int progressValue = 0;

    /**蓝眼睛布局，显示隐藏已经拣完的商品**/
    SCardView eyeCardview;
    TextView tvEye,eyeNum;
    Drawable eyeOpen,eyeClose;

    /**
     * Message assigned by autoMasterGoodsOutStock when a master SKU is switched automatically;
     * onEvent(SkuOperationEvent) sets it to empty when it starts.
     */
    String showOutTip = "";
    /**
     * Created on the first showQueHuoDialog call and reused afterwards, so repeated finish
     * attempts show the same dialog instance.
     */
    CommonDialog commonDialog = null;

    /**
     * Latest dialog from showInterceptDialog, kept so hideInterceptDialog can dismiss it when the
     * fragment is destroyed.
     */
    private CommonTitleDialog mInterceptDialog;
    /**
     * Set only by newInstance and not kept in the arguments. When true, initView hides the finish
     * button.
     */
    private boolean isFinishedFlag = false;
    /**
     * Switches finishNetWork to the finishSuspendPickOrder request and adds each order's pickId to
     * it. It also makes saveOrderOperation write suspend = 1 on every new operation record.
     */
    private boolean isSuspandFlag = false;
    /**
     * Maps a category index to 2 when all its SKUs are at state 2, to 1 when any SKU is at state
     * 1, and to 0 otherwise. handlePickOrderState clears and refills this same map instance, which
     * initView hands to the left adapter.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>();
    /**
     * True while the right list is in a non-idle scroll state, and onScroll moves the left
     * selection only then. A left-item click clears it before jumping, so the programmatic jump
     * does not re-select.
     */
    private boolean isScroll = false;
    private LinearLayout topMemoTipLL,channelOrderLL;
    private TextView notesTV,lianxiTV,channelTV,sOrderTV;
    /**
     * One-shot latch for pickDone. pickFinishAction sets it before a submission is requested, and
     * pickDone clears it before submitting, so a pickDone call without a fresh set does nothing.
     */
    public boolean isNeedPickDone = false;
    /**
     * Whether picked rows are hidden. It is loaded from preferences in onCreate, toggled by the
     * eye card and saved back under the same key.
     */
    boolean isHidePickedProduct =false;
    /**
     * Evaluated once, when the fragment object is constructed, from the selected store's
     * oneKeyPickFinish value. It hides the eye card, forces operateAllFlag in pickFinishAction,
     * changes how getPickedSkuInfo counts amounts and bypasses the multi-order time upload.
     */
    private boolean oneKeyPicking = CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().oneKeyPickFinish==1;

    /**
     * Stores the order twice: as a JSON string in the arguments, which survives fragment
     * recreation, and directly in the field, so onCreate can skip parsing on first creation.
     */
    public static XCMergePickOrderFragment newInstance(Order order, boolean isFinishedFlag){
        XCMergePickOrderFragment fragment = new XCMergePickOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PICKORDER_FRAGMENT,GsonUtil.objectToJson(order));
        fragment.setArguments(bundle);
        fragment.order = order;
        fragment.isFinishedFlag = isFinishedFlag;
        return fragment;
    }
    /**
     * Read when operation records are saved and when finishNetWork builds its request, so it must
     * be set before either happens to take effect.
     */
    public void setSuspandFlag(boolean flag) {
        this.isSuspandFlag = flag;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        leftListView = (ListView) rootView.findViewById(R.id.category_left_listview);
        rightListView = (PinnedHeaderListView) rootView.findViewById(R.id.category_right_listview);
        finishedBtn = rootView.findViewById(R.id.pick_finish_btn);
        finishedTv =  (TextView)rootView.findViewById(R.id.pick_finish_tv);
        pickAddBtn = (Button) rootView.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);
        eyeCardview =  rootView.findViewById(R.id.eyeCardview);
        tvEye = rootView.findViewById(R.id.tvEye);
        eyeNum = rootView.findViewById(R.id.eyeNum);
        topMemoTipLL = rootView.findViewById(R.id.topMemoTipLL);
        notesTV = rootView.findViewById(R.id.notesTV);
        lianxiTV = rootView.findViewById(R.id.lianxiTV);
        channelOrderLL = rootView.findViewById(R.id.channelOrderLL);
        channelTV = rootView.findViewById(R.id.channelTV);
        sOrderTV = rootView.findViewById(R.id.sOrderTV);

        // One-key mode has no hide-picked toggle, so the eye card is removed from the layout.
        if(oneKeyPicking) {
            eyeCardview.setVisibility(View.GONE);
        }else{
            eyeCardview.setVisibility(View.VISIBLE);
        }

        // Both adapters receive the same category list, so an in-place SKU change shows in both
        // lists after notifyDataSetChanged.
        leftAdapter = new XCMergeCategoryLeftAdapter(getActivity(), order.skuCategory);
        rightAdapter = new XCMergePickCategoryAdapter(getActivity(), order.skuCategory);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        po = ((XCBasePickActivity) getActivity()).getPickOrder();

        handlePickOrderState();
        ((XCMergePickingActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.setFinishindex(categoryfinishlist);
        // The label follows the auto-print preference that pickFinishAction reads under the same
        // key, so the button text matches the branch it will take.
        if(SharePreferencesUtils.readBooleanConfig("key_is_auto_print",false,getActivity())){
            finishedTv.setText(getResources().getString(R.string.all_picked_finished_print));
        }else {
            finishedTv.setText(getResources().getString(R.string.all_picked_finished));
        }
        //刷新隐藏商品提示图标
        updateBottomHidePickedProductView(isHidePickedProduct);
        pickAddBtn.setOnClickListener(view -> {
            //调用增加拣货袋
            AlertToast("增加拣货袋");
        });
        // Taps go through ClickUtils.isNormalClick, and pickFinishAction runs only for clicks it
        // accepts. finishedTv forwards its clicks here through performClick, so both share the
        // same check.
        finishedBtn.setOnClickListener(view -> {
            if(ClickUtils.isNormalClick()) {
                pickFinishAction();
            }
        });
        finishedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finishedBtn.performClick();
            }
        });
        // When the fragment is opened with isFinishedFlag, the finish button is hidden.
        if(isFinishedFlag) {
            finishedBtn.setVisibility(View.GONE);
        }

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int section = position;
                int yy = 0;
                // Cleared first so that onScroll does not move the left selection while the right
                // list jumps to the tapped section.
                isScroll = false;
                leftAdapter.setSelectState(position);
                // Each section occupies its item count plus one header row in the right list, so
                // the target row is the sum of (count + 1) over earlier sections. Example: with
                // sections of 3 and 2 items, a click on the third entry gives yy = (3 + 1) + (2 +
                // 1) = 7, the third section's header.
                for (int i = 0; i < section; i++) {
                    yy += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(yy);
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is AbsListView.SCROLL_STATE_IDLE; any other state means the list is
                // being dragged or flung.
                if (scrollState != 0) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                // Only during a user scroll: finds the section of the first visible row and
                // selects the left entry with that index among the left list's current children.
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
        // Toggles hiding, refreshes the list through updateBottomHidePickedProductView and saves
        // the choice, which onCreate reads back on the next creation.
        eyeCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isHidePickedProduct){
                    isHidePickedProduct =false;
                    updateBottomHidePickedProductView(false);
                }else{
                    isHidePickedProduct =true;
                    updateBottomHidePickedProductView(true);
                }
                SharePreferencesUtils.writeBooleanConfig("key_isOpenHidePickedProduct",isHidePickedProduct,  SSApplication.getInstance().getApplicationContext());
            }
        });
        // Runs at view creation so the local store-flag table starts out matching each SKU's
        // isMark. finishNetWork later reports only the SKUs whose local flag differs.
        initStoreFlagDB();
        third = rootView.findViewById(R.id.third_tip);
        // The channel chip is filled from the order's sourceTitle, or with empty values when there
        // is none.
        if (order != null && order.sourceTitle != null) {
            CommonUtils.setThirdTip(third, order.sourceTitle.channelAbbreviationName, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
        } else {
            CommonUtils.setThirdTip(third, "", "", "");
        }

        //全部订单备注提示
        handleAllOrderNote();
    }

    /**
     * Builds the memo strip at the top from the host's note list. With exactly one note it shows
     * that order's channel chip, its #sOrderId and the note text, and lianxiTV opens a call dialog
     * for its phone number. With several notes it shows only a count, and lianxiTV opens the full
     * list. With no notes, or with no activity, the strip is hidden.
     */
    private void handleAllOrderNote() {
        FragmentActivity activity = getActivity();
        if(activity != null){
            ArrayList<PickingTip> tipInfoList = ((XCMergePickingActivity) activity).getPickOrderNoteDataList();
            lianxiTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is captured when the listener is made; if it is empty or null, the
                    // click does nothing.
                    if(tipInfoList!= null && tipInfoList.size()> 0){
                        if(tipInfoList.size() == 1){
                            PickingTip pickingTip = tipInfoList.get(0);
                            //自定义接口回调
                            CallPhoneDialogBtnInterface callPhoneDialogBtnInterface = new CallPhoneDialogBtnInterface() {
                                @Override
                                public void leftBtnClick(String phoneNo) {
                                    // The left button copies the number to the clipboard and then
                                    // calls callAction without a number; the right button passes
                                    // the number to callAction.
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, phoneNo));
                                    CommonUtils.callAction(getActivity());
                                    AlertToast("已复制成功");

                                }
                                @Override
                                public void rightBtnClick(String phoneNo) {
                                    CommonUtils.callAction(getActivity(),phoneNo);
                                }
                            };
                            CallPhoneDialog callPhoneDialog = new CallPhoneDialog(activity,pickingTip.phoneNo,callPhoneDialogBtnInterface);
                            HashMap<String, Object> bizMap = new HashMap<>();
                            bizMap.put("phoneNo", pickingTip.phoneNo_encr_);
                            callPhoneDialog.setPageEncryptInfo(1, "/os-order/pick/mergeOrderNew", bizMap, pickingTip.phoneNo);
                            callPhoneDialog.show();
                        }else{
                            // With several notes, the click is reported under appAllRemarks and
                            // XCNoteTipDialog lists all of them; its two buttons have no extra
                            // handling.
                            JDMAReporter.sendJDPointClick("appAllRemarks");
                            XCNoteTipDialog pickingNoteTipDialog = new XCNoteTipDialog(activity, tipInfoList, new DialogTwoBtnListener() {
                                @Override
                                public void leftBtnOnClick() {
                                }
                                @Override
                                public void rightBtnOnClick() {

                                }
                            });
                            List<String> strings = new ArrayList<>();
                            strings.add("phoneNo");
                            pickingNoteTipDialog.setPageEncryptInfo("/os-order/pick/mergeOrderNew", strings);
                            pickingNoteTipDialog.show();
                        }
                    }
                }
            });
            if(tipInfoList!= null && tipInfoList.size()>0){
                topMemoTipLL.setVisibility(View.VISIBLE);
                if(tipInfoList.size() == 1){
                    lianxiTV.setText(activity.getString(R.string.lianximaijia));
                    PickingTip pickingTip = tipInfoList.get(0);

                    channelOrderLL.setVisibility(View.VISIBLE);
                    addChannelItem(channelTV, pickingTip.sourceTitle);
                    sOrderTV.setText("#"+pickingTip.sOrderId);
                    // An empty note keeps its space in the layout, because INVISIBLE is used
                    // rather than GONE.
                    if(TextUtils.isEmpty(pickingTip.notes)) {
                        notesTV.setVisibility(View.INVISIBLE);
                    }else{
                        notesTV.setVisibility(View.VISIBLE);
                        // String.replace works on the literal text, so each "#|" becomes one
                        // space, e.g. "a#|b" becomes "a b".
                        String notes = pickingTip.notes.replace("#|"," ");
                        notesTV.setText("备注："+notes);
                    }
                    notesTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens PickingTipsDialog only when the note has text. showTipsDialog
                            // rebuilds its data from the host's list rather than using this
                            // captured tip.
                            if(!TextUtils.isEmpty(pickingTip.notes)){
                                JDMAReporter.sendJDPointClick("appAllRemarks");
                                showTipsDialog();
                            }
                        }
                    });
                }else{
                    channelOrderLL.setVisibility(View.GONE);
                    notesTV.setText("共有"+tipInfoList.size()+"条备注");
                    lianxiTV.setText("查看全部");
                    // Removes any notes listener, so with several notes only lianxiTV opens the
                    // list.
                    notesTV.setOnClickListener(null);
                }
            }else{
                topMemoTipLL.setVisibility(View.GONE);
            }
        }else{
            topMemoTipLL.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog holds getTipsDialogData's array and cannot be cancelled by back or by an outside
     * touch. It is not shown while the activity is finishing.
     */
    private void showTipsDialog() {
        FragmentActivity activity = getActivity();
        if(activity != null){
            PickingTipsDialog pickingTipsDialog = new PickingTipsDialog(activity, getTipsDialogData());
            pickingTipsDialog.setCancelable(false);
            pickingTipsDialog.setCanceledOnTouchOutside(false);
            if(!activity.isFinishing()){
                pickingTipsDialog.show();
            }
        }
    }
    /**
     * Returns an array holding at most the first note: one element when the host has notes, zero
     * when it has none, and null only when the fragment has no activity.
     */
    private PickingTip[] getTipsDialogData() {
        FragmentActivity activity = getActivity();
        if(activity != null){
            ArrayList<PickingTip> tipInfoList = ((XCMergePickingActivity) activity).getPickOrderNoteDataList();
            List<PickingTip> copyList = new ArrayList<> ();
            if(tipInfoList!=null && tipInfoList.size()>0){
                PickingTip pickingTip = tipInfoList.get(0);
                copyList.add(pickingTip);
            }
            return copyList.toArray(new PickingTip[0]);
        }
        return null;
    }

    /**
     * Hides the chip when there is no source title; otherwise styles it with the channel
     * abbreviation and colours, passing 9 as the extra setThirdTip argument.
     */
    private void addChannelItem(TextView channelView,SourceTitle sourceTitle) {
        if(sourceTitle != null){
            channelView.setVisibility(View.VISIBLE);
            CommonUtils.setThirdTip(channelView, sourceTitle.channelAbbreviationName, sourceTitle.backgroundColor, sourceTitle.textColor,9);
        }else{
            channelView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //第一次显示列表页，弹出标记完成引导
        showGuideInPickListItem();

        // 更新顶部tab的显示
        try {
            ((XCMergePickingActivity) getActivity()).handleTabState();
            ((XCMergePickingActivity) getActivity()).setTabState();
            ((XCMergePickingActivity) getActivity()).setTotalCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换隐藏显示右下角提示的更新
     * */
    private void updateBottomHidePickedProductView(boolean isHide) {
        int skuCategoryPosition;
        int skuPosition;
        int pos = 0;
        if(!isHide) {
            eyeNum.setVisibility(View.GONE);
            rightAdapter.setHide(false);
            int firstVisiblePosition = rightListView.getFirstVisiblePosition();
            int lastVisiblePosition = rightListView.getLastVisiblePosition();
            for(int i = firstVisiblePosition;i<= lastVisiblePosition;i++){
                skuCategoryPosition = rightAdapter.getSectionForPosition(i);
                skuPosition = rightAdapter.getPositionInSectionForPosition(i);
                // Rows whose in-section position is -1 have no SKU in skuList and are skipped.
                if(skuPosition == -1){
                    continue;
                }
                Sku sku = order.skuCategory.get(skuCategoryPosition).skuList.get(skuPosition);
                if (sku.realcount == 0 && sku.state == 0) {
                    pos = i;
                    break;
                }
            }
            // Drawables are loaded on first use and then kept. setCompoundDrawables draws only
            // with bounds already set, which is why setBounds is given the minimum size.
            if(eyeOpen == null) {
                eyeOpen = getResources().getDrawable(R.mipmap.ic_eye_open);
                eyeOpen.setBounds(0, 0, eyeOpen.getMinimumWidth(), eyeOpen.getMinimumHeight());
            }
            tvEye.setCompoundDrawables(eyeOpen,null,null,null);
            rightAdapter.notifyDataSetChanged();
            rightListView.setSelection(pos);
        }else{
            eyeNum.setVisibility(View.VISIBLE);
            if(eyeClose == null) {
                eyeClose = getResources().getDrawable(R.mipmap.ic_eye_close);
                eyeClose.setBounds(0, 0, eyeClose.getMinimumWidth(), eyeClose.getMinimumHeight());
            }
            tvEye.setCompoundDrawables(eyeClose,null,null,null);
            updateEyeNum();
            // A new adapter instance replaces the old one instead of being notified. The
            // rightAdapter field now points at it, so later notify calls and cancelAllTimers in
            // onDestroy reach this instance.
            rightAdapter = new XCMergePickCategoryAdapter(getActivity(), order.skuCategory);
            rightAdapter.setHide(true);
            rightListView.setAdapter(rightAdapter);
        }
    }

    /**
     * 更新右下角蓝色提示数字
     * */
    public void updateEyeNum() {
        // When rows are not hidden this only refreshes the list. When hiding, the badge shows the
        // summed skuCount of every SKU that has left the untouched state, meaning realcount or
        // state is non-zero. Example: SKUs (count 3, state 2), (count 2, state 0, realcount 0) and
        // (count 1, state 1) give 3 + 1 = 4. updateData and onEvent(SkuOperationEvent) call this
        // after handlePickOrderState, so this count replaces the progressValue that method writes
        // to the same badge.
        if(!isHidePickedProduct) {
            rightAdapter.notifyDataSetChanged();
        }else {
            //跳过状态数量不算入拣货件数
            int appearCount = 0;
            int allCount = order.skuCategory.size();
            int skuSize = 0;
            List<Sku> skuList = null;
            for(int i = 0;i < allCount;i++){
                skuList = order.skuCategory.get(i).skuList;
                if(skuList != null && skuList.size() > 0){
                    skuSize = skuList.size();
                    for(int j = 0;j< skuSize;j++){
                        if (skuList.get(j).realcount != 0 || skuList.get(j).state != 0) {
                            appearCount = appearCount + skuList.get(j).skuCount;
                        }
                    }
                }
            }
            eyeNum.setText(appearCount + "");
            rightAdapter.notifyDataSetChanged();
        }
    }

    private void initStoreFlagDB() {
        // Mirrors each SKU's server isMark into the local store-flag table. isMark 1 inserts a
        // row, which saveStoreFlagOperationT keeps single; any other value deletes all rows for
        // that skuId. Categories with a null or empty skuList are skipped.
        int length1 = order.skuCategory.size();
        for (int i = 0; i < length1; i++) {
            ArrayList<Sku> list = order.skuCategory.get(i).skuList;
            if (list != null && list.size() > 0) {
                int length2 = list.size();
                for (int j = 0; j < length2; j++) {
                    if (list.get(j).isMark == 1) {
                        saveStoreFlagOperation(list.get(j).skuId);
                    } else {
                        removeStoreFlagDB(list.get(j).skuId);
                    }

                }
            }
        }
    }


    private int getStoreFlag(String skuId) {
        // Collapses a SKU's local rows to 1 when any exist and to 0 otherwise. This is the same
        // scale as isMark, so finishNetWork can compare the two directly.
        List<StoreFlagOperationT> list = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        int flag = 0;
        if (list != null && list.size() > 0) {
            flag = 1;
        }
        return flag;
    }
    TextView third;

    private void showRemoveStoreFlag(final Sku sku) {
        // Asks for confirmation before deleting the SKU's local store flag. On confirm it
        // refreshes the list and posts ModifyRefreshEvent; the change reaches the server only
        // through markSkuList at finish.
        new CommonDialog(getActivity(), "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(sku.skuId);
                rightAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ModifyRefreshEvent());
            }

            @Override
            public void leftBtnInterface() {
            }
        }).show();
    }

    private void removeStoreFlagDB(String skuId) {
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }

    private void showAddStoreFlag(final Sku sku) {
        // On confirm, inserts the local flag (nothing happens when one already exists), refreshes
        // the list and posts ModifyRefreshEvent.
        new CommonDialog(getActivity(), "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(sku.skuId);
                rightAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ModifyRefreshEvent());
            }

            @Override
            public void leftBtnInterface() {
            }
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xc_pick_order_section;

    }

    private void quit(int jumpFlag){
        // Ends the pick flow by posting PickCompleteEvent. This fragment passes 1 after a
        // successful submission or handled failures, and 2 from the already-finished dialog.
        EventBus.getDefault().post(new PickCompleteEvent(jumpFlag));
    }

    private void showQueHuoDialog(){
        // Single-button dialog built once with the quehuo_tips text. Its button only dismisses it,
        // so the user stays on the list.
        if(commonDialog == null) {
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

    private boolean checkUpcCodeIn(final String code) {
        // Searches every category's skuList in turn for a SKU whose upcCode equals the scanned
        // code, stopping at the first hit. A match breaks out before any later category is read.
        // So any exception, such as from a null skuList or a null code, is printed and the method
        // returns false.
        boolean flag = false;
        try {
            if(this.order.skuCategory != null) {
                boolean isIn = false;
                int length1 = this.order.skuCategory.size();
                for (int i = 0; i < length1; i++) {
                    SkuCategory skuCategory = this.order.skuCategory.get(i);
                    if (skuCategory != null) {
                        int length2 = skuCategory.skuList.size();
                        for (int j = 0; j < length2; j++) {
                            if (code.equals(skuCategory.skuList.get(j).upcCode)) {
                                isIn = true;
                                break;
                            }
                        }
                    }
                    if (isIn) {
                        flag = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 检查是否可按已扫码提交完成拣货
     */
    private boolean checkFinishNetWork() {
        // Decides the haveScanned value that pickDone sends. It returns true when there is no
        // order, when there are no categories, or when there is one category with at most one SKU.
        // With more than one category, or one category holding several SKUs, it returns true only
        // when no SKU carries a UPC code. Example: two SKUs, one with a UPC, return false, so
        // finishNetWork(false) sends haveScanned 0.
        boolean flag = false;
        if(this.order != null && this.order.skuCategory != null) {
            if (this.order.skuCategory.size() > 1) {
                return checkIfHaveUPC();
            } else if (this.order.skuCategory.size() == 1){
                SkuCategory skuCategory = this.order.skuCategory.get(0);
                if (skuCategory != null && skuCategory.skuList != null && skuCategory.skuList.size() > 1) {
                    return checkIfHaveUPC();
                }
            }
        }
        flag = true;
        return flag;
    }

    private boolean checkIfHaveUPC() {
        // Returns true when no SKU in any category has a non-empty upcCode, and false as soon as
        // one does. An exception part way through, for example from a null skuList, ends the
        // search, and the result reflects only the categories already checked.
        boolean havaMore = false;
        try {
            int length1 = this.order.skuCategory.size();
            for (int i = 0; i < length1; i++) {
                SkuCategory skuCategory = this.order.skuCategory.get(i);
                if (skuCategory != null) {
                    int length2 = skuCategory.skuList.size();
                    for (int j = 0; j < length2; j++) {
                        String upcCode = skuCategory.skuList.get(j).upcCode;
                        if (!TextUtils.isEmpty(upcCode)) {
                            havaMore = true;
                            break;
                        }
                    }
                }
                if (havaMore) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !havaMore;
    }

    private List<PickedSkuInfo> getPickedSkuInfo(Order order) {
        // Turns one order's SKUs, plus the slave SKUs of sets, into PickedSkuInfo entries for
        // submission. In check mode without one-key picking the amount is the counted realcount.
        // In one-key check mode, state-1 SKUs use realcount and the rest use their full skuCount.
        // Outside check mode every SKU reports skuCount. The final HashSet pass drops entries that
        // PickedSkuInfo's equals treats as duplicates, and it does not keep the build order.
        List<PickedSkuInfo> list = new ArrayList<PickedSkuInfo>();
        // 按sku合并
        int length1 = order.skuCategory.size();
        for (int i = 0; i < length1; i++) {
            ArrayList<Sku> skuList = order.skuCategory.get(i).skuList;
            int length2 = skuList.size();
            for (int j = 0; j < length2; j++) {
                Sku sku = skuList.get(j);
                PickedSkuInfo info = new PickedSkuInfo();
                // Long.valueOf throws NumberFormatException for a non-numeric skuId, and the
                // exception reaches finishNetWork's catch.
                info.skuId = Long.valueOf(sku.skuId);
                info.state = sku.state;
                if (CommonUtils.isNeedCheck()) {
                    if(oneKeyPicking){
                        if(sku.state == 1){
                            info.pickedAmount = (int) sku.realcount;
                        }else{
                            info.pickedAmount = sku.skuCount;
                        }
                    }else{
                        info.pickedAmount = (int) sku.realcount;
                    }
                } else {
                    info.pickedAmount = sku.skuCount;
                }
                info.promotionType = sku.promotionType;
                list.add(info);
                // 对于套装商品，需要取对应的子商品信息，提交对应子商品
                if (sku.slaveSkuList != null && sku.slaveSkuList.size() > 0) {
                    for (int k = 0; k < sku.slaveSkuList.size(); k++) {
                        Sku subSku = sku.slaveSkuList.get(k);
                        PickedSkuInfo subInfo = new PickedSkuInfo();
                        subInfo.skuId = Long.valueOf(subSku.skuId);
                        subInfo.state = subSku.state;
                        if (CommonUtils.isNeedCheck()) {
                            if(oneKeyPicking){
                                if(subSku.state == 1){
                                    subInfo.pickedAmount = (int) subSku.realcount;
                                }else{
                                    subInfo.pickedAmount = subSku.skuCount;
                                }
                            }else{
                                subInfo.pickedAmount = (int) subSku.realcount;
                            }
                        } else {
                            subInfo.pickedAmount = subSku.skuCount;
                        }
                        subInfo.promotionType = subSku.promotionType;
                        list.add(subInfo);
                    }
                }
            }
        }
        List<PickedSkuInfo> resultList = new ArrayList<PickedSkuInfo>();
        // In one-key or non-check mode, entries with the same skuId are merged by adding amounts.
        // An incoming entry at state 1 is always appended on its own. Example: SKU 100 with amount
        // 2 and a slave SKU 100 with amount 3, both at state 2, become one entry of 5. Check mode
        // without one-key keeps every entry.
        if (oneKeyPicking || !CommonUtils.isNeedCheck()) {
            int length3 = list.size();
            for (int i = 0; i < length3; i++) {
                PickedSkuInfo pSkuInfo = list.get(i);
                if (resultList.size() == 0) {
                    resultList.add(pSkuInfo);
                } else {
                    int skuCount = 0;
                    int rLength = resultList.size();
                    for (int j = 0; j < rLength; j++) {
                        PickedSkuInfo rSkuInfo = resultList.get(j);
                        if (rSkuInfo.skuId == pSkuInfo.skuId && 1 != pSkuInfo.state) {
                            skuCount = 1;
                            rSkuInfo.pickedAmount += pSkuInfo.pickedAmount;
                        }
                    }
                    if (skuCount == 0) {
                        resultList.add(pSkuInfo);
                    }
                }
            }
        }else{
            resultList = list;
        }

        HashSet set = new HashSet(resultList);
        resultList = new ArrayList(set);
        return resultList;
    }
    private void finishNetWork(boolean isFirstOrder) {
        // Builds and sends the finish request for the whole pick order. Each order with a
        // non-empty orderId adds an OrderSource with its SKU amounts. Each order whose
        // isPickingOrder is not 1 adds its orderId to orderNoList. markSkuList carries only SKUs
        // whose local store flag differs from isMark. Nothing is sent when order, po or po.orders
        // is null.
        if (this.order == null || this.po == null || this.po.orders == null) {
           return;
        }
        final FinishedOrderRequest request = new FinishedOrderRequest();
        List<String> idList = new ArrayList<String>();
        List<OrderSource> orderSourceList = new ArrayList<>();
        List<MarkSkuInfoDto2> markSkuInfoList = new ArrayList<>();
        try {
            // 遍历订单，提交订单的商品信息
            int length1 = this.po.orders.size();
            for (int i = 0; i < length1; i++) {
                if (this.po.orders.get(i).orderId != null && !this.po.orders.get(i).orderId.equals("")) {
                    OrderSource orderSource = new OrderSource();
                    orderSource.orderId = this.po.orders.get(i).orderId;
                    // Suspended picks also carry each order's pickId.
                    if (isSuspandFlag) {
                        orderSource.pickId = this.po.orders.get(i).pickId;
                    }
                    //平台标识
                    orderSource.platformTypeKeyword = this.po.orders.get(i).platformTypeKeyword;

                    orderSource.orderNo = this.po.orders.get(i).sOrderId;
                    orderSource.isFirstOrder = this.po.orders.get(i).isFirstOrder;
                    orderSource.pickedSkuInfoList = getPickedSkuInfo(this.po.orders.get(i));
                    orderSourceList.add(orderSource);
                }

                if (this.po.orders.get(i).isPickingOrder != 1) {
                    idList.add(this.po.orders.get(i).orderId);
                }
            }

            int length2 = order.skuCategory.size();
            for (int i = 0; i < length2; i++) {
                ArrayList<Sku> list = order.skuCategory.get(i).skuList;
                int length3 = list.size();
                for (int j = 0; j < length3; j++) {
                    // getStoreFlag gives 1 or 0, like isMark. Example: a SKU with isMark 1 whose
                    // local row was deleted through showRemoveStoreFlag adds an entry with isMark
                    // 0.
                    if (list.get(j).isMark != getStoreFlag(list.get(j).skuId)) {
                        MarkSkuInfoDto2 markSkuDTO = new MarkSkuInfoDto2();
                        markSkuDTO.isMark = getStoreFlag(list.get(j).skuId);
                        markSkuDTO.skuId = list.get(j).skuId;
                        markSkuInfoList.add(markSkuDTO);
                    }
                }
            }
            request.orderSourceList = orderSourceList;
            request.markSkuList = markSkuInfoList;
            request.orgCode = CommonUtils.getSelectedStoreInfo().orgCode;
            request.orderNoList = idList;
            request.pickingNo = Long.valueOf(this.po.pickId);
            // The trace id is the current time in milliseconds as a decimal string.
            request.traceId = String.valueOf(System.currentTimeMillis());
            request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
            // erpStationNo is sent only when CommonUtils.isXCModel() is true.
            if(CommonUtils.isXCModel()) {
                request.erpStationNo = CommonUtils.getSelectedStoreInfo().erpStationNo;
            }
            // haveScanned is 1 after a matching scan, or when checkFinishNetWork allows finishing
            // without one; otherwise it is 0.
            if (isFirstOrder) {
                request.haveScanned = 1;
            } else {
                request.haveScanned = 0;
            }

            // The step count comes from the host, so the fragment must be attached when this runs.
            request.pickingSteps = ((XCMergePickingActivity)getActivity()).getStepCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestEntity requestEntity;
        // Suspended picks are sent to finishSuspendPickOrder with the same request body.
        if (isSuspandFlag) {
            requestEntity = PlatformNetRequest.finishSuspendPickOrder(request);
        } else {
            requestEntity = PlatformNetRequest.finishPickOrder(request);
        }
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, FinishedOrderResult.class, new HttpRequestCallBack<FinishedOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(final FinishedOrderResult result) {
                int orderNum = XCMergePickOrderFragment.this.po.orders.size();
                long orderMass = SpUtils.readLongConfig("flutter.multOrderSortingState", 0L);
                // After a successful response, pick times are uploaded before the result is
                // handled when all four hold: more than two orders, typeMode 1, the stored
                // multOrderSortingState flag at 1, and one-key picking off. The progress dialog
                // stays up until then. Example: three orders under those settings take the upload
                // path, while two orders go straight to handlePickFinishResult.
                if (orderNum > 2 && CommonUtils.getTypeMode() == 1 && orderMass==1&& !oneKeyPicking) {
                    uploadMultOrderFinishTime(result, request);
                } else {
                    hideProgressDialog();
                    handlePickFinishResult(result, request);
                }
            }

            @Override
            public void onFailure(final Throwable error, final int errorCode, final String msg) {
                // A failure only hides progress and shows the message, if there is one. Local
                // state is left as it was, so the user can press finish again.
                hideProgressDialog();
                if (msg != null && !msg.isEmpty()) {
                    AlertToast(msg);
                }
            }
        });
    }

    /**
     * 处理完成拣货网络请求返回结果
     */
    private void handlePickFinishResult(final FinishedOrderResult result, final FinishedOrderRequest request) {
        // Routes the finish response by result code. Code 0 with per-order entries collects
        // coalition orders and failure reasons and passes them on. Code 0 with no entries is a
        // plain success that shows a toast and calls quit(1). Other known codes lead to the
        // already-finished dialog, the rescan dialog, a ChangeOrderEvent, the adjust-order query
        // or an intercept dialog. Any other code only shows its message, and a null result does
        // nothing.
        if (result != null) {
            if (result.code == 0) {
                if (result.result != null && result.result.size() > 0) {
                    List<DeliveryCoalitionInfoOrder> deliveryCoalitionYZOrders = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();
                    List<FinishPickOrderResultEntity> retryList = new ArrayList<>();
                    // The success prefix is added only when there is more than one order source,
                    // so a single-order success leaves failInfo empty. handlePickFinishFailAction
                    // treats both an empty string and the bare prefix as success.
                    if (request.orderSourceList != null && request.orderSourceList.size() > 1) {
                        sb.append("操作成功，");
                    }
                    int resultSize = result.result.size();
                    for (int i = 0; i < resultSize; i++) {
                        FinishPickOrderResultEntity entity = result.result.get(i);
                        boolean isYZOrderFail = false;
                        //解析易长联盟逻辑
                        if (entity.deliveryCoalitionResult != null && entity.deliveryCoalitionResult.code == 2) {
                            isYZOrderFail = true;
                            deliveryCoalitionYZOrders.addAll(entity.deliveryCoalitionResult.orderInfoSet);
                        }
                        if (!TextUtils.isEmpty(entity.failReason) && !isYZOrderFail) {
                            // Failures on source channel 13 are held for the retry dialog; all
                            // other reasons are joined with "，". Example: with two sources where
                            // only the first fails with X, the text is "操作成功，X，", which
                            // handlePickFinishFailAction trims to "操作成功，X".
                            if (entity.sourceTitleDTO != null && entity.sourceTitleDTO.channelId == 13) {
                                retryList.add(entity);
                            } else {
                                sb.append(entity.failReason);
                                if (i < resultSize - 1) {
                                    sb.append("，");
                                }
                            }
                        }
                    }
                    final String failInfo = sb.toString();
                    // String.split never returns null, so the branch in handlePickFinishFailAction
                    // depends on failInfo alone.
                    final String[] failInfoType = failInfo.split("，");
                    final FragmentActivity activity = XCMergePickOrderFragment.this.getActivity();
                    // All retry failures appear in one non-cancelable dialog, one line per entity
                    // with the channel abbreviation, #sOrderId and reason. Its confirm button
                    // continues with the same handling the no-retry case gets directly; without an
                    // activity nothing further happens.
                    if (retryList.size() > 0) {
                        if(activity != null){
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("重试或联系仓业务客服人员沟通");
                            stringBuilder.append("\r\n");
                            int size = retryList.size();
                            for(int i=0;i<size;i++){
                                FinishPickOrderResultEntity entity = retryList.get(i);
                                if(entity == null){
                                    continue;
                                }
                                if(entity.sourceTitleDTO != null && !TextUtils.isEmpty(entity.sourceTitleDTO.channelAbbreviationName)){
                                    stringBuilder.append(entity.sourceTitleDTO.channelAbbreviationName);
                                }
                                String jdOrderNoSOrderId = getJDOrderTrumpet(entity.orderNo);
                                if(!TextUtils.isEmpty(jdOrderNoSOrderId)){
                                    stringBuilder.append(jdOrderNoSOrderId);
                                }
                                if(!TextUtils.isEmpty(entity.failReason)){
                                    stringBuilder.append(entity.failReason);
                                }
                                if(i != size - 1){
                                    stringBuilder.append("\r\n");
                                }
                            }
                            String failMsg = stringBuilder.toString();
                            CommonTitleDialog dialog = new CommonTitleDialog(activity, "通知京东拣货完成失败", failMsg, "确定", new DialogTwoBtnInterface() {
                                @Override
                                public void rightBtnInterface() {
                                    handlePickFinishFailAction(deliveryCoalitionYZOrders,failInfo,failInfoType);
                                }

                                @Override
                                public void leftBtnInterface() {

                                }
                            });
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else {
                        handlePickFinishFailAction(deliveryCoalitionYZOrders,failInfo,failInfoType);
                    }
                } else {
                    // noPaperStation 1 selects finish_tips, and any other value selects
                    // finish_tips1.
                    if (XCMergePickOrderFragment.this.po.noPaperStation == 1) {
                        AlertToast(getString(R.string.finish_tips));
                    } else {
                        AlertToast(getString(R.string.finish_tips1));
                    }
                    quit(1);
                }
            } else if (result.code == 14) {
                //解析易长逻辑
                List<DeliveryCoalitionInfoOrder> deliveryCoalitionYZOrders = new ArrayList<>();
                // For code 14, coalition orders are collected the same way as for code 0, and the
                // already-finished dialog shows the server message.
                if (result.result != null && result.result.size() > 0) {
                    int resultSize = result.result.size();
                    for (int i = 0; i < resultSize; i++) {
                        FinishPickOrderResultEntity entity = result.result.get(i);
                        //解析易长联盟逻辑
                        if (entity.deliveryCoalitionResult != null && entity.deliveryCoalitionResult.code == 2) {
                            deliveryCoalitionYZOrders.addAll(entity.deliveryCoalitionResult.orderInfoSet);
                        }
                    }
                }
                showAlreadyFinishedDialog(result.msg,deliveryCoalitionYZOrders);
            } else if (result.code == 8888) {
                // Code 8888 asks for a rescan; a matching scan then resubmits with haveScanned 1
                // through onActivityResult.
                showNeedNewScanDialog(result.msg);
            } else if(result.code == 41003){
                // Code 41003 hands the server message to the ChangeOrderEvent subscribers.
                EventBus.getDefault().post(new ChangeOrderEvent(result.msg, ""));
            } else if (result.code == 900118){
                //调整单提示
                adjustOrderIndex=0;
                // Code 900118 fetches the adjust orders and confirms them one by one, starting
                // again from index 0.
                queryAdjustOrder();
            }else if(result.code == 9003014){
                //有未审核单,直接调用拦截弹框
                showInterceptDialog(1);
            }else if(result.code == 903003){
                //订单取消
                showInterceptDialog(2);
            } else if (result.msg != null && !result.msg.isEmpty()) {
                // Any other code only shows its message, and only when the message is non-empty.
                AlertToast(result.msg);
            }
        }

    }

    /**
     * 按订单号查找拣货单中的订单，找到时返回其送达号
     */
    private String getJDOrderTrumpet(String orderNo) {
        // Returns "#" plus the matching order's sOrderId. It returns an empty string when orderNo
        // is empty, when po has no orders or when nothing matches, and the retry line then leaves
        // it out.
        if(!TextUtils.isEmpty(orderNo)){
            if(po != null && po.orders != null){
                int size = po.orders.size();
                for(int i=0;i<size;i++) {
                    Order order = po.orders.get(i);
                    if(order != null && !TextUtils.isEmpty(order.orderId) && order.orderId.equals(orderNo)) {
                        return "#" + order.sOrderId;
                    }
                }
            }
        }
        return "";
    }

    private void handlePickFinishFailAction(List<DeliveryCoalitionInfoOrder> deliveryCoalitionYZOrders, String failInfo, String[] failInfoType) {
        // Finishes result handling once any retry dialog is done. An empty failInfo, or the bare
        // success prefix, counts as full success. With coalition orders it records the pick id and
        // a sorting flag in preferences and opens the delivery channel page; otherwise it resets
        // the flag to 0. Both cases call quit(1). Any other text loses its trailing separator and
        // is shown in the already-finished dialog.
        if (failInfoType != null && (TextUtils.isEmpty(failInfo) || "操作成功，".equals(failInfo))) {
            FragmentActivity activity = getActivity();
            if (deliveryCoalitionYZOrders != null && deliveryCoalitionYZOrders.size() > 0) {
                if(activity!=null){
                    int polength = 0;
                    if (XCMergePickOrderFragment.this.po != null && XCMergePickOrderFragment.this.po.orders != null) {
                        polength = XCMergePickOrderFragment.this.po.orders.size();
                        SharePreferencesUtils.writeStrConfig("key_yz_picking_pickId",XCMergePickOrderFragment.this.po.pickId,activity);
                    }else{
                        SharePreferencesUtils.removeConfig("key_yz_picking_pickId",activity);
                    }
                    // The flag is 1 only for more than two orders. Example: three orders write 1,
                    // two write 0, and a missing po writes 0 after the stored pick id is removed.
                    SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", polength>2?1:0,activity);
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderInfoList", GsonUtil.objectToJson(deliveryCoalitionYZOrders));
                    PageRouter.openPageByUrl(activity, "openPage://flutterPageSelectDeliveryChannel" ,params);
                }
            }else{
                if(activity!=null) {
                    SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", 0,activity);
                }
            }
            // quit(1) runs even when there is no activity to open the page with.
            quit(1);
        } else {
            if (!TextUtils.isEmpty(failInfo)) {
                if (failInfo.endsWith("，")) {
                    failInfo = failInfo.substring(0, failInfo.length() - 1);
                }
            } else {
                failInfo = "";
            }
            showAlreadyFinishedDialog(failInfo,deliveryCoalitionYZOrders);
        }
    }

    /**
     *
     * @param type 1有待审核售后单的拦截弹框
     *             2订单已取消的拦截弹框
     */
    private void showInterceptDialog(int type) {
        // Shows a non-cancelable failure dialog, type 1 for code 9003014 and type 2 for code
        // 903003. Nothing is shown when the activity is gone or the fragment is not added. Only
        // type 2's button posts ChangeOrderEvent with empty texts and false.
        FragmentActivity activity = getActivity();
        if(activity == null || activity.isDestroyed() || !isAdded()){
            return;
        }
        String msg = null;
        if(type==1){
            msg = "该订单有待审核的售后单，请先联系负责人处理";
        }else if(type ==2){
            msg = "订单已取消，请将商品放回";
        }
        mInterceptDialog = new CommonTitleDialog(activity, "提交失败", msg, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if(type == 2){
                    EventBus.getDefault().post(new ChangeOrderEvent("", "",false));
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


    /**
     * 关闭拦截弹框
     */
    private void hideInterceptDialog(){
        // Dismisses the stored intercept dialog if it is showing and drops the reference;
        // onDestroy calls this.
        if(mInterceptDialog != null) {
            if(mInterceptDialog.isShowing()){
                mInterceptDialog.dismiss();
            }
            mInterceptDialog = null;
        }
    }
    /**
     * 调多订单分拣完成时间接口
     */
    private void uploadMultOrderFinishTime(final FinishedOrderResult result, FinishedOrderRequest request) {
        // Adds a pickTime to every submitted SKU entry, taken from the timeSpan of the first local
        // operation record for that orderId and skuId, then sends the request to
        // multOrderSortingFinishTime. Success and failure of this upload both end in
        // handlePickFinishResult with the original finish result, so the upload never changes the
        // outcome. Without an activity it only hides progress, and the finish result is not
        // handled.
        final FinishedOrderRequest orderRequest = request;
        final FragmentActivity activity = getActivity();
        if(activity == null){
            hideProgressDialog();
            return;
        }
        List<OrderSource> orderSources = orderRequest.orderSourceList;
        int orderSize = orderSources.size();
        for (int i = 0; i < orderSize; i++){
            OrderSource orderSource = orderSources.get(i);
            List<PickedSkuInfo> pickedSkuInfos = orderSource.pickedSkuInfoList;
            int skuSize = pickedSkuInfos.size();
            for (int j = 0; j < skuSize; j++){
                PickedSkuInfo pickedSkuInfo = pickedSkuInfos.get(j);
                // An entry with no local record keeps whatever pickTime it had. The objects
                // changed here belong to the finish request itself.
                List<GoodsOperationT> goodsOperationTList = DBHelper.getInstance(activity).getGoodsOperationTByOrderIDAndSKUID(orderSource.orderId, String.valueOf(pickedSkuInfo.skuId));
                if (goodsOperationTList != null && goodsOperationTList.size() > 0) {
                    pickedSkuInfo.pickTime = goodsOperationTList.get(0).timeSpan;
                }
            }
        }

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.multOrderSortingFinishTime(orderRequest), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult res) {
                hideProgressDialog();
                handlePickFinishResult(result, orderRequest);
            }

            @Override
            public void onFailure(final Throwable error, final int errorCode, final String msg) {
                hideProgressDialog();
                handlePickFinishResult(result, orderRequest);
            }
        });
    }

    /**
     * Index of the adjust order now shown. It is reset to 0 before each query and advanced by each
     * confirmed dialog.
     */
    private int adjustOrderIndex = 0;

    private void queryAdjustOrder() {
        // Fetches the adjust orders for this pick id and starts the confirmation chain. A
        // successful response with an empty list only hides progress; an error code or a failure
        // shows the message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishPickOrderQueryAdjustOrders(po.pickId), AdjustOrderResult.class, new HttpRequestCallBack<AdjustOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }
            @Override
            public void onSuccess(AdjustOrderResult result) {
                hideProgressDialog();
                if (result.code==0) {
                    List<AdjustOrder> orderList = result.result;
                    if (orderList != null && orderList.size() > 0) {
                        adjustOrderIndex = 0;
                        showPickOrderAdjustConfirmDialog(orderList);
                    }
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

    private void showPickOrderAdjustConfirmDialog(List<AdjustOrder> orderList) {
        // Shows the dialog for the order at adjustOrderIndex. Each confirm shows the next one, and
        // after the last it posts FinishedOrderAdjustEvent. Example: three adjust orders show
        // dialogs for indexes 0, 1 and 2, then post the event. The list must not be empty, which
        // queryAdjustOrder checks before the first call.
        AdjustOrder adjustOrder = orderList.get(adjustOrderIndex);
        PickOrderAdjustConfirmDialog dialog = new PickOrderAdjustConfirmDialog(getActivity(), adjustOrder.orderNo, adjustOrder.skuInfoList, new MyListener() {
            @Override
            public void onHandle(Object object) {
                if (adjustOrderIndex<orderList.size() - 1) {
                    adjustOrderIndex ++;
                    showPickOrderAdjustConfirmDialog(orderList);
                }else {
                    EventBus.getDefault().post(new FinishedOrderAdjustEvent());
                }
            }
        });
        dialog.show();
    }

    /**
     * Request code that ties needScan's launch to its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 10005;
    private void needScan() {
        // Opens CaptureActivity with originFlag 2; the scanned code comes back through
        // onActivityResult.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("originFlag", 2);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK scan results. If the code matches one of this order's SKUs, the
        // finish is resubmitted with haveScanned 1; any other code shows the rescan dialog again.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //扫码结果
                case REQUEST_CODE_SCAN:
                    try {
                        String upcCode = "";
                        if (data != null) {
                            upcCode = data.getStringExtra("upcCode");
                        }
                        if (checkUpcCodeIn(upcCode)) {
                            finishNetWork(true);
                        } else {
                            showNeedNewScanDialog("当前拣货单不存在该商品，请确认后重新扫描");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void showNeedNewScanDialog(final String msg) {
        // 有管控，需要重新扫码
        CommonDialog dialog = new CommonDialog(getActivity(), msg, "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                needScan();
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
     * 显示已经拣货完成弹框
     */
    private void showAlreadyFinishedDialog(final String msg, final List<DeliveryCoalitionInfoOrder> deliveryCoalitionYZOrders) {
        // Shown for code 14 and for finish results that carry failure text. Confirm repeats the
        // coalition handling of handlePickFinishFailAction (pick id, sorting flag, delivery
        // channel page), then calls quit(2) instead of quit(1).
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CommonDialog dialog = new CommonDialog(activity, msg, "确定", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    FragmentActivity fragmentActivity = XCMergePickOrderFragment.this.getActivity();
                    // Every caller passes a list created with new ArrayList, so size() is called
                    // on a non-null list.
                    if (deliveryCoalitionYZOrders.size() > 0) {
                        if(fragmentActivity!=null){
                            int polength = 0;
                            if (XCMergePickOrderFragment.this.po!= null && XCMergePickOrderFragment.this.po.orders != null) {
                                polength = XCMergePickOrderFragment.this.po.orders.size();
                                SharePreferencesUtils.writeStrConfig("key_yz_picking_pickId",XCMergePickOrderFragment.this.po.pickId,fragmentActivity);
                            } else {
                                SharePreferencesUtils.removeConfig("key_yz_picking_pickId",fragmentActivity);
                            }
                            SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", polength>2?1:0,fragmentActivity);
                            Map<String, Object> params = new HashMap<>();
                            params.put("orderInfoList", GsonUtil.objectToJson(deliveryCoalitionYZOrders));
                            PageRouter.openPageByUrl(fragmentActivity, "openPage://flutterPageSelectDeliveryChannel" ,params);
                        }
                    } else {
                        if (fragmentActivity != null) {
                            SharePreferencesUtils.writeIntConfig("yzPageShowSortingState", 0, fragmentActivity);
                        }
                    }
                    quit(2);
                }

                @Override
                public void leftBtnInterface() {
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus once; EventBus rejects a second registration of the same
        // subscriber, hence the isRegistered check. The order is parsed from the arguments only
        // when newInstance did not set it, as after recreation. The hide-picked preference is read
        // here because onCreate runs before the view exists, and initView uses it.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null && order == null) {
            order = GsonUtil.jsonToObject(Order.class, (String) getArguments().getSerializable(PICKORDER_FRAGMENT));
        }

        //默认false，true隐藏已经拣完的商品
        isHidePickedProduct = SharePreferencesUtils.readBooleanConfig("key_isOpenHidePickedProduct",false, SSApplication.getInstance().getApplicationContext());
    }

    @Subscribe
    public void onEvent(ModifyCompleteEvent event) {
        // Applies an order modification through handleModifyData, using the event's changed SKUs,
        // its order id and the per-index amounts to subtract.
        handleModifyData(event.outList, event.orderId, event.minusCount);
    }

    @Subscribe
    public void onEvent(BackPriceConfirmEvent event) {
        // Applies a back-price confirmation according to its from value. 1 marks the SKU's
        // entries, then posts a SkuOperationEvent for the same indexes and an
        // UpdateOrderSkuCodeEvent. 2 only marks and refreshes, 3 only posts the SkuOperationEvent,
        // and 4 sets canBackPriceSignFinish and posts it. This fragment also subscribes to
        // SkuOperationEvent, so the posted event also reaches onEvent(SkuOperationEvent) here.
        // Other values do nothing.
        if (event == null) {
            return;
        }
        int from = event.from;
        if (from == 1) {
            // 退差价确认状态
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);
            EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
            EventBus.getDefault().post(new UpdateOrderSkuCodeEvent(event.skuCodeList));
        }else if(from == 2){
            updateSkuBackPriceState(event.fatherIndex, event.sonIndex);
            if(rightAdapter != null) {
                rightAdapter.notifyDataSetChanged();
            }
        }else if (from == 3) {
            EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
        } else if (from == 4) {
            // 退差价确认状态
            updateSkuBackPriceState2(event.fatherIndex, event.sonIndex);
            EventBus.getDefault().post(new SkuOperationEvent(event.fatherIndex, event.sonIndex, 3, 0, 2));
        }
    }

    /**
     * 修改拣货异常状态，退差价
     */
    private void updateSkuBackPriceState(int fatherIndex, int sonIndex) {
        // Changes canBackPrice from 1 to 3 on every bought entry of the SKU at
        // fatherIndex/sonIndex and leaves other values alone. Nothing changes when the SKU's
        // noStandardProductBackPrice is 2 or an index is past the end of its list.
        if (order.skuCategory != null && fatherIndex < order.skuCategory.size()) {
            SkuCategory skuCategory = order.skuCategory.get(fatherIndex);
            if (skuCategory != null && skuCategory.skuList != null && sonIndex < skuCategory.skuList.size()) {
                Sku sku = skuCategory.skuList.get(sonIndex);
                if (sku != null) {
                    if (sku.noStandardProductBackPrice != 2 && sku.orderBoughtList != null) {
                        for (int i = 0; i < sku.orderBoughtList.size(); i++) {
                            OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
                            if (orderBoughtAmount != null) {
                                if (orderBoughtAmount.canBackPrice == 1) {
                                    orderBoughtAmount.canBackPrice = 3;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 修改拣货异常状态，退差价
     */
    private void updateSkuBackPriceState2(int fatherIndex, int sonIndex) {
        // Sets canBackPriceSignFinish to 1 on the SKU at the given indexes, after the same bounds
        // checks as updateSkuBackPriceState.
        if (order.skuCategory != null && fatherIndex < order.skuCategory.size()) {
            SkuCategory skuCategory = order.skuCategory.get(fatherIndex);
            if (skuCategory != null && skuCategory.skuList != null && sonIndex < skuCategory.skuList.size()) {
                Sku sku = skuCategory.skuList.get(sonIndex);
                if (sku != null) {
                    sku.canBackPriceSignFinish = 1;
                }
            }
        }
    }


    public void updateData() {
        // Public refresh entry point. It re-derives pick state, updates the host's tabs, totals
        // and progress, both lists and the badge, and shows the finish guide when everything has
        // been operated. All steps share one try block, so a failure in a host call skips the list
        // refresh after it.
        try {
            handlePickOrderState();
            ((XCMergePickingActivity) getActivity()).handleTabState();
            ((XCMergePickingActivity) getActivity()).setTabState();
            ((XCMergePickingActivity) getActivity()).setTotalCount();
            ((XCMergePickingActivity) getActivity()).setPickProgress(progressValue);
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
            updateEyeNum();
            if (operateAllFlag) {
                showGuideInBottomFinishPickBtn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(SkuOperationEvent event) {
         // Applies a pick operation to the SKU at fatherIndex/sonIndex: type 0 resets it, type 3
         // is stored as state 2, and other types are stored as given. It updates per-order counts
         // in check mode and writes or deletes the local operation records. It then re-derives
         // state, refreshes host and lists, and for type 1 lists the affected customers. The
         // refresh after the try block runs even when the SKU lookup throws.
         showOutTip = "";//记录弹框文案，弹框统一展示，避免刷新多次弹窗
        try {
            String skuId = "";
            Sku sku = order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex);
            if(sku != null){
                // For scanType 1 with type 2 on a SKU with several units, multiple specs or a
                // combination, the row is normally flagged for a hint view. When picked rows are
                // hidden the row disappears, so a sound plays instead: 46 for moreSpecFlag 1, 43
                // for a combination, and 36 otherwise. Example: moreSpecFlag 2 with combinationNum
                // 0 plays 36.
                if(event.scanType == 1 && event.type == 2){
                    if(sku.skuCount > 1 || sku.moreSpecFlag > 0 || sku.combinationNum >0){//需弹框的场景
                        if(isHidePickedProduct ){
                            sku.isShowHintView = false;
                            if(sku.moreSpecFlag==1 || sku.combinationNum>0){
                                if(sku.moreSpecFlag==1){
                                    MediaPlayerUtils.getInstanse().playInterruptible(46);
                                }else{
                                    MediaPlayerUtils.getInstanse().playInterruptible(43);
                                }
                            }else{
                                MediaPlayerUtils.getInstanse().playInterruptible(36);
                            }
                        }else {
                            sku.isShowHintView = true;
                        }
                    }
                }
                skuId = sku.skuId;
                // In check mode each order's realCount follows the type: 0 clears it, 2 sets it to
                // the ordered skuCount, and 3 does so only when the SKU is not already at state 1.
                // That test reads the state before the assignment below overwrites it.
                if (CommonUtils.isNeedCheck()) {
                    List<OrderBoughtAmount> list = sku.orderBoughtList;
                    int length2 = list.size();

                    for (int j = 0; j < length2; j++) {
                        if (event.type == 0) {
                            list.get(j).realCount = 0;
                        } else if (event.type == 2) {
                            list.get(j).realCount = list.get(j).skuCount;
                        } else if (event.type == 3) {
                            if (sku.state != 1) {
                                list.get(j).realCount = list.get(j).skuCount;
                            }
                        }
                    }
                }

                // Type 3 is stored as state 2, so type 3 on a SKU at state 0 leaves it at state 2.
                sku.state = event.type == 3 ? 2 : event.type;

                if (!CommonUtils.isNeedCheck()) {
                    List<GoodsOperationT> goodsOperationTList = DBHelper.getInstance(getActivity()).getGoodsOperationTBySKUID(skuId);
                    //有已生成调整单的操作记录时，重新计算已拣货的商品件数
                    if((goodsOperationTList != null && goodsOperationTList.size() > 0)) {
                        boolean isAdjusted = false;
                        for (int i = 0, size = goodsOperationTList.size(); i < size; i++) {
                            GoodsOperationT goodsOperationT = goodsOperationTList.get(i);
                            if (goodsOperationT.adjustState == 1) {
                                isAdjusted = true;
                                break;
                            }
                        }
                        if(isAdjusted){
                            ((XCMergePickingActivity) getActivity()).resetOrderGoodsCount();
                            if(rightAdapter!=null) {
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            // Type 0 deletes every local record for the SKU, across all orders. Other types write
            // one record per bought entry with the stored state.
            if (event.type == 0) {
                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuId);
            } else {
                if (CommonUtils.isNeedCheck()) {
                    recheckInsertOperationDB(skuId, event.type == 3 ? 2 : event.type, event.fatherIndex, event.sonIndex);
                } else {
                    insertOperationDB(skuId, event.type == 3 ? 2 : event.type, event.fatherIndex, event.sonIndex);
                    // Outside check mode, marking a SKU with type 1 also puts each of its master
                    // SKUs at state 1 through autoMasterGoodsOutStock.
                    if (event.type == 1) {
                        ArrayList<String> masterSkuIds = this.order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex).masterSkuIds;
                        if (masterSkuIds != null && masterSkuIds.size() > 0) {
                            autoMasterGoodsOutStock(masterSkuIds);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Check mode persists the whole order through CheckPoNativeUtils after every operation.
        if (CommonUtils.isNeedCheck()) {
            CheckPoNativeUtils.saveAllOrder(this.order);
        }
        // State is re-derived after the database writes above, because handlePickOrderState reads
        // SKU states back from those records.
        handlePickOrderState();
        ((XCMergePickingActivity) getActivity()).handleTabState();
        ((XCMergePickingActivity) getActivity()).setTabState();
        ((XCMergePickingActivity) getActivity()).setTotalCount();
        ((XCMergePickingActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();
        updateEyeNum();
        showOutTip = "";

        if(!showOutTip.equals("")) {
            quehuoDialog(showOutTip);
        }else if (event.type == 1) {
            // For type 1, each bought entry is matched to its order in po. Orders not on channel
            // 13 each add one customer line with name, phone, their encrypted forms, #sOrderId and
            // source title. Example: a SKU bought by two such orders shows a dialog with two
            // lines; if none qualify, no dialog appears.
            ArrayList<OrderBoughtAmount> list = this.order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex).orderBoughtList;
            List<OutStockCustomerInfo> list2 = new ArrayList<>();
            int length2 = list == null ? 0 : list.size();
            for (int j = 0; j < length2; j++) {
                OrderBoughtAmount boughtAmount = list.get(j);
                if (boughtAmount != null) {
                    int length1 = this.po.orders.size();
                    for (int i = 0; i < length1; i++) {
                        Order order = this.po.orders.get(i);
                        if(order== null || TextUtils.isEmpty(order.orderId)){
                            continue;
                        }
                        if(order.orderId.equals(boughtAmount.orderId)){
                            if (checkNotJDMarketOrder(order)) {//京东商城订单不弹此弹框
                                OutStockCustomerInfo outStockCustomerInfo = new OutStockCustomerInfo();
                                outStockCustomerInfo.customerName = order.consumerName;
                                outStockCustomerInfo.customerPhone = order.phoneNo;

                                outStockCustomerInfo.customerName_encr_ = order.consumerName_encr_;
                                outStockCustomerInfo.customerPhone_encr_ = order.phoneNo_encr_;

                                outStockCustomerInfo.sOrderNo = "#" + order.sOrderId;
                                outStockCustomerInfo.sourceTitle = order.sourceTitle;
                                list2.add(outStockCustomerInfo);
                                break;
                            }
                        }
                    }
                }
            }
            if (list2.size() > 0) {
                OutStockCustomerDialog customdialog = new OutStockCustomerDialog(getActivity(), list2, new DialogTwoBtnInterface() {
                    @Override
                    public void rightBtnInterface() {

                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
                List<String> strings = new ArrayList<String>();
                strings.add("consumerName");
                strings.add("phoneNo");
                customdialog.setPageEncryptInfo("/os-order/pick/mergeOrderNew", strings);
                customdialog.show();
            }
        }
        // ModifyRefreshEvent is posted after every operation, whatever its type.
        EventBus.getDefault().post(new ModifyRefreshEvent());
        // Once everything has been operated, the first-time finish guide may appear.
        if (operateAllFlag) {
            showGuideInBottomFinishPickBtn();
        }
    }

    /**京东订单不提示缺货*/
    private boolean checkNotJDMarketOrder(Order order){
        // Returns true when the order or its source title is missing, or when its channelId is
        // anything but 13. So only channel 13 orders are left out of the customer list.
        if(order == null || order.sourceTitle == null){
            return true;
        }
        return order.sourceTitle.channelId != 13;
    }


    private void setSelection(int section, int absIndex) {
        int xx = 0;
        for (int i = 0; i < section; i++) {
            xx += rightAdapter.getCountForSection(i) + 1;
        }
        rightListView.smoothScrollToPosition(xx + absIndex + 2);
    }

    /**
     *自动标记主商品操作状态为操作缺货
     * */
    private void autoMasterGoodsOutStock(ArrayList<String> masterSkuIds) {
        // For each master skuId, switches the first SKU with that id in any category to state 1,
        // in the adapter and in the database, and sets showOutTip. Ids with no match are skipped;
        // an exception, for example from a null skuList, stops the remaining ids.
        try {
            int length = masterSkuIds.size();
            for (int i = 0; i < length; i++) {
                if (this.order.skuCategory != null) {
                    int length1 = this.order.skuCategory.size();
                    boolean isIn = false;
                    for (int i1 = 0; i1 < length1; i1++) {
                        SkuCategory skuCategory = this.order.skuCategory.get(i1);
                        if (skuCategory != null) {
                            int length2 = skuCategory.skuList.size();
                            for (int i2 = 0; i2 < length2; i2++) {
                                if (masterSkuIds.get(i).equals(skuCategory.skuList.get(i2).skuId)) {
                                    rightAdapter.autoChangeOperation(i1, i2);
                                    insertOperationDB(masterSkuIds.get(i), 1, i1, i2);
                                    showOutTip = "该商品包含买赠商品，主商品将自动标记为缺货，请跟用户沟通后根据需求调整订单！";
                                    isIn = true;
                                    break;
                                }
                            }
                        }
                        if (isIn) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertOperationDB(final String skuId, final int state, final int fatherIndex, final int sonIndex) {
        // Writes one operation record per bought entry of the SKU at the given indexes, keyed by
        // skuId and the matching order id from po. saveGoodsOperationT updates an existing pair
        // instead of adding one, so repeating an operation changes state and time without adding
        // rows.
        List<OrderBoughtAmount> boughtList = this.order.skuCategory.get(fatherIndex).skuList.get(sonIndex).orderBoughtList;
        try {
            int length = boughtList.size();
            String id = "";
            for (int i = 0; i < length; i++) {
                int length2 = this.po.orders.size();
                for (int j = 0; j < length2; j++) {
                    if (boughtList.get(i).orderId.equals(this.po.orders.get(j).orderId)) {
                        id = this.po.orders.get(j).orderId;
                        break;
                    }
                }
                saveOrderOperation(skuId, state, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recheckInsertOperationDB(final String skuId, final int state, final int fatherIndex, final int sonIndex) {
        // Same record writing as insertOperationDB; onEvent(SkuOperationEvent) uses this one in
        // check mode.
        List<OrderBoughtAmount> boughtList = this.order.skuCategory.get(fatherIndex).skuList.get(sonIndex).orderBoughtList;
        try {
            int length = boughtList.size();
            String id = "";
            for (int i = 0; i < length; i++) {
                int length2 = this.po.orders.size();
                for (int j = 0; j < length2; j++) {
                    if (boughtList.get(i).orderId.equals(this.po.orders.get(j).orderId)) {
                        id = this.po.orders.get(j).orderId;
                        break;
                    }
                }
                saveOrderOperation(skuId, state, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void quehuoDialog(final String msg) {
        // Non-cancelable single-button dialog whose button only closes it.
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
     * Clears the local operation records for every SKU of the order the host reports as newly
     * added, so that order's SKUs start unpicked. Records are deleted by skuId only, so the same
     * SKU is also reset for the other orders in the pick. When anything was deleted a notice is
     * shown and, outside check mode, the host resyncs its counts. The added id is cleared
     * afterwards, so each addition is handled once.
     */
    private void removeNewAddSku() {
        // 标记当前返回本地有新添加拣货单，删除新添加拣货单的本地记录
        String orderId = ((XCMergePickingActivity) getActivity()).getAddOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            boolean needRemove = false;
            int length1 = po.orders.size();
            for (int i = 0; i < length1; i++) {
                Order order = po.orders.get(i);
                if (order.orderId != null && !order.orderId.equals("") && order.orderId.equals(orderId)) {
                    List<SkuCategory> categoryList = po.orders.get(i).skuCategory;
                    int catogoryLength = categoryList.size();
                    for (int j = 0; j < catogoryLength; j++) {
                        List<Sku> skuList = categoryList.get(j).skuList;
                        int skuLength = skuList.size();
                        for (int k = 0; k < skuLength; k++) {
                            List<GoodsOperationT> list = DBHelper.getInstance(getActivity()).getGoodsOperationTBySKUID(skuList.get(k).skuId);
                            if (list != null && list.size() > 0) {
                                // 此返回的拣货单有已标记拣完的商品，需要删除
                                needRemove = true;
                                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuList.get(k).skuId);
                            }

                        }
                    }
                }
            }
            if (needRemove) {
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
                if(!CommonUtils.isNeedCheck()){
                    ((XCMergePickingActivity) getActivity()).syncOrderGoodsCount();
                    if(rightAdapter!=null) {
                        rightAdapter.notifyDataSetChanged();
                    }
                }

            }
            ((XCMergePickingActivity) getActivity()).setAddOrderId("");
        }
    }
    /**
     * Asks the host to drop the records of newly added exchange SKUs and refreshes the list.
     * Failures, including a missing host, are printed and ignored.
     */
    private void removeNewAddExchangeSku() {
        // 删除新添加交换商品的本地记录
        try {
            ((XCMergePickingActivity) getActivity()).removeNewAddExchangeSku();
            if(rightAdapter!=null) {
                rightAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-derives pick state from the local operation table onto the SKUs of po's first order. A
     * SKU with any state-1 record becomes state 1 and sets quehuoFlag. Otherwise, any state-2
     * record makes it state 2 and adds its skuCount to progressValue. Otherwise it becomes state 0
     * and clears operateAllFlag. Example: SKUs at state 2 (count 3) and state 0 give category
     * value 0 and progress 3; SKUs at 1 and 0 give 1; an empty category gets 2.
     */
    public void handlePickOrderState() {
        if (order == null || this.po == null || this.po.orders == null) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        // New-order and exchange records are removed first, so their SKUs read back as unpicked in
        // the loop below.
        removeNewAddSku();
        removeNewAddExchangeSku();

        try {
            List<SkuCategory> categoryList = this.po.orders.get(0).skuCategory;
            int categorySize = categoryList.size();
            for (int i = 0; i < categorySize; i++) {
                List<Sku> list = categoryList.get(i).skuList;
                int length1 = list.size();
                int isfinish = 2;
                for (int j = 0; j < length1; j++) {
                    long quehuoCount = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, list.get(j).skuId);
                    if (quehuoCount > 0) {
                        list.get(j).state = 1;
                        quehuoFlag = true;
                        isfinish = 1;
                        continue;
                    }

                    long count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, list.get(j).skuId);
                    if (count > 0) {
                        list.get(j).state = 2;
                        progressValue+= list.get(j).skuCount;
                    } else {
                        list.get(j).state = 0;
                        operateAllFlag = false;
                        if (isfinish == 2) {
                            isfinish = 0;
                        }
                    }
                }
                categoryfinishlist.put(i, isfinish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The badge shows progressValue here; updateData and onEvent(SkuOperationEvent) then call
        // updateEyeNum, which replaces it with its own count.
        if(isHidePickedProduct) {
            eyeNum.setText(String.valueOf(progressValue));
        }
    }
    /**
     * Builds a record stamped with the current time in milliseconds, which
     * uploadMultOrderFinishTime later sends as pickTime. The record is marked suspend 1 or 0 from
     * isSuspandFlag.
     */
    public void saveOrderOperation(String skuId, int pckState, String orderId) {
        GoodsOperationT sOperation = new GoodsOperationT();
        sOperation.skuId = skuId;
        sOperation.state = pckState;
        sOperation.orderId = orderId;
        sOperation.timeSpan = System.currentTimeMillis();
        if (isSuspandFlag) {
            sOperation.suspend = 1;
        } else {
            sOperation.suspend = 0;
        }
        saveGoodsOperationT(sOperation);

    }
    /**
     * Upsert keyed by orderId and skuId. Existing rows get the new state and time, and their
     * stored suspend value is kept; otherwise the record is inserted as built. Null input is
     * ignored.
     */
    private void saveGoodsOperationT(GoodsOperationT sOperation) {
        if(sOperation == null){
            return;
        }
        List<GoodsOperationT> list = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(sOperation.orderId, sOperation.skuId);
        if (list != null && list.size() > 0) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                GoodsOperationT operation = list.get(i);
                if(operation != null){
                    operation.state = sOperation.state;
                    operation.timeSpan = sOperation.timeSpan;
                    DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(operation);
                }
            }
        } else {
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(sOperation);
        }
    }
    /**
     * Adds a local store flag with state 1 for the SKU. saveStoreFlagOperationT inserts only when
     * none exists, so repeated calls keep one row.
     */
    public void saveStoreFlagOperation(String skuId) {
        StoreFlagOperationT sOperation = new StoreFlagOperationT();
        sOperation.skuId = skuId;
        sOperation.state = 1;
        saveStoreFlagOperationT(sOperation);

    }
    private void saveStoreFlagOperationT(StoreFlagOperationT sOperation) {
        List<StoreFlagOperationT> list = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(sOperation.skuId);
        if (list == null || list.size() <= 0) {
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(sOperation);
        }
    }

    /**
     * Applies an order modification to po's first order. For each SKU in outList, every matching
     * SKU is reduced by the minusCount for that outList index. If units remain, the SKU is set to
     * state 2, the modified order's bought entry is updated or removed, and the category total
     * shrinks; otherwise the SKU is removed. Empty categories are removed, po is saved to
     * preferences, and state, tabs and lists are refreshed. Example: skuCount 5 minus 2 leaves 3
     * at state 2, while minus 5 removes the SKU.
     */
    public void handleModifyData(ArrayList<Sku> outList, final String orderId, HashMap<Integer, Integer> minusCount) {
        try {
            Order orderNew = this.po.orders.get(0);
            int olength = outList.size();
            for (int a = 0; a < olength; a++) {
                String skuId = outList.get(a).skuId;
                int slength = orderNew.skuCategory.size();
                // Categories and SKUs are walked from the end, so removing one does not shift the
                // indexes still to be visited.
                for (int i = slength - 1; i >= 0; i--) {
                    int sslength = orderNew.skuCategory.get(i).skuList.size();
                    for (int j = sslength - 1; j >= 0; j--) {
                        Sku sku = orderNew.skuCategory.get(i).skuList.get(j);
                        if (skuId.equals(sku.skuId)) {
                            // minusCount is keyed by outList index. A missing key fails on
                            // unboxing; the catch prints the error, and the remaining entries are
                            // not applied.
                            if (sku.skuCount - minusCount.get(a) > 0) {
                                sku.skuCount = sku.skuCount - minusCount.get(a);
                                sku.state = 2;
                                int length = sku.orderBoughtList.size();
                                for (int k = 0; k < length; k++) {
                                    if (sku.orderBoughtList.get(k).orderId.equals(orderId)) {
                                        // An outList count of 0 removes this order's bought entry;
                                        // otherwise the entry's count becomes the new value. Only
                                        // the first entry for the order is touched.
                                        if (outList.get(a).skuCount == 0) {
                                            sku.orderBoughtList.remove(k);
                                        } else {
                                            sku.orderBoughtList.get(k).skuCount = outList.get(a).skuCount;
                                        }
                                        break;
                                    }
                                }
                                orderNew.skuCategory.get(i).skuCount = orderNew.skuCategory.get(i).skuCount - minusCount.get(a);
                            } else {
                                orderNew.skuCategory.get(i).skuList.remove(j);
                            }
                            orderNew.skuCount = orderNew.skuCount - minusCount.get(a);
                        }
                    }
                    if (orderNew.skuCategory.get(i).skuList != null && orderNew.skuCategory.get(i).skuList.size() <= 0) {
                        orderNew.skuCategory.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (po != null) {
            // The modified pick order is saved as JSON under key_picking_order.
            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(po), getActivity());
        }
        if (isSuspandFlag) {
            ((XCMergePickingActivity) getActivity()).handleTabState();
            ((XCMergePickingActivity) getActivity()).setTabState();
        } else {
            // 更新顶部tab的item的显示
            ((XCMergePickingActivity) getActivity()).handleTabState();
            ((XCMergePickingActivity) getActivity()).setTabState();
        }

        handlePickOrderState();
        ((XCMergePickingActivity) getActivity()).setTotalCount();
        ((XCMergePickingActivity) getActivity()).setPickProgress(progressValue);

        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, drops the cached drawables, cancels the right adapter's
        // timers and dismisses any intercept dialog. The skip dialog is closed earlier, in onStop.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if(eyeClose!=null){
            eyeClose = null;
        }
        if(eyeOpen!=null){
            eyeOpen = null;
        }
        if(rightAdapter!=null){
            rightAdapter.cancelAllTimers();
        }
        //关闭拦截弹框
        hideInterceptDialog();
    }

    public void pickFinishAction() {
        // Entry point for the finish button. If some SKU is not yet operated, it only shows a
        // toast. If a SKU is at state 1 outside check mode, it shows the showQueHuoDialog dialog.
        // With auto-print on, it sets the latch and sends the order ids to PrintRouterUtil with
        // progress shown; pickDone is not called here. Otherwise the back-price product query runs
        // first outside check mode and its callback calls pickDone, while in check mode pickDone
        // runs at once.
        FragmentActivity context = XCMergePickOrderFragment.this.getActivity();
        if(oneKeyPicking) {
            operateAllFlag = true;
        }
        if (operateAllFlag) {
            if (quehuoFlag && !CommonUtils.isNeedCheck()) {
                showQueHuoDialog();
            } else {
                if(SharePreferencesUtils.readBooleanConfig("key_is_auto_print",false,getActivity())){
                    isNeedPickDone = true;
                    ArrayList<String> list = new ArrayList<>();
                    // With no orders in po, the auto-print path shows a toast and finishes the
                    // host activity instead of printing.
                    if(po.orders != null && po.orders.size() > 0){
                        for (Order order : po.orders) {
                            if(!TextUtils.isEmpty(order.orderId)) {
                                list.add(order.orderId);
                            }
                        }

                        // Orders without an id are left out. If none remain, nothing is printed
                        // and no progress is shown, although the latch stays set.
                        if(list.size() > 0){
                            showProgressDialog();
                            PrintRouterUtil.detailToPrint(XCMergePickOrderFragment.this.getActivity(), list);
                        }
                    }else{
                        AlertToast("数据丢失");
                        XCMergePickOrderFragment.this.getActivity().finish();
                    }
                }else {
                    //添加退差价商品监听
                    if(!CommonUtils.isNeedCheck()){
                        final OrderBackProductRequest backProductRequest = new OrderBackProductRequest();
                        List<OrderBackEntity> orderList = new ArrayList<>();
                        if(po.orders != null && po.orders.size() > 0){
                            for (Order order : po.orders) {
                                if(!TextUtils.isEmpty(order.orderId)) {
                                    OrderBackEntity entity = new OrderBackEntity();
                                    entity.orderId =  order.orderId;
                                    entity.sourceTitle = order.sourceTitle;
                                    orderList.add(entity);
                                }
                            }
                        }
                        backProductRequest.backProductList = orderList;
                        // QueryBackProductHelper receives every order that has an id, with its
                        // source title; only its callback sets the latch and submits.
                        new QueryBackProductHelper().getBackProductList(context, backProductRequest, new MyListener() {
                            @Override
                            public void onHandle(Object object) {
                                isNeedPickDone = true;
                                pickDone();
                            }
                        });
                    }else{
                        isNeedPickDone = true;
                        pickDone();
                    }

                }
            }
        } else {
            AlertToast(getString(R.string.loujian_tips));
        }
    }

    public void pickDone() {
        // Submits at most once per latch set, because the flag is cleared before submission.
        // checkFinishNetWork's result becomes the haveScanned value through finishNetWork's
        // argument.
        if (isNeedPickDone) {
            isNeedPickDone = false;
            if(checkFinishNetWork()) {
                finishNetWork(true);
            } else {
                finishNetWork(false);
            }
        }
    }

    private void showGuideInBottomFinishPickBtn() {
        //首次显示全部拣货完成按钮引导页
        if (CommonUtils.isShowGuide("key_guide_mode1_finishjh")) {
            try {
                new Curtain(this)
                        .with(finishedTv, false)
                        .withShape(finishedTv, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 25)))
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {
                            @Override
                            public void onShow(final IGuide iGuide) {
                                try {
                                    CommonUtils.saveGuideState("key_guide_mode1_finishjh", true);
                                    RelativeLayout controllerLayout = iGuide.findViewByIdInTopView(R.id.layout11);

                                    //提示文案
                                    int width =  270;
                                    final TextView textView = new TextView(getActivity());
                                    textView.setText("所有商品均标记拣完后请点击\"全部拣货完成\"完成拣货任务");
                                    textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                                    textView.setBackgroundResource(R.drawable.bg_guide_bottom_hint_center);
                                    textView.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10),0,DPPXUtils.dip2px(SSApplication.getInstance(), 10),DPPXUtils.dip2px(SSApplication.getInstance(), 5));
                                    textView.setGravity(Gravity.CENTER_VERTICAL);

                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.bottomMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 60);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    params.width = DPPXUtils.dip2px(SSApplication.getInstance(), width);
                                    params.height = DPPXUtils.dip2px(SSApplication.getInstance(), 65);
                                    textView.setLayoutParams(params);

                                    controllerLayout.addView(textView);

                                    controllerLayout.setOnClickListener(new View.OnClickListener() {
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
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**第一次显示列表页，弹出标记完成引导*/
    private void showGuideInPickListItem(){
        // First-run guide that highlights the btn_fangru and goods_count views of the right list's
        // item at index 1. Its hint is aligned right, 55dp in from the edge and 20dp below the
        // button's top on screen. It is posted to the list so it runs after layout, when rows
        // exist. If that item is not available the guide state is not saved, so the next onResume
        // tries again; closing the guide posts ShowTipsDialogEvent.
        if (CommonUtils.isShowGuide("key_guide_mode1_startjh")) {
            rightListView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final View itemView = ViewGetter.getFromAdapterView(rightListView, 1);
                        if(itemView == null){
                            return;
                        }
                        final View fangruBtn = itemView.findViewById(R.id.btn_fangru);
                        final View number =itemView.findViewById(R.id.goods_count);

                        new Curtain(XCMergePickOrderFragment.this)
                                .withPadding(fangruBtn, 15)
                                .withPadding(number, 1)
                                .setTopView(R.layout.layout_curtain_fullscreen_click)
                                .setCallBack(new Curtain.CallBack() {
                                    @Override
                                    public void onShow(final IGuide iGuide) {
                                        try {
                                            CommonUtils.saveGuideState("key_guide_mode1_startjh", true);
                                            final RelativeLayout controllerLayout = iGuide.findViewByIdInTopView(R.id.layout11);
                                            final int[] l = new int[2];
                                            fangruBtn.getLocationOnScreen(l);


                                            int margin =   20;
                                            //提示文案
                                            int width = 220;
                                            final TextView textView = new TextView(getActivity());
                                            textView.setText("核对商品件数并拣完商品后需要点击\"标记完成\"");
                                            textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                                            textView.setBackgroundResource(R.drawable.bg_guide_hint_right);
                                            textView.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10),DPPXUtils.dip2px(SSApplication.getInstance(), 5),DPPXUtils.dip2px(SSApplication.getInstance(), 10),0);
                                            textView.setGravity(Gravity.CENTER_VERTICAL);

                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            params.topMargin = l[1] + DPPXUtils.dip2px(SSApplication.getInstance(), margin);
                                            params.rightMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 55);
                                            params.width = DPPXUtils.dip2px(SSApplication.getInstance(), width);
                                            params.height = DPPXUtils.dip2px(SSApplication.getInstance(), 65);
                                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                            textView.setLayoutParams(params);
                                            controllerLayout.addView(textView);
                                            controllerLayout.setOnClickListener(new View.OnClickListener() {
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
                                        //引导关闭后通知显示提示弹框
                                        EventBus.getDefault().post(new ShowTipsDialogEvent());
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


    @Subscribe
    public void onEvent(PickingLongClickEvent event) {
    }

    @Subscribe
    public void handleSkipGoodsInfoEvent(PickDetailLongClickEvent event) {
        // Only the fragment whose user-visible hint is true reacts, and only when
        // CommonUtils.isXCModel() is false and skuId is non-empty, by asking whether to edit the
        // goods' warehouse data.
        boolean visible = getUserVisibleHint();
        if(event != null && getActivity()!=null && visible){
            if(!TextUtils.isEmpty(event.skuId)){
                if(!CommonUtils.isXCModel()){
                    showSkipDialog(event.skuId);
                }
            }
        }
    }

    private CommonDialog skipAlertDialog;

    private void showSkipDialog(final String skuId) {
        // Confirm opens the goods detail page with the skuId and fromType 0 in the route query.
        // The dialog is kept in a field so onStop can close it.
        skipAlertDialog = new CommonDialog(getActivity(), "是否编辑商品仓内数据？", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                FragmentActivity activity = getActivity();
                if(activity == null){
                    return;
                }
                PageRouter.openPageByUrl(activity, "openPage://flutterPage_goods_detail?query_sku_id="+skuId+"&fromType=0");
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        skipAlertDialog.show();
    }
    private void hideSkipDialog(){
        // Dismisses the edit prompt if it is showing and drops the reference.
        if(skipAlertDialog != null) {
            if(skipAlertDialog.isShowing()){
                skipAlertDialog.dismiss();
            }
            skipAlertDialog = null;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // A clickable root consumes touches on empty areas, so they do not reach views behind the
        // fragment.
        rootView.setClickable(true);
    }

    @Override
    public void onStop() {
        // Closes the edit prompt when the fragment stops.
        super.onStop();
        hideSkipDialog();
    }
}
