package cn.rallevex.scaffold.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.adapter.PrePickOrderAdapter;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.FragmentPrePickingBinding;
import cn.rallevex.scaffold.entity.GrabedOrder;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.fragment.viewmodel.WaitPickVm;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.pickbyorder.PickByOrderBindBagsActivity;
import cn.rallevex.scaffold.pickbyorder.PickByOrderPdaBindBagsActivity;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
import cn.rallevex.scaffold.pickorder.adapter.OrderChannelAdapter;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.shape.RoundShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists grabbed orders waiting to be picked, lets the user select some or all, and starts a merged
 * or single pick. Also shows a card for orders already in picking.
 */
public class PrePickingFragment extends BaseFragment<WaitPickVm> {

    private PrePickOrderAdapter myAdapter;
    private FragmentPrePickingBinding mBinding;

    @Override
    protected WaitPickVm initViewModel() {
        return ViewModelProviders.of(this).get(WaitPickVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pre_picking, container, false);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        setOrderCount(0);
        setSkuCount(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefresh();
        assginListenerToView();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.addItemDecoration(new ItemDecorationLastNo(BaseApplication.getInstance(), 10f, R.color.transparent));
        if (getUserVisibleHint()) {
            loadingDataByWeb();
        }
    }

    /**
     * Rebuilds the selection after the view model posts new data (event 500). A non-empty list
     * starts fully selected; an empty list leaves the select-all box unchecked and the selection
     * map empty.
     */
    private void bindData() {
        HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
        if (viewModel.grabedOrders.size() > 0) {
            mBinding.allCheckCb.setChecked(true);
            for (int i = 0; i < viewModel.grabedOrders.size(); i++) {
                isSelected.put(i, true);
            }
        } else {
            mBinding.allCheckCb.setChecked(false);
        }
        // The adapter is created once and reused; later loads only replace the selection map and
        // notify, so the adapter must keep reading viewModel.grabedOrders directly.
        if (myAdapter == null) {
            myAdapter = new PrePickOrderAdapter(getContext(), viewModel.grabedOrders, new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged() {
                    if (myAdapter.isCkeckedAll()) {
                        mBinding.allCheckCb.setChecked(true);
                    } else {
                        mBinding.allCheckCb.setChecked(false);
                    }
                    summaryOrderNumAndSkuCount();
                }
            });
            // The selection map is only handed over when there are orders. With zero orders the
            // adapter keeps whatever map it had before.
            if (mBinding.allCheckCb.isChecked())
                myAdapter.setIsSelected(isSelected);
            mBinding.recyclerView.setAdapter(myAdapter);
        } else {
            if (mBinding.allCheckCb.isChecked())
                myAdapter.setIsSelected(isSelected);
            myAdapter.notifyDataSetChanged();
        }
        // Recomputed on every load so the counts and button state match the new list, including
        // zero after an empty load.
        summaryOrderNumAndSkuCount();
    }

