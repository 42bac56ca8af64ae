/*
 * Shows a pull-to-refresh list of waiting pick tasks that a worker selects and grabs in one batch.
 * It also shows a card for tasks already being picked and an entry to suspended orders. The
 * refresh and load-more handlers ask the view model to run its queries, and the view model answers
 * through handleEvent with integer event types. Those events end the gesture, enable paging, open
 * follow-up activities or redraw the picking card. Filter values arrive as a FilterOptionsEvent
 * over EventBus and are held in fields that every later query reads. EventBus registration happens
 * in onActivityCreated and is undone in onDestroy.
 */
package com.rallevex.scaffold.combine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.AppConstant;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.FragmentCombinePrePickingBinding;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.listener.ScrollToTopEvent;
import cn.rallevex.scaffold.pickmode5.entity.WaitPackCountResult;
import cn.rallevex.scaffold.pickmode5.ui.MultitaskScanActivity;
import cn.rallevex.scaffold.pickmode5.ui.PackOrderListActivity;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.rallevex.scaffold.combine.activity.BindBagsActivity;
import com.rallevex.scaffold.combine.activity.CombinePickOrderActivity;
import com.rallevex.scaffold.combine.activity.PdaBindBagsActivity;
import com.rallevex.scaffold.combine.activity.SuspendOrderCombineActivity;
import com.rallevex.scaffold.combine.adapter.CombineOrderChannelAdapter;
import com.rallevex.scaffold.combine.adapter.CombinePrePickAdapter;
import com.rallevex.scaffold.combine.entity.MergeTaskResult;
import com.rallevex.scaffold.combine.entity.PickingTitleInfo;
import com.rallevex.scaffold.combine.fragment.viewmodel.CombinePrePickVm;
import com.rallevex.scaffold.combine.utils.CombineNativeDataUtils;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.ViewGetter;
import com.qw.curtain.lib.shape.RoundShape;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 合单待拣货
 */
public class PrePickingFragment extends BaseFragment<CombinePrePickVm> {

    /**
     * Inflated in onCreateView; every view access goes through it, so any method touching views
     * assumes onCreateView has already run.
     */
    private FragmentCombinePrePickingBinding mBinding;
    /**
     * Created lazily by showWorkOnAlertDialog and reused afterwards, so repeated prompts show one
     * dialog instead of stacking new ones; dropped in onDestroy.
     */
    private CommonDialog commonDialog = null;
    private CombinePrePickAdapter mAdapter;
    /**
     * Becomes true in onActivityCreated only after the refresh handler is installed, so
     * setUserVisibleHint ignores visibility changes that come earlier.
     */
    private boolean isInitFinished = false;

    /**
     * -1 means no timeout filter; any other value marks the filter as active in updateSuspendState
     * and is passed to every waiting-task query.
     */
    private int isTimeOut = -1;
    /**
     * Restored from preferences in initView and replaced by the skuCategoryIds of each
     * FilterOptionsEvent; sent with each waiting-task query.
     */
    private String pickingAreaNos = "";
    /**
     * In this fragment it only feeds the filter-icon check in updateSuspendState; it is not passed
     * to any query here.
     */
    private String groupSiteIds = "";
    private String channelIds = "";

    /**
     * Set by a ChangeStoreEvent; while true, setUserVisibleHint skips all its work. Only
     * onActivityCreated sets it back to false.
     */
    private boolean ischange = false;

