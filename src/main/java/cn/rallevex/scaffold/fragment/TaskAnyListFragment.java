/*
 * Shows a pull-to-refresh, paged list of pickable tasks held by the view model. A worker selects
 * tasks up to the view model's limits, and the selected ones are handed to the view model to
 * accept. Results come back through handleEvent as numbered event types. These finish refreshes,
 * advance paging, open detail or bag-binding screens, fill the in-progress picking card and update
 * the hang-up counter. Filter choices arrive as EventBus events and are kept in fields, partly in
 * shared preferences and in static AppConstant fields, and every query reads them. Call order
 * matters: onCreateView builds the views, then onActivityCreated registers on EventBus, installs
 * the refresh handler, marks init finished and starts the first refresh.
 */
package cn.rallevex.scaffold.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.adapter.TaskAnyListAdapter;
import cn.rallevex.scaffold.common.AppConstant;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.FragmentGrabOrderNewBinding;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.ScrollToTopEvent;
import cn.rallevex.scaffold.pickmode5.ui.SuspendOrderMode5Activity;
import cn.rallevex.scaffold.pickorder.adapter.OrderNoAdapter;
import cn.rallevex.scaffold.pickorderstore.window.MultitaskDetailActivity;
import cn.rallevex.scaffold.pickorderstore.window.PdaMultitaskPickingBindingBagActivity;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.zxing.CaptureBindingBagActivity;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host activity must be an AppMainActivity, because several methods cast getActivity() to it
 * to set the filter icon and the suspend view.
 */
public class TaskAnyListFragment extends BaseFragment<WaitGetOrderPickVm> {
    private TaskAnyListAdapter mAdapter;
    private FragmentGrabOrderNewBinding mBinding;
    private CommonDialog commonDialog = null;
    /**
     * Set true only in onActivityCreated. setUserVisibleHint checks it so that refreshes and
     * activity calls never run before the refresh handler is installed.
     */
    private boolean isInitFinished = false;
    /**
     * -1 means no timeout filter. updateSuspendState treats -1 together with three empty strings
     * as "no filter active".
     */
    private int      isTimeOut = -1;//筛选条件
    /**
     * Restored from preferences in initView and replaced by FilterOptionsEvent.skuCategoryIds. It
     * is passed to every refresh and load-more query.
     */
    private String pickingAreaNos = "";
    /**
     * Here groupSiteIds and channelIds only decide which filter icon is shown; neither is sent to
     * the query in this class.
     */
    private String groupSiteIds = "";
    private String channelIds = "";//渠道id集合

    /**
     * Set by ChangeStoreEvent and cleared at the end of onActivityCreated. While it is true,
     * setUserVisibleHint skips all refresh and dialog work.
     */
    private boolean ischange = false;