    /**
     * Each time the page becomes visible, the list is reloaded through the pull-to-refresh control
     * rather than by calling the view model directly.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mBinding != null) {
            loadingDataByWeb();
        }
    }

    private void assginListenerToView() {
        mBinding.summaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is set before any check and cleared on each early exit; on the
                // mergeOrder path it is left set.
                CommonParameter.model1_hding =true;
                if(viewModel.grabedOrders.size() > 0){
                    // A null list passed to mergeOrder means "all orders"; an explicit list is
                    // only built when select-all is unchecked.
                    List<String> orderIdList=null;
                    if(!mBinding.allCheckCb.isChecked()){
                        orderIdList=new ArrayList<>();
                        if(myAdapter!=null && myAdapter.getIsSelected()!=null) {
                            for (int i = 0; i < viewModel.grabedOrders.size(); i++) {
                                // The unboxed get(i) throws if index i has no entry, so the
                                // selection map must cover every index of grabedOrders.
                                if (myAdapter.getIsSelected().get(i)) {
                                    GrabedOrder grabedOrder = viewModel.grabedOrders.get(i);
                                    if(grabedOrder.orderIdList!=null && grabedOrder.orderIdList.size()>0){
                                        orderIdList.addAll(grabedOrder.orderIdList);
                                    }
                                }
                            }
                        }
                        // A partial selection whose orders carry no order ids also counts as empty
                        // and is refused here.
                        if(orderIdList.size()==0){
                            alertToast("请选择订单");
                            CommonParameter.model1_hding =false;
                            return;
                        }
                    }
                    viewModel.mergeOrder(orderIdList);
                }else{
                    CommonParameter.model1_hding =false;
                    alertToast("请先接单");
                }
            }
        });
        // Runs after the checkbox has toggled, so isChecked() already holds the new state that is
        // copied to every row.
        mBinding.allCheckCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load there is no adapter and a click only toggles the box.
                if (myAdapter != null) {
                    for (int i = 0; i < viewModel.grabedOrders.size(); i++) {
                        myAdapter.getIsSelected().put(i, mBinding.allCheckCb.isChecked());
                    }
                    myAdapter.notifyDataSetChanged();
                    summaryOrderNumAndSkuCount();
                }
            }
        });
    }

    private void loadingDataByWeb() {
        // The 500 ms delay gives the refresh layout time to be laid out before autoRefresh(); it
        // also sets the pull-to-refresh spinner going, which event 400 later closes.
        mBinding.ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.ptrFrameLayout.autoRefresh();
            }
        }, 500);
    }

    /**
     * 统计订单和SK数
     */
    private void summaryOrderNumAndSkuCount() {
        int orderCount = 0;
        int skuCount = 0;
        for (int i = 0; i < viewModel.grabedOrders.size(); i++) {
            // The size check skips indices the map does not cover. For example, 3 orders with 5, 2
            // and 4 goods, with the first and third selected, give 2 orders and 9 SKUs.
            if (i < myAdapter.getIsSelected().size() && myAdapter.getIsSelected().get(i)) {
                orderCount++;
                skuCount += viewModel.grabedOrders.get(i).goodsAmount;
            }
        }
        setOrderCount(orderCount);
        setSkuCount(skuCount);
        // A single order is picked directly; two or more are merged. Zero also shows the merge
        // label, but the button is grayed out.
        if (orderCount == 1)
            mBinding.summaryBtn.setText("拣货");
        else
            mBinding.summaryBtn.setText("合单拣货");

        if (orderCount > 0) {
            mBinding.summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_3875F6));
            // Called on every recount with a selection; the guide key check inside keeps it to the
            // first time.
            showGuideInMergeJh();
        } else {
            mBinding.summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_AAAAAA));
        }
    }

    /**
     * The count is formatted into a string resource, then styled at 1.4x size in the dark text
     * color.
     */
    private void setOrderCount(int count) {
        String text = getString(R.string.prepick_ordernum, count);
        mBinding.orderNumTv.setText(CommonUtils.getSpannableStringColorSize(text, getResources().getColor(R.color.txt_color_dark), 1.4f));
    }

    private void setSkuCount(int count) {
        String text = getString(R.string.prepick_skucount, count);
        mBinding.skuNumTv.setText(CommonUtils.getSpannableStringColorSize(text, getResources().getColor(R.color.txt_color_dark), 1.4f));
    }

    private void initRefresh() {
        mBinding.ptrFrameLayout.setLoadMoreEnable(false);
        mBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.queryGrabedOrderList();
                viewModel.queryPickingOrdersByPin();
            }
        });
    }

    private void gopicking(){
        // Marks that a picking session is in progress before opening the picking screen.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        startActivity(new Intent(getActivity(), PickingActivityNew.class));
    }

    protected void alertToast(int msgId) {
        ToastUtil.show(getString(msgId));
    }

    protected void alertToast(String msgId) {
        ToastUtil.show(msgId);
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        if (param == null)
            return;
        // These event codes come from the view model: 100 toast, 200 reload, 300 go pick, 400 stop
        // refresh, 500 rebind, 600 in-picking summary, 700 hide the summary.
        if (param.type == 100) {
            //弹出提示信息
            alertToast((String) param.param);
        } else if (param.type == 200) {
            //更新待拣货订单数据
            loadingDataByWeb();
        } else if (param.type == 300) {
            //去拣货
            handlePickAction();
        } else if (param.type == 400) {
            //刷新完成,关闭刷新加载框
            mBinding.ptrFrameLayout.refreshComplete();
        } else if (param.type == 500) {
            //更新数据
            bindData();
        } else if (param.type == 600) {
            PickingOrdersEntity pickingOrdersEntity = (PickingOrdersEntity) param.param;
            if (pickingOrdersEntity != null) {
                // The card is only shown when the count is positive; a null entity or a count of
                // zero hides it.
                if (pickingOrdersEntity.orderCount > 0) {
                    mBinding.pickingCardView.setVisibility(View.VISIBLE);
                    mBinding.remindTimeTv.setText(CommonUtils.getCommonTimeText(pickingOrdersEntity.remainTime));
                    // A remaining time of zero or more shows in green; a negative value, meaning
                    // overdue, shows in red.
                    if (pickingOrdersEntity.remainTime >= 0) {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
                    } else {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
                    }
                    mBinding.pickHintTv.setText(Html.fromHtml("您有<big><font>" + pickingOrdersEntity.orderCount + "</font></big>条拣货任务正在拣货中"));
                    FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
                    manager.setFlexDirection(FlexDirection.ROW);
                    mBinding.sOrderRecyclerView.setLayoutManager(manager);
                    OrderChannelAdapter orderChannelAdapter = new OrderChannelAdapter(getActivity(), pickingOrdersEntity.details);
                    mBinding.sOrderRecyclerView.setAdapter(orderChannelAdapter);
                    mBinding.pickBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continuing the tasks already in picking uses the same merge call
                            // with null, meaning no explicit order ids.
                            viewModel.mergeOrder(null);
                        }
                    });
                } else {
                    mBinding.pickingCardView.setVisibility(View.GONE);
                }
            } else {
                mBinding.pickingCardView.setVisibility(View.GONE);
            }
        } else if (param.type == 700) {
            mBinding.pickingCardView.setVisibility(View.GONE);
        }
    }

    private void handlePickAction() {
        StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
        // Bag binding only applies when the selected store has combineUpWallType 2. With no store
        // info, or any other type, picking starts directly.
        if (storeInfo == null || storeInfo.combineUpWallType!=2) {
            gopicking();
            return;
        }
        ArrayList<PickOrderInfo> waitingBindBagsOrder = viewModel.getWaitBindingOrderInfo();
        // 有待绑袋的订单时先进入绑袋页，否则直接去拣货
        if (waitingBindBagsOrder == null || waitingBindBagsOrder.size() <= 0) {
            gopicking();
        } else {
            // PDA devices get their own bag-binding screen. Both screens receive the order list
            // and fromType 0.
            Intent intent = new Intent(getActivity(), CommonUtils.isPdaDevices() ? PickByOrderPdaBindBagsActivity.class :  PickByOrderBindBagsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderInfoList", waitingBindBagsOrder);
            bundle.putInt("fromType", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void showGuideInMergeJh(){
        // The guide is shown at most once. Its state is saved in onShow, so a guide that fails
        // before showing will be offered again.
        if(CommonUtils.isShowGuide("key_guide_mode1_mergejh")){
            try {
                // Guide errors are caught so that a failed overlay never breaks the recount that
                // triggered it.
                new Curtain(this)
                        .setCancelBackPressed(true)
                        .setCurtainColor(0x800C0C0C)
                        .withShape(mBinding.summaryBtn, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 20)))
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {
                            @Override
                            public void onShow(final IGuide iGuide) {
                                try {
                                    CommonUtils.saveGuideState("key_guide_mode1_mergejh", true);
                                    // The hint is added into the guide's full-screen top view and
                                    // anchored bottom-right with fixed dp margins, not at the
                                    // button's on-screen location.
                                    RelativeLayout layout = (RelativeLayout) iGuide.findViewByIdInTopView(R.id.layout11);
                                    int[] location = new int[2];
                                    mBinding.summaryBtn.getLocationOnScreen(location);
                                    TextView textView = new TextView(getActivity());
                                    textView.setText("点击按钮，开始拣货");
                                    textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                    textView.setBackgroundResource(R.drawable.bg_guide_bottom_hint_right);
                                    textView.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10),0,DPPXUtils.dip2px(SSApplication.getInstance(), 10),DPPXUtils.dip2px(SSApplication.getInstance(), 5));
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.bottomMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 110);
                                    params.rightMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 30);
                                    params.width = DPPXUtils.dip2px(SSApplication.getInstance(), 255);
                                    params.height = DPPXUtils.dip2px(SSApplication.getInstance(), 40);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    textView.setLayoutParams(params);
                                    layout.addView(textView);
                                    // A tap anywhere on the overlay closes the guide.
                                    layout.setOnClickListener(new View.OnClickListener() {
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

    @Override
    protected void handleMockHttpEvent(String functionId) {
        LogUtils.d("PrePickingFragment handleMockHttpEvent ", "functionId = "+functionId);
        if(TextUtils.isEmpty(functionId))
            return;
        // Only the waiting-order list function triggers a reload; other function ids, and empty
        // ones, are ignored.
        if("orderGoodsService/queryWaitingPickingOrderList".equals(functionId)){
            loadingDataByWeb();
        }
    }
}