    @Override
    protected CombinePrePickVm initViewModel() {
        return ViewModelProviders.of(this).get(CombinePrePickVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_combine_pre_picking, container, false);
        // Hands the view model to the layout binding before initView wires the listeners.
        mBinding.setVariable(10, viewModel);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        // The area filter is read back from preferences so it survives a new view, while the
        // group-site preference is blanked each time the view is created.
        pickingAreaNos = SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos", SSApplication.getInstance().getApplicationContext(), "");
        SharePreferencesUtils.writeStrConfig("key_mode456_groupSiteIds", "", SSApplication.getInstance().getApplicationContext());
        // updateSuspendState casts the host to AppMainActivity, so this fragment must be hosted by
        // that activity.
        updateSuspendState();
        // Kept hidden until a 10006 event reports a positive suspended count.
        viewModel.isShowHandUpOrderView.set(false);
        mBinding.mlistview.setEmptyView(mBinding.emptyDataLayout);

        // Selection callback: out-of-range positions are ignored, and a worker who is not on shift
        // gets the shift dialog and the selection stays unchanged. Checking a row must pass both
        // the batch limit and the order-taking limit, while unchecking is always allowed. Example:
        // limitTaskCount 3 with three rows already checked makes checkIsAdd false, so a toast
        // appears and the flag is not set.
        mAdapter = new CombinePrePickAdapter(getActivity(), viewModel.ordersList, (position, isSelected) -> {
            if (viewModel.ordersList != null && position < viewModel.ordersList.size()) {
                if (isWorking()) {
                    if (isSelected) {
                        if (!checkIsAdd()) {
                            alertToast("一次最多只能添加" + viewModel.limitTaskCount + "个");
                            return;
                        }
                        if (!CommonUtils.checkIsOrderTaking(position, viewModel.limitOrderCount)) {
                            alertToast(com.jd.appbase.R.string.order_taking_limit_hint);
                            return;
                        }
                    }
                    viewModel.ordersList.get(position).isSelected = isSelected;
                    mAdapter.notifyDataSetChanged();
                    // Recomputes the totals from every selected row rather than adjusting by one,
                    // so the counts stay right after any mix of checks and unchecks.
                    summaryOrderNumAndSkuCount();
                } else {
                    showWorkOnAlertDialog();
                }
                // Runs after the summary update in every branch, so the gray or blue drawable
                // chosen there replaces the plain background color that summaryOrderNumAndSkuCount
                // set.
                resetSummaryBtnState();
            }
        });
        mBinding.mlistview.setAdapter(mAdapter);

        mBinding.summaryBtn.setOnClickListener((View v) -> {
            // The chosen list is rebuilt from the isSelected flags on each click, so it never
            // carries rows from an earlier tap.
            viewModel.choosedOrdersList.clear();
            if (viewModel.ordersList.size() > 0) {
                for (int i = 0; i < viewModel.ordersList.size(); i++) {
                    if (viewModel.ordersList.get(i).isSelected) {
                        viewModel.choosedOrdersList.add(viewModel.ordersList.get(i));
                    }
                }
            }
            // grabTasks reads choosedOrdersList; with nothing selected, no request is made and the
            // user is told to pick a task.
            if (viewModel.choosedOrdersList.size() > 0) {
                viewModel.grabTasks();
            } else {
                alertToast("请选择要接单的任务");
            }
        });

        //挂起订单
        mBinding.orderHandUpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Suspended orders stay blocked while the in-progress card is visible, that is,
                // while the last 10020 event reported tasks being picked.
                if (mBinding.pickingCardView.getVisibility() == View.VISIBLE) {
                    alertToast("请先处理拣货中的任务");
                } else {
                    Intent intent = new Intent(getActivity(), SuspendOrderCombineActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Resolves the string with getString, so it needs the fragment attached to a context.
     */
    protected void alertToast(int resId) {
        ToastUtil.show(getString(resId));
    }

    protected void alertToast(String val) {
        ToastUtil.show(val);
    }

    private void resetSummaryBtnState() {
        // Starts gray and switches to blue at the first selected row; the loop stops there because
        // one selection is enough.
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
        // The guard is needed because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Prompts for the shift before the first load if the worker is not yet on shift.
        changeFragmentAction();
        // The pull handler must exist before autoRefresh, because autoRefresh drives the frame
        // into onRefreshBegin.
        initRefresh();
        isInitFinished = true;
        autoRefresh();
        // A store change received before this point is cleared here, so visibility handling
        // resumes after the view is rebuilt.
        ischange = false;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        ischange = true;
    }

    private void initRefresh() {
        // Paging stays off until the view model sends a 10011 event.
        mBinding.ptrFrameLayout.setLoadMoreEnable(false);
        mBinding.ptrFrameLayout.disableWhenHorizontalMove(true);
        mBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull resets to page 1 and marks the load as a refresh, so the later 10002
                // event ends the pull instead of a load-more. It also reloads the task count, the
                // pack-order red dot and the in-progress card.
                viewModel.isPrePickRefresh = true;
                viewModel.prePickPageNo = 1;
                viewModel.queryWaitingTaskMode5(isTimeOut, pickingAreaNos, channelIds);
                viewModel.queryTaskCount();
                getPackOrderListCount();
                viewModel.queryPickingTitle("");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the list instead of the frame's content view, so the pull is judged by
                // whether the list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, mBinding.mlistview, header);
            }
        });

        mBinding.ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more leaves prePickPageNo as it is for the view model and marks the load as
                // paging, so 10002 finishes the load-more footer.
                viewModel.isPrePickRefresh = false;
                viewModel.queryWaitingTaskMode5(isTimeOut, pickingAreaNos, channelIds);
                viewModel.queryTaskCount();
            }
        });
    }

    public void autoRefresh() {
        // Delayed 300 ms; the flags are set again in onRefreshBegin, so the refresh starts on page
        // 1 whichever path leads there.
        mBinding.ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.isPrePickRefresh = true;
                viewModel.prePickPageNo = 1;
                mBinding.ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While a store change is pending, visibility changes neither refresh nor touch the host's
        // floating view.
        if (!ischange) {
            if (isVisibleToUser) {
                if (isInitFinished) {
                    // On becoming visible after setup, the list reloads, the host shows its
                    // floating filter view, the icon is updated and the shift prompt may show. On
                    // hiding, only the floating view and icon are updated.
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
            }
        }
    }

    private void changeFragmentAction() {
        // The dialog appears only when the worker is off shift and a selected store has a
        // non-empty stationNo.
        if (!isWorking()) {
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                showWorkOnAlertDialog();
            }
        }
    }

    private boolean isWorking() {
        // The shift flag comes from preferences and defaults to false, so with no saved value the
        // worker counts as off shift.
        boolean isStroeWorking = SharePreferencesUtils.readBooleanConfig(
                "key_is_working", false, getActivity());
        return isStroeWorking;
    }

    private void showWorkOnAlertDialog() {
        if (commonDialog == null) {
            // The left button only closes the dialog; the right one asks the view model to set the
            // working status to 1.
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                }

                @Override
                public void rightBtnInterface() {
                    viewModel.updateWorkingStatus(1);
                }
            });
        }
        // Skips show when the single dialog is already on screen.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // Scrolls only when the list has rows and an adapter is attached.
        if (viewModel.ordersList != null && viewModel.ordersList.size() > 0
                && mBinding.mlistview.getAdapter() != null) {
            mBinding.mlistview.setSelection(0);
        }
    }

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        // Stores the new filter values and copies channelIds and the timeout flag into the
        // AppConstant globals. Only pickingAreaNos is persisted. No reload starts here; the next
        // refresh uses the new values.
        isTimeOut = event.isTimeOut;
        pickingAreaNos = event.skuCategoryIds;
        groupSiteIds = event.groupSiteIds;
        channelIds = event.channelIds;
        AppConstant.channelIds = channelIds;
        AppConstant.overTimeFlag = event.isTimeOut;
        SharePreferencesUtils.writeStrConfig("key_mode456_pickingAreaNos", pickingAreaNos, SSApplication.getInstance().getApplicationContext());
        updateSuspendState();
    }

    private void updateSuspendState() {
        // Example: isTimeOut -1 with all three strings empty gives the normal icon, while a
        // non-empty channelIds alone gives the active filter icon.
        if (isTimeOut != -1 || !TextUtils.isEmpty(pickingAreaNos) || !TextUtils.isEmpty(groupSiteIds) || !TextUtils.isEmpty(channelIds)) {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        } else {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        commonDialog = null;
        // Pending guide runnables are removed before the handler is dropped, so a delayed guide
        // cannot run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Counts the selected rows and sums their skuAmount through Integer.valueOf. Example: two
     * selected rows with skuAmount 3 and 5 give 2 orders, 8 SKUs and the label 合单拣货; a single row
     * gives 拣货.
     */
    private void summaryOrderNumAndSkuCount() {
        int orderCount = 0;
        int skuCount = 0;
        for (int i = 0; i < viewModel.ordersList.size(); i++) {
            if (viewModel.ordersList.get(i).isSelected) {
                orderCount++;
                skuCount += Integer.valueOf(viewModel.ordersList.get(i).skuAmount);
            }
        }
        setOrderCount(orderCount);
        setSkuCount(skuCount);
        if (orderCount == 1) {
            mBinding.summaryBtn.setText("拣货");
        } else {
            mBinding.summaryBtn.setText("合单拣货");
        }

        // With at least one selection the button turns blue and the merge-pick guide may run; with
        // none it turns gray.
        if (orderCount > 0) {
            mBinding.summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), com.zt.common.res.R.color.color_3875F6));
            showGuideInMergeJh();
        } else {
            mBinding.summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_gray_AAAAAA));
        }
    }


    private void setOrderCount(int count) {
        // The count line shows only when CommonUtils.showPickerNumber allows it. The formatted
        // text is styled dark at 1.4 scale; otherwise the line is removed from layout.
        if (CommonUtils.showPickerNumber()) {
            mBinding.orderNumTv.setVisibility(View.VISIBLE);
            String orderCount = getString(com.jd.appbase.R.string.prepick_ordernum, count);
            mBinding.orderNumTv.setText(CommonUtils.getSpannableStringColorSize(orderCount, getResources().getColor(com.jd.appbase.R.color.txt_color_dark), 1.4f));
        } else {
            mBinding.orderNumTv.setVisibility(View.GONE);
        }
    }

    private void setSkuCount(int count) {
        // Same rule and styling as setOrderCount, applied to the SKU total.
        if (CommonUtils.showPickerNumber()) {
            mBinding.skuNumTv.setVisibility(View.VISIBLE);
            String skuCount = getString(com.jd.appbase.R.string.prepick_skucount, count);
            mBinding.skuNumTv.setText(CommonUtils.getSpannableStringColorSize(skuCount, getResources().getColor(com.jd.appbase.R.color.txt_color_dark), 1.4f));
        } else {
            mBinding.skuNumTv.setVisibility(View.GONE);
        }
    }

    //能否继续添加任务
    private boolean checkIsAdd() {
        // Example: with limitTaskCount 5, four checked rows return true and five return false; an
        // empty list always allows adding.
        if (viewModel.ordersList.size() > 0) {
            int orderCount = 0;
            for (int i = 0; i < viewModel.ordersList.size(); i++) {
                if (viewModel.ordersList.get(i).isSelected) {
                    orderCount++;
                }
            }
            if (orderCount < viewModel.limitTaskCount) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        // Dispatches the view model's events by integer type; a null event is ignored, and each
        // event's payload is cast to the type its code implies.
        if (param == null) {
            return;
        }
        //吐丝消息提醒
        if (param.type == 10001) {
            alertToast((String) param.param);
        }
        //下拉刷新成功
        else if (param.type == 10002) {
            // Ends whichever gesture started the load, judged by the isPrePickRefresh flag set in
            // the pull and load-more handlers.
            if (viewModel.isPrePickRefresh) {
                mBinding.ptrFrameLayout.refreshComplete();
            } else {
                mBinding.ptrFrameLayout.loadMoreComplete(true);
            }
        }
        //打开上拉加载更多
        else if (param.type == 10011) {
            mBinding.ptrFrameLayout.setLoadMoreEnable(true);
        }
        //关闭加载更多
        else if (param.type == 10013) {
            mBinding.ptrFrameLayout.setNoMoreData();
        } else if (param.type == 10003) {
            // The payload is the grabbed merge task id, handed to the pick screen.
            Intent intent = new Intent(getActivity(), CombinePickOrderActivity.class);
            String mergeTaskId = (String) param.param;
            intent.putExtra("mergeTaskId", mergeTaskId);
            startActivity(intent);
        } else if (param.type == 10018) {
            MergeTaskResult result = (MergeTaskResult) param.param;
            // Chooses the PDA or standard bag-binding screen by device type and passes the task
            // list, the merge id and fromType 0.
            Intent intent = new Intent(getActivity(), CommonUtils.isPdaDevices() ? PdaBindBagsActivity.class : BindBagsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskList", result.taskList);
            bundle.putString("mergeTaskId", result.mergeTaskId);
            bundle.putInt("fromType", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (param.type == 10020) {//头部开始拣货
            PickingTitleInfo pickOrder = (PickingTitleInfo) param.param;
            if (pickOrder != null) {
                // A non-empty title list shows the in-progress card. The remaining time is green
                // when zero or more and red when negative, and the chips are laid out in wrapping
                // rows. The layout manager, adapter and pick-button listener are replaced on each
                // event.
                if (pickOrder.titleList.size() > 0) {
                    mBinding.pickingCardView.setVisibility(View.VISIBLE);
                    mBinding.remindTimeTv.setText(CommonUtils.getCommonTimeText(pickOrder.remindTime));
                    if (pickOrder.remindTime >= 0) {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_green_47B34F));
                    } else {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.color_red_F75757));
                    }
                    mBinding.pickHintTv.setText(Html.fromHtml("您有<big><font>" + pickOrder.orderNum + "</font></big>条拣货任务正在拣货中"));
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    mBinding.sOrderRecyclerView.setLayoutManager(flexboxLayoutManager);
                    CombineOrderChannelAdapter mChannelAdapter = new CombineOrderChannelAdapter(getActivity(), pickOrder.titleList);
                    mBinding.sOrderRecyclerView.setAdapter(mChannelAdapter);
                    mBinding.pickBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // ClickUtils.isNormalClick filters rapid repeat taps so the pick
                            // screen is not opened twice.
                            if (ClickUtils.isNormalClick() && pickOrder != null) {
                                Intent intent = new Intent(getActivity(), CombinePickOrderActivity.class);
                                intent.putExtra("mergeTaskId", pickOrder.mergeTaskId);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // With no in-progress titles, the locally cached pick data and title data are
                    // cleared along with hiding the card; the null case below does the same.
                    CombineNativeDataUtils.removeNativeData();
                    CombineNativeDataUtils.removeNativeTitleData();
                    mBinding.pickingCardView.setVisibility(View.GONE);
                }
            } else {
                CombineNativeDataUtils.removeNativeData();
                CombineNativeDataUtils.removeNativeTitleData();
                mBinding.pickingCardView.setVisibility(View.GONE);
            }
        } else if (param.type == 10004) {
            // Opens the multitask scan screen with the task id and its persist time.
            MultitaskListResult.UndoTask undoTask = (MultitaskListResult.UndoTask) param.param;
            Intent intent = new Intent(getActivity(), MultitaskScanActivity.class);
            intent.putExtra("mergePickTaskId", undoTask.mergePickTaskId);
            intent.putExtra("persistTime", undoTask.persistTime);
            startActivity(intent);
        } else if (param.type == 10005) {
            // Opens the pack-order list for the task with PageType 1.
            MultitaskListResult.UndoTask undoTask = (MultitaskListResult.UndoTask) param.param;
            Intent intent = new Intent(getActivity(), PackOrderListActivity.class);
            intent.putExtra("mergeTaskId", undoTask.mergePickTaskId);
            intent.putExtra("PageType", 1);
            startActivity(intent);
        } else if (param.type == 10006) {
            // A positive count shows the suspended-orders entry with that number; zero or less
            // hides it and clears the text.
            int needFlag = (int) param.param;
            if (needFlag > 0) {
                viewModel.isShowHandUpOrderView.set(true);
                mBinding.delayOrderTips.setText("" + needFlag);
            } else {
                viewModel.isShowHandUpOrderView.set(false);
                mBinding.delayOrderTips.setText("");
            }
        } else if (param.type == 10008) {
            // After a list update, the grab guide may be shown on the first row.
            mAdapter.notifyDataSetChanged();
            showGuideInGrabOrderListItem();
        } else if (param.type == 10019) {
            mAdapter.notifyDataSetInvalidated();
        } else if (param.type == 10010) {
            // Recomputes button state and totals after the list changes.
            resetSummaryBtnState();
            summaryOrderNumAndSkuCount();
        } else if (param.type == 10014) {
            autoRefresh();
        }
    }

    //指引
    private void showGuideInGrabOrderListItem() {
        // The guide runs only if it has not been shown before, the selected store uses pick mode 6
        // and the list has rows.
        if (CommonUtils.isShowGuide("key_guide_mode6_graborder") && CommonUtils.getSelectedStoreInfo().pickMode != null && CommonUtils.getSelectedStoreInfo().pickMode == 6) {
            if (viewModel != null && viewModel.ordersList != null && viewModel.ordersList.size() > 0) {
                // Waits 600 ms, then posts to the list so the first row is laid out before it is
                // looked up; a missing row aborts quietly.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.mlistview.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    View view = ViewGetter.getFromAdapterView(mBinding.mlistview, 0);
                                    if (view == null) return;
                                    View checkTakeCb = view.findViewById(R.id.checkTakeCb);
                                    // Dims the screen and cuts a rounded window around the first
                                    // row's checkbox; back press dismisses it.
                                    Curtain curtain = new Curtain(PrePickingFragment.this)
                                            .setCancelBackPressed(true)
                                            .setCurtainColor(0x800C0C0C)
                                            .withShape(checkTakeCb, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 20)))
                                            .setTopView(R.layout.layout_curtain_fullscreen_click)
                                            .setCallBack(new Curtain.CallBack() {
                                                @Override
                                                public void onShow(IGuide iGuide) {
                                                    try {
                                                        // The shown state is saved as soon as the guide
                                                        // appears, so it is offered once per key.
                                                        CommonUtils.saveGuideState("key_guide_mode6_graborder", true);
                                                        RelativeLayout rl = iGuide.findViewByIdInTopView(R.id.layout11);
                                                        int[] location = new int[2];
                                                        checkTakeCb.getLocationOnScreen(location);
                                                        TextView hintTV = new TextView(getActivity());
                                                        hintTV.setText("请勾选需要拣货的订单");
                                                        hintTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.zt.common.res.R.color.white));
                                                        hintTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                                        hintTV.setBackgroundResource(R.drawable.bg_guide_hint_right);
                                                        hintTV.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10), DPPXUtils.dip2px(SSApplication.getInstance(), 5),
                                                                DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0);
                                                        hintTV.setGravity(Gravity.CENTER_VERTICAL);
                                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                        // Places the hint 20 dp below the checkbox's
                                                        // on-screen top, right-aligned with a 5 dp margin.
                                                        layoutParams.topMargin = location[1] + DPPXUtils.dip2px(SSApplication.getInstance(), 20);
                                                        layoutParams.rightMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 5);
                                                        layoutParams.width = DPPXUtils.dip2px(SSApplication.getInstance(), 200);
                                                        layoutParams.height = DPPXUtils.dip2px(SSApplication.getInstance(), 40);
                                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                        hintTV.setLayoutParams(layoutParams);
                                                        rl.addView(hintTV);
                                                        // A tap anywhere on the overlay closes the guide.
                                                        rl.setOnClickListener(new View.OnClickListener() {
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
                                            });
                                    curtain.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 600);
            }
        }
    }

    private void showGuideInMergeJh() {
        // Same gating as the grab guide with its own key; it highlights the summary button and
        // anchors the hint 110 dp above the bottom-right.
        if (CommonUtils.isShowGuide("key_guide_mode6_mergejh") && CommonUtils.getSelectedStoreInfo().pickMode != null && CommonUtils.getSelectedStoreInfo().pickMode == 6) {
            try {
                Curtain curtain = new Curtain(this)
                        .setCancelBackPressed(true)
                        .setCurtainColor(0x800C0C0C)
                        .withShape(mBinding.summaryBtn, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 20)))
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {
                            @Override
                            public void onShow(IGuide iGuide) {
                                try {
                                    CommonUtils.saveGuideState("key_guide_mode6_mergejh", true);
                                    RelativeLayout rl = iGuide.findViewByIdInTopView(R.id.layout11);
                                    int[] location = new int[2];
                                    mBinding.summaryBtn.getLocationOnScreen(location);
                                    TextView hintTV = new TextView(getActivity());
                                    hintTV.setText("点击按钮，开始拣货");
                                    hintTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), com.zt.common.res.R.color.white));
                                    hintTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                    hintTV.setBackgroundResource(R.drawable.bg_guide_bottom_hint_right);
                                    hintTV.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0,
                                            DPPXUtils.dip2px(SSApplication.getInstance(), 10), DPPXUtils.dip2px(SSApplication.getInstance(), 5));
                                    hintTV.setGravity(Gravity.CENTER_VERTICAL);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.bottomMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 110);
                                    layoutParams.rightMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 30);
                                    layoutParams.width = DPPXUtils.dip2px(SSApplication.getInstance(), 255);
                                    layoutParams.height = DPPXUtils.dip2px(SSApplication.getInstance(), 40);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hintTV.setLayoutParams(layoutParams);
                                    rl.addView(hintTV);
                                    rl.setOnClickListener(new View.OnClickListener() {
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
                        });
                curtain.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //查询待打包订单数量
    private void getPackOrderListCount() {
        // Queried only in type mode 5 with packageType 2. A reply with code 0 and a non-null body
        // posts a sticky RedDotEvent of kind 8, so late subscribers still get the last count.
        // Failures are ignored.
        if (CommonUtils.getTypeMode() == 5 && CommonUtils.getSelectedStoreInfo().packageType == 2) {
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryWaitPackOrderListCount(), WaitPackCountResult.class, new HttpRequestCallBack<WaitPackCountResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(WaitPackCountResult result) {
                    if (result.code == 0) {
                        WaitPackCountResult.WaitPackCount waitPackCount = result.result;
                        if (waitPackCount != null)
                            EventBus.getDefault().postSticky(new RedDotEvent(8, waitPackCount.waitPackCount));
                    }
                }

                @Override
                public void onFailure(Throwable error, int errorType, String msg) {

                }
            });
        }
    }

    @Override
    protected void handleMockHttpEvent(String functionId) {
        // A mocked response for the task-list or pack-count function restarts the refresh; an
        // empty id does nothing.
        LogUtils.d("PrePickingFragment handleMockHttpEvent ", "functionId = " + functionId);
        if (TextUtils.isEmpty(functionId)) {
            return;
        }
        if ("taskModeBatchPickGoodsAuto/queryToGrabTaskList".equals(functionId)
                || "taskModeBatchPickGoodsAuto/order/waitPackListCount".equals(functionId)) {
            autoRefresh();
        }
    }

    /**
     * Used only to delay the grab guide; onDestroy clears and nulls it.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment; incoming messages are not acted on.
     */
    static class MyHandler extends Handler {
        WeakReference weakReference;

        public MyHandler(Fragment fragment) {
            // Holds the fragment weakly, so pending messages do not keep it reachable.
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }
}
