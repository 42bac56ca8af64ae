/*
 * Shows the list of orders waiting to be picked, lets the user tick orders and start a single or
 * merged pick, and shows a card for a pick task already in progress. onCreateView inflates the
 * binding and zeroes the counters; onActivityCreated registers with EventBus, may prompt the user
 * to clock in, wires pull-to-refresh and the merge button, then calls refreshData, which sends the
 * current filters to the view model. UI updates arrive in handleEvent as numeric event types that
 * bind the adapter, end refresh or load-more gestures, and show or hide the picking card and the
 * suspended-order row. The filter fields are sent with every list query and are replaced by
 * FilterOptionsEvent. The adapter's position-keyed selection map drives both the counters and the
 * merge button, and a visible picking card blocks new selections and single-order picks.
 */
package cn.rallevex.scaffold.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.FilterActivity;
import cn.rallevex.scaffold.adapter.MergePickingOrderAdapter;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.FragmentMergePickingBinding;
import cn.rallevex.scaffold.entity.OrderCondition;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.fragment.viewmodel.MergePickingVm;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.listener.OpenFilterEvent;
import cn.rallevex.scaffold.pickorder.adapter.OrderChannelAdapter;
import cn.rallevex.scaffold.pickorder.window.SuspendOrderActivity;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.xcpick.activity.XCMergePickingActivity;
import cn.rallevex.stockmanager.listener.MyListener;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MergePickingFragment extends BaseFragment<MergePickingVm> {
    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view is inflated.
     */
    private FragmentMergePickingBinding mBinding;

    /**
     * Sent unchanged with each list query and to FilterActivity; together with empty id strings,
     * onEvent(FilterOptionsEvent) treats -1 as no filter being active.
     */
    private int isTimeOut = -1; //超时筛选条件, -1表示不限
    private String skuCategoryIds = "";
    private String channelIds = "";
    private int sortType = 0; //排序类型

    /**
     * Created on the first bindData and reused afterwards; its selection map, keyed by list
     * position, is read by summaryOrderNumAndSkuCount and by the merge button.
     */
    private MergePickingOrderAdapter myAdapter;
    /**
     * Built on the first need and kept, so repeated prompts reuse one dialog rather than creating
     * another.
     */
    private CommonDialog commonDialog = null;
    /**
     * Set only in onActivityCreated; the visibility callbacks check it because they can fire
     * before the view and view model are ready.
     */
    boolean isInitFinish = false;

    @Override
    protected MergePickingVm initViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes together with the fragment.
        return ViewModelProviders.of(this).get(MergePickingVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_merge_picking, container, false);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        // Shows zero counts until the first bindData recomputes them.
        setOrderCount(0);
        setSkuCount(0);
        assginListener();
    }

    private void assginListener() {
        //暂挂单功能
        mBinding.orderHandUpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row holding this listener is visible only while handleEvent has reported a
                // suspended count above zero (type 10006).
                Intent intent = new Intent(getActivity(), SuspendOrderActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if an object registers twice, so the check keeps a repeated
        // onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set before the setup steps so that later setUserVisibleHint and onHiddenChanged calls
        // are allowed to reload.
        isInitFinish = true;
        changeFragmentAction();
        initRefresh();
        registerListenerToView();
        // The first load calls the view model directly instead of going through autoRefresh.
        refreshData();
    }

    private void bindData() {
        // The list shows emptyDataLayout whenever the adapter has no rows.
        mBinding.mListview.setEmptyView(mBinding.emptyDataLayout);
        if (myAdapter == null) {
            // The adapter is given viewModel.ordersList; later data changes reach the screen
            // through the notify calls in the else branch and in handleEvent, not through a new
            // adapter.
            myAdapter = new MergePickingOrderAdapter(getContext(), viewModel.ordersList, new OnWaitingOrderClickListener() {
                @Override
                public void grabOrder(int position) {
                    reportPointData("appNewPicking", "拣货按钮");

                    // A single-order pick is refused while the in-progress card is visible; the
                    // bounds check ignores a click whose position is no longer in the list.
                    if (mBinding.pickingCardView.getVisibility() != View.VISIBLE) {
                        if (viewModel.ordersList != null && position < viewModel.ordersList.size()) {
                            viewModel.mergeOrder(viewModel.ordersList.get(position).orderIdList);
                        }
                    } else {
                        alertToast("请优先处理拣货中的订单");
                    }
                }

                @Override
                public void grabOrderImmediately(int position) {
                }
            }, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    // Called with the position whose tick changed; while a pick is in progress the
                    // map entry is flipped back, e.g. ticking row 2 sets it true and this branch
                    // sets it false again.
                    if (mBinding.pickingCardView.getVisibility() != View.VISIBLE) {
                        summaryOrderNumAndSkuCount();
                    } else {
                        alertToast("请优先处理拣货中的订单");
                        if (myAdapter != null) {
                            //有拣货中的订单时撤销本次勾选
                            int position = (int) o;
                            boolean isSelected = myAdapter.getSelectedOrderMap().get(position);
                            myAdapter.getSelectedOrderMap().put(position, !isSelected);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            mBinding.mListview.setAdapter(myAdapter);
        } else {
            // Selections are cleared only on a refresh (isRefresh true), since positions then
            // point at new rows; after load more they are kept.
            if (viewModel.isRefresh) {
                myAdapter.setSelectedOrderMap(null);
            }
            myAdapter.notifyDataSetChanged();
        }

        // Recounted on every bind so the counters and the button match the current selections.
        summaryOrderNumAndSkuCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads after a delay, re-checks the clock-in prompt and shows the main
        // activity's floating view; becoming hidden hides it.
        if (isVisibleToUser && isInitFinish) {
            loadingDataByWeb();
            changeFragmentAction();
            ((AppMainActivity)getActivity()).isShowSuspendView(true);
        } else if (isInitFinish){
            ((AppMainActivity)getActivity()).isShowSuspendView(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show/hide transactions, which do not go through setUserVisibleHint.
        if (isInitFinish && !hidden) {
            loadingDataByWeb();
        }
    }

    private void registerListenerToView() {
        //合单拣货
        mBinding.summaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set first and cleared on each early return, so it stays true only
                // when mergeOrder is actually called.
                CommonParameter.model1_hding = true;
                reportPointData("appNewMergePicking", "合单拣货按钮");

                // An empty or missing list produces the "accept orders first" toast instead of a
                // merge.
                if (viewModel.ordersList != null && viewModel.ordersList.size() > 0) {
                    List<String> orderIdLists = new ArrayList<>();
                    if (myAdapter != null && myAdapter.getSelectedOrderMap() != null) {
                        // Walks positions 0..size-1 and joins the id lists of ticked rows, e.g.
                        // rows 0 and 2 ticked with ids [a] and [b, c] give [a, b, c]; map entries
                        // past the list end are not read.
                        for (int i = 0; i < viewModel.ordersList.size(); i++) {
                            Boolean isSelected = myAdapter.getSelectedOrderMap().get(i);
                            if (isSelected != null && isSelected) {
                                WaitingForOrder order = viewModel.ordersList.get(i);
                                if (order.orderIdList != null && order.orderIdList.size() > 0) {
                                    orderIdLists.addAll(order.orderIdList);
                                }
                            }
                        }
                    }

                    // Reached when no row is ticked or every ticked row has an empty id list.
                    if (orderIdLists.size() == 0) {
                        alertToast("请选择订单");
                        CommonParameter.model1_hding = false;
                        return;
                    }

                    viewModel.mergeOrder(orderIdLists);
                } else {
                    CommonParameter.model1_hding = false;
                    alertToast("请先接单");
                }
            }
        });
    }

    //加载web
    private void loadingDataByWeb() {
        // After 500 ms, autoRefresh starts the pull-to-refresh gesture, whose onRefreshBegin calls
        // refreshData.
        mBinding.ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.ptrFrameLayout.autoRefresh();
            }
        }, 500);
    }

    //统计单据数和商品数
    private void summaryOrderNumAndSkuCount() {
        // Counts only ticked positions inside the list and sums their goodsAmount, e.g. ticked
        // rows with amounts 3 and 5 give 2 orders and 8 goods, the label "合单拣货" and a blue button.
        int selectedOrderNum = 0, selectedSkuCount=0;

        if (viewModel.ordersList != null) {
            for (int i = 0; i < viewModel.ordersList.size(); i++) {
                if (myAdapter != null) {
                    HashMap<Integer, Boolean> selectedOrderMap = myAdapter.getSelectedOrderMap();
                    if (selectedOrderMap != null) {
                        Boolean isSelected = selectedOrderMap.get(i);
                        if (isSelected != null && isSelected) {
                            selectedOrderNum++;
                            selectedSkuCount += viewModel.ordersList.get(i).goodsAmount;
                        }
                    }
                }
            }
        }

        setOrderCount(selectedOrderNum);
        setSkuCount(selectedSkuCount);

        // Exactly one ticked order gives the label "拣货"; zero or several give "合单拣货".
        if (selectedOrderNum == 1) {
            mBinding.summaryBtn.setText("拣货");
        } else {
            mBinding.summaryBtn.setText("合单拣货");
        }

        // Only the colour marks an empty selection (gray at zero); the click listener still runs
        // and shows its own toast.
        if (selectedOrderNum > 0) {
            mBinding.summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_3875F6));
        } else {
            mBinding.summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_AAAAAA));
        }
    }

    private void setOrderCount(int count) {
        // Formats the count into the string resource, then passes the text colour and a 1.4f size
        // factor to the CommonUtils helper.
        String text = getString(R.string.prepick_ordernum,count);
        mBinding.orderNumTv.setText(CommonUtils.getSpannableStringColorSize(
                text,
                getResources().getColor(R.color.txt_color_dark),
                1.4f));
    }

    private void setSkuCount(int count) {
        String text = getString(R.string.prepick_skucount,count);
        mBinding.skuNumTv.setText(CommonUtils.getSpannableStringColorSize(
                text,
                getResources().getColor(R.color.txt_color_dark),
                1.4f));
    }

    //刷新列表数据
    private void refreshData() {
        // isRefresh must be set before the query because handleEvent type 10009 and bindData read
        // it to choose refresh handling; pageIndex 1 restarts paging.
        viewModel.isRefresh = true;
        viewModel.pageIndex = 1;
        viewModel.queryMergePickingOrderList(sortType, isTimeOut, skuCategoryIds, channelIds);
        viewModel.queryPickingOrdersByPin();
        viewModel.queryOrderAmount();
    }

    private void initRefresh() {
        // Load more stays disabled until handleEvent receives type 10011.
        mBinding.ptrFrameLayout.setLoadMoreEnable(false);
        mBinding.ptrFrameLayout.disableWhenHorizontalMove(true);
        mBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View r, View v) {
                // Passing the list instead of the given content view means a pull starts a refresh
                // only when the list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, mBinding.mListview, v);
            }
        });

        mBinding.ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //加载更多
                viewModel.isRefresh = false;
                viewModel.queryMergePickingOrderList(sortType, isTimeOut, skuCategoryIds, channelIds);
            }
        });
    }

    private void goPicking() {
        // The preference is written before the picking screen opens.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        Intent it = new Intent(getActivity(), XCMergePickingActivity.class);
        startActivity(it);
    }

    protected void alertToast(int resId) {
        ToastUtil.show(getString(resId));
    }

    protected void alertToast(String body) {
        ToastUtil.show(body);
    }

    //更新UI
    @Override
    protected void handleEvent(BaseEventParam param) {
        // A null event is ignored; otherwise param.type selects a single UI action.
        if (param == null) {
            return;
        }
        if (param.type == 10001) {
            alertToast((String) param.param);
        } else if (param.type == 10009) { //刷新或加载更多完成,重置UI
            // The same completion event ends whichever gesture started the query, chosen by
            // isRefresh.
            if (viewModel.isRefresh) {
                mBinding.ptrFrameLayout.refreshComplete();
            } else {
                mBinding.ptrFrameLayout.loadMoreComplete(true);
            }
        } else if (param.type == 10011) { //允许加载更多
            mBinding.ptrFrameLayout.setLoadMoreEnable(true);
        } else if (param.type == 10012) { //设置UI状态为无数据
            mBinding.ptrFrameLayout.setNoData();
        } else if (param.type == 10013) {
            mBinding.ptrFrameLayout.setNoMoreData();
        } else if (param.type == 10008) {//绑定数据
            bindData();
        } else if (param.type == 10019) {//列表数据刷新
            // A refresh clears the list (10019) before bindData (10008) runs, so on the first load
            // the adapter does not exist yet.
            if (myAdapter != null) {
                myAdapter.notifyDataSetInvalidated();
            }
        } else if (param.type == 200) {//加载web
            loadingDataByWeb();
        } else if (param.type == 300) {//去拣货
            goPicking();
        } else if (param.type == 10006) {//显示挂单数
            // The param is cast to int; above zero shows the row with the count, and zero or less
            // hides it and clears the text.
            int finishNum = (int) param.param;
            if (finishNum > 0) {
                mBinding.orderHandUpLL.setVisibility(View.VISIBLE);
                mBinding.delayOrderTips.setText(finishNum + "");
            } else {
                mBinding.orderHandUpLL.setVisibility(View.GONE);
                mBinding.delayOrderTips.setText("");
            }
        } else if (param.type == 600) {
            PickingOrdersEntity pickOrder = (PickingOrdersEntity) param.param;
            if (pickOrder != null) {
                // The card appears only when orderCount is above zero; remainTime >= 0 is shown in
                // green, and a negative value such as -5 in red.
                if (pickOrder.orderCount > 0) {
                    mBinding.pickingCardView.setVisibility(View.VISIBLE);
                    mBinding.remindTimeTv.setText(CommonUtils.getCommonTimeText(pickOrder.remainTime));
                    if (pickOrder.remainTime >= 0) {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
                    } else {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
                    }

                    // The count is placed in HTML so that Html.fromHtml renders it larger than the
                    // surrounding text.
                    mBinding.pickHintTv.setText(
                            Html.fromHtml("您有<big><font>" + pickOrder.orderCount + "</font></big>条拣货任务正在拣货中"));

                    // A row-direction flexbox lets the channel items wrap across lines.
                    FlexboxLayoutManager supplyLevelLayoutManager = new FlexboxLayoutManager(getActivity());
                    supplyLevelLayoutManager.setFlexDirection(FlexDirection.ROW);
                    mBinding.sOrderRecyclerView.setLayoutManager(supplyLevelLayoutManager);
                    mBinding.sOrderRecyclerView.setAdapter(new OrderChannelAdapter(getActivity(), pickOrder.details));

                    // The listener is replaced on each event, so a click always queries the pickId
                    // of the latest task.
                    mBinding.pickBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewModel.queryPickingOrder(pickOrder.pickId);
                        }
                    });
                } else {
                    mBinding.pickingCardView.setVisibility(View.GONE);
                }
            } else {
                mBinding.pickingCardView.setVisibility(View.GONE);
            }
        } else if (param.type == 700) {
            // Type 700 hides the card without needing a payload.
            mBinding.pickingCardView.setVisibility(View.GONE);
        } else if (param.type == 10017){
            // getActivity returns null once the fragment is detached, so nothing is started then.
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, FilterActivity.class);
                if (param.param != null) {
                    OrderCondition orderCondition = (OrderCondition) param.param;
                    intent.putExtra("OrderCondition", orderCondition);
                }
                // The current filters go to FilterActivity, so it opens with the choices already
                // made.
                intent.putExtra("isTimeOut", isTimeOut);
                intent.putExtra("skuCategoryIds", skuCategoryIds);
                intent.putExtra("channelIds", channelIds);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing FilterActivity forward instead
                // of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        }
    }

    @Subscribe
    public void onEvent(OpenFilterEvent event) {
        // Opening the filter only starts the category query here; any further result comes back
        // through handleEvent.
        viewModel.querySkuCategorys();
    }

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        // The handler stores the new filters and updates the icon; the list reflects them on the
        // next query.
        this.isTimeOut = event.isTimeOut;
        this.skuCategoryIds = event.skuCategoryIds;
        this.channelIds = event.channelIds;

        // The normal icon appears only when all three filters are at their defaults.
        if (isTimeOut == -1 && TextUtils.isEmpty(skuCategoryIds) && TextUtils.isEmpty(channelIds)) {
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        } else {
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }

    private void changeFragmentAction() {
        // The prompt appears only when the stored working flag is false and a store with a
        // non-empty stationNo is selected.
        if (!isWorking()) {
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                showWorkOnAlertDialog();
            }
        }
    }

    private boolean isWorking() {
        // A missing preference counts as not working.
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    private void showWorkOnAlertDialog() {
        if (commonDialog == null) {
            // The right button sends status 1 to the view model; the left button has no action in
            // this class.
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    viewModel.updateWorkingStatus(1);
                }
                @Override
                public void leftBtnInterface() {

                }
            });
        }
        // Guards against calling show on a dialog that is already on screen.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void reportPointData(String localID, String category) {
        // Each click report carries the same page id and page name; only the event id and label
        // vary.
        JDMAReporter.sendJDPointClick(localID, category, "newPickList", "仓店拣货列表", null);
    }
}