    @Override
    protected WaitGetOrderPickVm initViewModel() {
        // Scoped to this fragment, so the list and selection state live as long as the fragment
        // does.
        return ViewModelProviders.of(this).get(WaitGetOrderPickVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_grab_order_new, container, false);
        mBinding.setVariable(10, viewModel);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        // Restores the saved area filter but overwrites the saved group-site ids with an empty
        // string, so only the area filter survives a new fragment instance.
        pickingAreaNos = SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos", SSApplication.getInstance().getApplicationContext(), "");
        SharePreferencesUtils.writeStrConfig("key_mode456_groupSiteIds", "",SSApplication.getInstance().getApplicationContext());
        updateSuspendState();
        // The hang-up view stays hidden until a 10006 event reports a positive count.
        viewModel.isShowHandUpOrderView.set(false);
        mBinding.mlistview.setEmptyView(mBinding.emptyDataLayout);

        // 列表
        mAdapter = new TaskAnyListAdapter(getActivity(), viewModel.ordersList, ((position, isSelected) -> {
            // Guards against a stale position after the list has shrunk between the tap and this
            // callback.
            if (viewModel.ordersList == null || position >= viewModel.ordersList.size()) {
                return;
            }
            if (isWorking()) {
                if (isSelected) {
                    // Limits apply only when selecting; deselecting always goes through. With
                    // limitTaskCount 3 and three tasks already selected, checkIsAdd returns false
                    // and the toast is shown.
                    boolean isAdd = checkIsAdd();
                    if (!isAdd) {
                        alertToast("一次最多只能添加" + viewModel.limitTaskCount + "个");
                        return;
                    }

                    // 判断订单接单上限
                    if (!CommonUtils.checkIsOrderTaking(position, viewModel.limitOrderCount)) {
                        alertToast(R.string.order_taking_limit_hint);
                        return;
                    }
                }

                // The selection is stored on the item only after both checks pass. The counts and
                // button text are then recomputed.
                viewModel.ordersList.get(position).isSelected = isSelected;
                mAdapter.notifyDataSetChanged();
                summaryOrderNumAndSkuCount();
            } else {
                // When not working, the tap is not stored and the start-work dialog is offered
                // instead.
                showWorkOnAlertDialog();
            }

            // Runs after summaryOrderNumAndSkuCount, so the plain gray or blue background set here
            // overrides the gradient set there. The early returns above skip it.
            resetSummaryBtnState();
        }));
        mBinding.mlistview.setAdapter(mAdapter);
        /**
         * 接单按钮
         */
        mBinding.summaryBtn.setOnClickListener(view -> {
            // Rebuilt from scratch on every tap so it mirrors the current selection. The 10018
            // branch later passes this same list to the bag-binding screen.
            viewModel.choosedOrdersList.clear();
            if (viewModel.ordersList.size() > 0) {
                for (int i = 0; i < viewModel.ordersList.size(); i++) {
                    if (viewModel.ordersList.get(i).isSelected) {
                        viewModel.choosedOrdersList.add(viewModel.ordersList.get(i));
                    }
                }
            }

            // With nothing selected, the user is told to pick a task and no request is sent.
            if (viewModel.choosedOrdersList.size() > 0) {
                // 校验所选任务是否可以接单
                viewModel.checkIsCanAcceptOrdersMode4();
            } else {
                alertToast("请选择要接单的任务");
            }
        });

        mBinding.orderHandUpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), SuspendOrderMode5Activity.class);
                // Opens the suspended-order screen with orderMode 4.
                mIntent.putExtra("orderMode", 4);
                startActivity(mIntent);
            }
        });

    }

    // 吐司
    protected void alertToast(int value) {
        ToastUtil.show(getString(value));
    }

    protected void alertToast(String strValue) {
        ToastUtil.show(strValue);
    }

    private void resetSummaryBtnState() {
        // Starts gray and turns blue at the first selected item, so the result only depends on
        // whether any item is selected.
        mBinding.summaryBtn.setBackgroundResource(R.drawable.bg_common_text_gray);
        for (int i = 0; i < viewModel.ordersList.size(); i++) {
            if (viewModel.ordersList.get(i).isSelected) {
                mBinding.summaryBtn.setBackgroundResource(R.drawable.bg_common_text_blue);
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The guard prevents a double registration if onActivityCreated runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        changeFragmentAction();
        initRefresh();
        // Must be set before autoRefresh and before any later visibility change, because
        // setUserVisibleHint checks it.
        isInitFinished = true;
        autoRefresh();
        // Clears a store-change flag that was raised before creation finished, so visibility
        // handling works again.
        ischange = false;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        ischange = true;
    }

    /*---初始化刷新框架及相关--*/
    private void initRefresh() {
        // Load-more stays off until the first 10022 event enables it.
        mBinding.ptrFrameLayout.setLoadMoreEnable(false);
        mBinding.ptrFrameLayout.disableWhenHorizontalMove(true);
        mBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1. isRefresh tells the 10009 branch whether to
                // finish a refresh or a load-more.
                viewModel.isRefresh = true;
                viewModel.pageIndex = 1;
                viewModel.queryWaitPickTasks(viewModel.isRefresh, isTimeOut, pickingAreaNos, viewModel.pageIndex, viewModel.pageSize);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {

                // The list view is passed in the slot the default check reads, so its scroll
                // position decides whether a pull may start.
                return super.checkCanDoRefresh(frame, mBinding.mlistview, content);
            }
        });

        mBinding.ptrFrameLayout.setOnLoadMoreListener(() -> {
            // Load-more reuses the current pageIndex. That index only moves forward when a 10022
            // event reports that a page had data.
            viewModel.isRefresh = false;
            viewModel.queryWaitPickTasks(viewModel.isRefresh, isTimeOut, pickingAreaNos, viewModel.pageIndex, viewModel.pageSize);
        });
    }

    /*--自动刷新--*/
    public void autoRefresh() {
        // Posted on the layout with a 300 ms delay. The layout's autoRefresh then triggers
        // onRefreshBegin, which queries page 1.
        mBinding.ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After a store change, visibility changes are ignored until onActivityCreated runs again.
        if (!ischange) {
            if (isVisibleToUser) {
                // When becoming visible it refreshes, shows the suspend view, syncs the filter
                // icon and may offer the work dialog. When hidden before init, only the log runs.
                if (isInitFinished) {
                    autoRefresh();
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                    updateSuspendState();
                    changeFragmentAction();
                }
            } else {
                if (isInitFinished) {
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                    updateSuspendState();
                }
                Log.i("setUserVisibleHint", "false");
            }
        }
    }

    /**
     * 切换Fragment只有不在工作状态才弹出上班提示框
     */
    private void changeFragmentAction() {
        if (!isWorking()) {
            // The dialog is offered only when a store with a non-empty stationNo is selected.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                showWorkOnAlertDialog();
            }
        }
    }

    /**
     * 查询是否在上班的状态
     */
    private boolean isWorking() {
        // Defaults to not working when the key has never been written.
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    /**
     * 显示上班的dialog
     */
    private void showWorkOnAlertDialog() {
        // Created once and reused for later prompts; onDestroy drops the reference.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // The right button asks the view model to set working status 1; the left
                    // button closes without any action.
                    viewModel.updateWorkingStatus(1);
                }

                @Override
                public void leftBtnInterface() {

                }
            });
        }
        // Prevents stacking the same dialog when several triggers fire close together.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        // Scrolls only when there are items and the list already has its adapter.
        if (viewModel.ordersList != null && viewModel.ordersList.size() > 0) {
            if (mBinding.mlistview.getAdapter() != null)
                mBinding.mlistview.setSelection(0);
        }
    }

    @Subscribe
    public void onEvent(FilterOptionsEvent filterEvent) {
        // A filter change does not start a query here; the new values are used by the next refresh
        // or load-more.
        isTimeOut = filterEvent.isTimeOut;
        pickingAreaNos = filterEvent.skuCategoryIds;
        groupSiteIds = filterEvent.groupSiteIds;
        channelIds = filterEvent.channelIds;
        // Static copies make the channel and timeout filters readable outside this fragment.
        AppConstant.channelIds = channelIds;
        AppConstant.overTimeFlag = filterEvent.isTimeOut;
        // Only the area filter is persisted, which matches what initView restores.
        SharePreferencesUtils.writeStrConfig("key_mode456_pickingAreaNos", pickingAreaNos,SSApplication.getInstance().getApplicationContext());
        updateSuspendState();
    }

    private void updateSuspendState() {
        // The normal icon means every filter is at its default. For example, isTimeOut 0 with all
        // strings empty still shows the active icon.
        if (isTimeOut == -1 && TextUtils.isEmpty(pickingAreaNos) && TextUtils.isEmpty(groupSiteIds) && TextUtils.isEmpty(channelIds)) {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        } else {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dropping the dialog means a recreated fragment builds a new one against its own
        // activity.
        commonDialog = null;
    }

    /**
     * 统计已选任务数和商品数，并刷新拣货按钮状态
     */
    private void summaryOrderNumAndSkuCount() {
        int orderNum = 0;
        int count = 0;
        for (int i = 0; i < viewModel.ordersList.size(); i++) {
            if (viewModel.ordersList.get(i).isSelected) {
                orderNum++;
                // Each selected item's count goes through Integer.valueOf and is summed. With
                // selected counts 2 and 5, orderNum is 2, count is 7 and the button reads 合单拣货.
                count += Integer.valueOf(viewModel.ordersList.get(i).count);
            }
        }

        // CommonUtils.showPickerNumber decides whether the two counters are shown at all; the
        // button styling below runs either way.
        if (CommonUtils.showPickerNumber()) {
            mBinding.orderNumTv.setVisibility(View.VISIBLE);
            mBinding.skuNumTv.setVisibility(View.VISIBLE);
            setOrderCount(orderNum);
            setSkuCount(count);
        } else {
            mBinding.orderNumTv.setVisibility(View.GONE);
            mBinding.skuNumTv.setVisibility(View.GONE);
        }

        if (orderNum > 0) {
            mBinding.summaryBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
        } else {
            mBinding.summaryBtn.setBackgroundResource(R.drawable.bg_gray_gradient);
        }

        // Exactly one selection gives 拣货. Zero and two or more both give 合单拣货.
        if (orderNum == 1) {
            mBinding.summaryBtn.setText("拣货");
        } else {
            mBinding.summaryBtn.setText("合单拣货");
        }
    }

    private void setOrderCount(int orderNum) {
        // The number is formatted into the string resource, then CommonUtils colors it red as a
        // span.
        String orderCountStr = getString(R.string.prepick_ordernum, orderNum);
        mBinding.orderNumTv.setText(CommonUtils.getSpannableString(orderCountStr, getResources().getColor(R.color.txt_color_red)));
    }

    private void setSkuCount(int skuCount) {
        String skuCountStr = getString(R.string.prepick_skucount, skuCount);
        mBinding.skuNumTv.setText(CommonUtils.getSpannableString(skuCountStr, getResources().getColor(R.color.txt_color_red)));
    }

    /**
     * 判断是否可以追加任务
     */
    private boolean checkIsAdd() {
        // Returns true for an empty list. With limitTaskCount 5, four selected allows a fifth, and
        // five selected refuses a sixth.
        boolean isCanAdd = true;
        if (viewModel.ordersList.size() > 0) {
            int couterNum = 0;
            for (int i = 0; i < viewModel.ordersList.size(); i++) {
                if (viewModel.ordersList.get(i).isSelected) {
                    couterNum++;
                }
            }
            if (couterNum >= viewModel.limitTaskCount) {
                isCanAdd = false;
            }
        }
        return isCanAdd;
    }

    @Override
    protected void handleEvent(BaseEventParam event) {
        if (event == null) return;
        // 10001 carries a String message that is shown as a toast.
        if (event.type == 10001) {
            String msg = (String) event.param;
            alertToast(msg);
        } else if (event.type == 10009) {
            // isRefresh was set by whichever handler started the last query, which picks the
            // matching completion call.
            if (viewModel.isRefresh) {
                mBinding.ptrFrameLayout.refreshComplete();
            } else {
                mBinding.ptrFrameLayout.loadMoreComplete(true);
            }
        } else if (event.type == 10008) {
            mAdapter.notifyDataSetChanged();
        } else if (event.type == 10019) {
            // 10019 invalidates the adapter rather than only notifying a data change.
            mAdapter.notifyDataSetInvalidated();
        } else if (event.type == 10003) {
            Activity mActivity = getActivity();
            if (mActivity != null) {
                Intent detail = new Intent(mActivity, MultitaskDetailActivity.class);
                // The param is cast to a list of tasks and sent under the same extra key that the
                // pick button uses.
                detail.putExtra("any_taskId", (java.util.ArrayList<MultitaskListResult.MultitaskTask>) event.param);
                mActivity.startActivity(detail);
            }
        } else if (event.type == 10020) {
            PickingOrdersEntity response = (PickingOrdersEntity) event.param;
            if (response != null) {
                // The in-progress card shows only when a non-null response has at least one order;
                // otherwise it is hidden.
                if (response.orderCount > 0) {
                    mBinding.pickingCardView.setVisibility(View.VISIBLE);
                    mBinding.remindTimeTv.setText(CommonUtils.getCommonTimeText(response.remainTime));
                    //倒计时字体颜色处理
                    if (response.remainTime >= 0) {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
                    } else {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
                    }
                    mBinding.pickHintTv.setText(Html.fromHtml("您有<font color = \"#FF5757\">" + response.orderCount + "</font>条拣货任务正在拣货中"));
                    // The layout manager and adapter are recreated on every 10020 event, wrapping
                    // the task orders in rows.
                    FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
                    manager.setFlexDirection(FlexDirection.ROW);
                    mBinding.sOrderRecyclerView.setLayoutManager(manager);
                    mBinding.sOrderRecyclerView.setAdapter(new OrderNoAdapter(getActivity(), response.pickTaskDTOList));
                    // The listener is replaced on each event, so it always captures the latest
                    // response.
                    mBinding.pickBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activity mActivity = getActivity();
                            if (mActivity != null) {
                                Intent mIntent = new Intent(mActivity, MultitaskDetailActivity.class);
                                // Converts each PickingOrderInfo into a MultitaskTask for the
                                // detail screen. Null entries are skipped, and a null list yields
                                // an empty list.
                                java.util.ArrayList<MultitaskListResult.MultitaskTask> qc_multitaskList = new java.util.ArrayList<MultitaskListResult.MultitaskTask>();
                                List<PickingOrderInfo> mList = response.pickTaskDTOList;
                                if (mList != null) {
                                    int size = mList.size();
                                    for (int i = 0; i < size; i++) {
                                        PickingOrderInfo info = mList.get(i);
                                        if (info != null) {
                                            MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
                                            task.taskId = String.valueOf(info.pickTaskId);
                                            task.orderNos = String.valueOf(info.orderNo);
                                            task.sourceTitle = info.sourceTitleDTO;
                                            task.count = info.skuCount;
                                            qc_multitaskList.add(task);
                                        }
                                    }
                                }
                                mIntent.putExtra("any_taskId", qc_multitaskList);
                                mActivity.startActivity(mIntent);
                            }
                        }
                    });

                } else {
                    mBinding.pickingCardView.setVisibility(View.GONE);
                }
            } else {
                mBinding.pickingCardView.setVisibility(View.GONE);
            }
        } else if (event.type == 10010) {
            // Runs reset first and summary second, so here the gradient background from
            // summaryOrderNumAndSkuCount is the one that stays.
            resetSummaryBtnState();
            summaryOrderNumAndSkuCount();
        } else if (event.type == 10018) {
            Activity mActivity = getActivity();
            if (mActivity != null) {
                Intent binding = new Intent();
                // PDA devices get the PDA binding screen; all others get the camera-scan screen.
                if (CommonUtils.isPdaDevices()) {
                    binding.setClass(mActivity, PdaMultitaskPickingBindingBagActivity.class);
                } else {
                    binding.setClass(mActivity, CaptureBindingBagActivity.class);
                }
                binding.putExtra("from", 3);
                Bundle mBundle = new Bundle();
                // Sends the list built on the last summary-button tap, passed as a Serializable
                // bundle entry.
                mBundle.putSerializable("taskList", viewModel.choosedOrdersList);
                binding.putExtras(mBundle);
                mActivity.startActivity(binding);
            }
        } else if (event.type == 10014) {
            autoRefresh();
        } else if (event.type == 10006) {
            int delayNum = (int) event.param;
            // A positive count shows the hang-up view with the number. Zero or less hides it and
            // clears the text.
            if (delayNum > 0) {
                viewModel.isShowHandUpOrderView.set(true);
                mBinding.delayOrderTips.setText("" + delayNum);
            } else {
                viewModel.isShowHandUpOrderView.set(false);
                mBinding.delayOrderTips.setText("");
            }
        }else if(event.type == 10022){
            // The first page result turns load-more on and ends any pending load-more.
            mBinding.ptrFrameLayout.setLoadMoreEnable(true);
            mBinding.ptrFrameLayout.loadMoreComplete(true);
            if(event.param != null){
                boolean hasData = (boolean) event.param;
                // With data, the page index advances. For example, after page 1 loads, pageIndex
                // becomes 2 for the next load-more, and a refresh resets it to 1.
                if(hasData){//分页加载
                    viewModel.pageIndex++;
                }else {//无数据
                    // No data with items already shown means paging is exhausted. An empty list
                    // shows the no-data state instead.
                    if(viewModel.ordersList != null && viewModel.ordersList.size() != 0){//仅有分页数据加载完
                        mBinding.ptrFrameLayout.setNoMoreData();
                    }else{
                        mBinding.ptrFrameLayout.setNoData();
                    }
                }
            }
        }
    }

    @Override
    protected void handleMockHttpEvent(String mockFunctionId) {
        LogUtils.d("TaskAnyListFragment handleMockHttpEvent ", "functionId = " + mockFunctionId);
        // An empty id is ignored; only the task-list function id below triggers a refresh.
        if(TextUtils.isEmpty(mockFunctionId)){
            return;
        }
        if ("taskModeBatchPickGoodsAuto/queryToGrabTaskList".equals(mockFunctionId)) {

            autoRefresh();
        }

    }
}
