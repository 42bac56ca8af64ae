/*
 * Shows the list of pickable tasks for the split-order mode: the picker ticks tasks and then
 * accepts them together as one merged pick. Once the activity exists, onActivityCreated registers
 * with EventBus, checks on-duty status, wires the pull-to-refresh layout and triggers a delayed
 * refresh. That refresh asks the view model for page 1 and fetches the waiting-to-pack count.
 * handleEvent receives typed BaseEventParam notifications and uses them to end refresh, advance
 * paging, redraw rows, show the in-progress card and open follow-up screens. Filter values arrive
 * through FilterOptionsEvent, are held in fields and are only sent with the next query, while the
 * floating filter icon on AppMainActivity reflects whether any filter is active.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import cn.rallevex.scaffold.adapter.TaskAnyListAdapter;
import cn.rallevex.scaffold.common.AppConstant;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.FragmentGrabOrderNewBinding;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.UnDoTaskInfo;
import cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.listener.ScrollToTopEvent;
import cn.rallevex.scaffold.pickmode5.entity.WaitPackCountResult;
import cn.rallevex.scaffold.pickorder.adapter.OrderNoAdapter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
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
 * 可拆单模式：任务列表
 */
public class TaskAnyCutListFragment extends BaseFragment<WaitGetOrderPickVm> {

    /**
     * Built lazily on the first off-duty prompt and reused so only one dialog instance exists;
     * cleared in onDestroy.
     */
    private CommonDialog commonDialog = null;
    /**
     * Guards setUserVisibleHint, which can be called before the refresh layout is wired; set only
     * at the end of onActivityCreated.
     */
    private boolean isInitFinished = false;
    private FragmentGrabOrderNewBinding mBinding;
    private TaskAnyListAdapter mAdapter;
    /**
     * -1 counts as "no time-limit filter" in updateSuspendState; any other value marks the filter
     * as active.
     */
    private int isTimeOut = -1;
    /**
     * Sent as the area filter on every task query; restored from preferences in initView so the
     * filter survives restarts.
     */
    private String pickingAreaNos = "";
    private String groupSiteIds = "";
    private String channelIds = "";
    /**
     * Set by ChangeStoreEvent; while true, setUserVisibleHint does nothing, until
     * onActivityCreated runs again and resets it.
     */
    private boolean ischange = false;
    /**
     * Used only to delay the first-item guide, and emptied of pending callbacks in onDestroy.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected WaitGetOrderPickVm initViewModel() {
        // Scoped to this fragment, so the task list, selections and paging state last only as long
        // as this fragment's ViewModel store.
        return ViewModelProviders.of(this).get(WaitGetOrderPickVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment manager adds the returned root
        // to the container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_grab_order_new, container, false);
        // Passes the view model to the generated binding under variable id 10 before initView
        // starts changing view model fields.
        mBinding.setVariable(10, viewModel);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        // Only the area filter is restored; the group-site filter is cleared below, so at startup
        // just areas and the default time flag can mark the filter as active.
        pickingAreaNos = SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos",
                SSApplication.getInstance().getApplicationContext(), "");//读取保存的拣货区域筛选
        SharePreferencesUtils.writeStrConfig("key_mode456_groupSiteIds", "",
                SSApplication.getInstance().getApplicationContext());//清除集群id
        // Needs the host to be AppMainActivity, because updateSuspendState casts getActivity() to
        // it.
        updateSuspendState();//悬浮窗筛选条件
        viewModel.isShowHandUpOrderView.set(false);
        mBinding.mlistview.setEmptyView(mBinding.emptyDataLayout);
        // Checkbox callback; the adapter shares viewModel.ordersList, so changing isSelected on an
        // entry and notifying is enough to redraw.
        mAdapter = new TaskAnyListAdapter(getActivity(), viewModel.ordersList, (position, isChecked) -> {
            // Ignores stale positions, for example a tap that arrives after a refresh has shrunk
            // the list.
            if (viewModel.ordersList != null && position < viewModel.ordersList.size()) {
                if (isWorking()) {
                    // Limits are checked only when ticking; unticking always succeeds, so a picker
                    // can always reduce a selection that is over the limit.
                    if (isChecked) {
                        // Example: limitTaskCount 3 with two tasks ticked gives 2 < 3, so the
                        // third is allowed; a fourth tick then sees 3 < 3 false and is refused.
                        if (!checkIsAdd()) {
                            alertToast("一次最多只能添加" + viewModel.limitTaskCount + "个");
                            return;
                        }
                        if (!CommonUtils.checkIsOrderTaking(position, viewModel.limitOrderCount)) {
                            alertToast(R.string.order_taking_limit_hint);
                            return;
                        }
                    }
                    // The selection state lives on the list entry itself, so it is lost when a
                    // refresh replaces the entries.
                    viewModel.ordersList.get(position).isSelected = isChecked;
                    mAdapter.notifyDataSetChanged();
                    summaryOrderNumAndSkuCount();
                } else {
                    // Off-duty pickers cannot select; the prompt offers to switch them on duty
                    // instead.
                    showWorkOnAlertDialog();
                }
                // Runs after summaryOrderNumAndSkuCount, so its plain gray or blue background
                // replaces the gradient that method set.
                resetSummaryBtnState();
            }
        });
        mBinding.mlistview.setAdapter(mAdapter);
        //合并拣货
        mBinding.summaryBtn.setOnClickListener(v -> {
            // Cleared first so that repeated taps rebuild the selection and do not stack
            // duplicates.
            viewModel.choosedOrdersList.clear();
            if (viewModel.ordersList.size() > 0) {
                for (int i = 0; i < viewModel.ordersList.size(); i++) {
                    if (viewModel.ordersList.get(i).isSelected) {
                        viewModel.choosedOrdersList.add(viewModel.ordersList.get(i));
                    }
                }
            }
            if (viewModel.choosedOrdersList.size() > 0) {
                // Submits only the ticked entries collected above; the view model performs the
                // merged acceptance.
                viewModel.mergeAcceptOrdersMode5();
            } else {
                alertToast("请选择要接单的任务");
            }
        });
        mBinding.orderHandUpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//多任务挂起订单入口
                // Entry point to the suspended-orders screen; it is made visible through
                // isShowHandUpOrderView when event 10006 reports a count above zero.
                Intent intent = new Intent(getActivity(), SuspendOrderMode5Activity.class);
                startActivity(intent);
            }
        });
    }

    protected void alertToast(int resId) {
        // Resolves the string resource with the fragment's resources before showing it, so callers
        // can pass either ids or text.
        ToastUtil.show(getString(resId));
    }

    protected void alertToast(String message) {
        ToastUtil.show(message);
    }


    private void resetSummaryBtnState() {
        // Starts gray and turns blue at the first ticked entry, so the button looks active exactly
        // when one or more tasks are selected.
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
        // EventBus throws if the same subscriber registers twice, and this method can run again
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Prompts for on-duty status as soon as the screen is ready, before any data arrives.
        changeFragmentAction();
        initRefresh();
        isInitFinished = true;
        // Runs after initRefresh so that the PtrHandler is set before the delayed autoRefresh
        // fires.
        autoRefresh();
        // Clears any store-change flag that arrived while the fragment was being rebuilt.
        ischange = false;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        // Only sets the flag; it triggers no reload itself.
        ischange = true;
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        // Load more stays disabled until the first page response (event 10022) turns it on.
        mBinding.ptrFrameLayout.setLoadMoreEnable(false);
        mBinding.ptrFrameLayout.disableWhenHorizontalMove(true);

        mBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull to refresh always restarts paging at page 1 and passes the current time and
                // area filters.
                viewModel.isRefresh = true;
                viewModel.pageIndex = 1;
                viewModel.queryWaitPickTasks(viewModel.isRefresh, isTimeOut, pickingAreaNos, viewModel.pageIndex, viewModel.pageSize);
                // Refreshes the pack-count badge along with the list.
                getPackOrderListCount();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Passes the list in place of the content wrapper, so whether a pull may start
                // depends on the list's own scroll position.
                return super.checkCanDoRefresh(frame, mBinding.mlistview, footer);
            }
        });

        // Uses the pageIndex that event 10022 already advanced, so each load more asks for the
        // next unseen page.
        mBinding.ptrFrameLayout.setOnLoadMoreListener(() -> {
            viewModel.isRefresh = false;
            viewModel.queryWaitPickTasks(viewModel.isRefresh, isTimeOut, pickingAreaNos, viewModel.pageIndex, viewModel.pageSize);
        });
    }

    public void autoRefresh() {
        // Posted through the layout view so it runs on the UI thread after 300 ms; autoRefresh
        // then calls onRefreshBegin like a manual pull.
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
        // After a store change, visibility changes are ignored, including refresh and filter-icon
        // updates.
        if (!ischange) {
            if (isVisibleToUser) {
                // Each time the tab becomes visible it reloads, shows the floating filter, syncs
                // its icon and checks the on-duty status again.
                if (isInitFinished) {
                    autoRefresh();
                    ((AppMainActivity)getActivity()).isShowSuspendView(isVisibleToUser);
                    updateSuspendState();
                    changeFragmentAction();
                }
            } else {
                // When hidden, it only hides the floating filter and resyncs its icon, and skips
                // even that before initialisation.
                if (isInitFinished) {
                    ((AppMainActivity)getActivity()).isShowSuspendView(isVisibleToUser);
                    updateSuspendState();
                }
                Log.i("setUserVisibleHint", "false");
            }
        }
    }

    private void changeFragmentAction() {
        // Prompts only when off duty and a store with a non-empty stationNo is selected, so no
        // dialog appears before a store is chosen.
        if (!isWorking() && (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo))) {
            showWorkOnAlertDialog();
        }
    }

    private boolean isWorking() {
        // Defaults to off duty when the flag has never been written.
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    private void showWorkOnAlertDialog() {
        if (commonDialog == null) {
            // The right button requests on-duty status 1 through the view model; the left button
            // adds no action of its own.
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
        // Prevents a second show() when several unticked taps arrive while the dialog is already
        // open.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // Scrolls only when rows exist and the adapter is set, so an empty or half-built list is
        // left alone.
        if (viewModel.ordersList != null && viewModel.ordersList.size() > 0 && mBinding.mlistview.getAdapter() != null) {
            mBinding.mlistview.setSelection(0);
        }
    }

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        //含时效单和拣货区域
        isTimeOut = event.isTimeOut;
        pickingAreaNos = event.skuCategoryIds;
        groupSiteIds = event.groupSiteIds;
        channelIds = event.channelIds;

        // Also published in static AppConstant fields so that other screens can read the current
        // channel and time filters.
        AppConstant.channelIds = channelIds;
        AppConstant.overTimeFlag = isTimeOut;
        // Only the area filter is persisted; time, site and channel filters reset to their field
        // defaults when the fragment is recreated.
        SharePreferencesUtils.writeStrConfig("key_mode456_pickingAreaNos", pickingAreaNos,
                SSApplication.getInstance().getApplicationContext());//保存拣货区域筛选
        //悬浮窗筛选条件
        updateSuspendState();
    }

    //悬浮窗筛选条件
    private void updateSuspendState() {
        // The normal icon appears only when all four filters are at their defaults (-1 and empty
        // strings); any single set filter switches to the highlighted icon.
        if (isTimeOut == -1 && TextUtils.isEmpty(pickingAreaNos) && TextUtils.isEmpty(groupSiteIds) && TextUtils.isEmpty(channelIds)) {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        } else {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy instead of onDestroyView, so events can still reach the
        // fragment between those two callbacks.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        commonDialog = null;
        // Drops the pending first-item guide runnable so it cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * 显示勾选的单数和sku数量，以及合单拣货按钮状态
     */
    private void summaryOrderNumAndSkuCount() {
        // Recounts the whole list on each call instead of keeping running totals, so it stays
        // correct after any change to isSelected.
        int orderNums = 0;
        int skuCount = 0;

        for (int i = 0; i < viewModel.ordersList.size(); i++) {
            if (viewModel.ordersList.get(i).isSelected) {
                orderNums += 1;
                // count is a string per entry; example: ticking entries with counts "4" and "5"
                // gives orderNums 2 and skuCount 9.
                skuCount += Integer.valueOf(viewModel.ordersList.get(i).count);
            }
        }

        // The counter labels are filled only when CommonUtils.showPickerNumber() allows it;
        // otherwise they are hidden and not updated.
        if (CommonUtils.showPickerNumber()) {
            mBinding.orderNumTv.setVisibility(View.VISIBLE);
            mBinding.skuNumTv.setVisibility(View.VISIBLE);
            setOrderCount(orderNums);
            setSkuCount(skuCount);
        } else {
            mBinding.orderNumTv.setVisibility(View.GONE);
            mBinding.skuNumTv.setVisibility(View.GONE);
        }

        // Exactly one ticked task shows "拣货"; zero or several show "合单拣货".
        if (orderNums == 1) {
            mBinding.summaryBtn.setText("拣货");
        } else {
            mBinding.summaryBtn.setText("合单拣货");
        }

        if (orderNums > 0) {
            // Each call with a selection may start the merge guide; showGuideInMergeJh itself
            // checks whether the guide is still due.
            mBinding.summaryBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
            //合单拣货提示
            showGuideInMergeJh();
        } else {
            mBinding.summaryBtn.setBackgroundResource(R.drawable.bg_gray_gradient);
        }
    }

    /**
     * 设置订单数
     * 以及样式
     *
     * @param orderNum
     */
    private void setOrderCount(int orderNum) {
        // Inserts the count into the prepick_ordernum format string, and
        // CommonUtils.getSpannableString applies the red text colour.
        String text = getString(R.string.prepick_ordernum, orderNum);
        mBinding.orderNumTv.setText(CommonUtils.getSpannableString(text, getResources().getColor(R.color.txt_color_red)));
    }

    /**
     * 设置品规数
     * 以及品规样式
     *
     * @param skuNum
     */
    private void setSkuCount(int skuNum) {
        // Same approach as setOrderCount, using the prepick_skucount format.
        String text = getString(R.string.prepick_skucount, skuNum);
        mBinding.skuNumTv.setText(CommonUtils.getSpannableString(text, getResources().getColor(R.color.txt_color_red)));
    }

    private boolean checkIsAdd() {
        // An empty list always allows adding; otherwise true only while the ticked count is below
        // limitTaskCount.
        if (viewModel.ordersList.size() > 0) {
            int orderNums = 0;
            for (int i = 0; i < viewModel.ordersList.size(); i++) {
                if (viewModel.ordersList.get(i).isSelected) {
                    orderNums += 1;
                }
            }
            return orderNums < viewModel.limitTaskCount;
        }
        return true;
    }

    @Override
    protected void handleEvent(BaseEventParam baseEventParam) {
        // Dispatches on the numeric type; any type not listed is ignored.
        if (baseEventParam == null) return;
        if (baseEventParam.type == 10001) {
            // Type 10001 carries a message string that is shown as a toast.
            alertToast((String) baseEventParam.param);
        } else if (baseEventParam.type == 10009) {
            // Type 10009 ends whichever spinner is active, chosen by the isRefresh flag set when
            // the request started.
            if (viewModel.isRefresh) {
                mBinding.ptrFrameLayout.refreshComplete();
            } else {
                mBinding.ptrFrameLayout.loadMoreComplete(true);
            }
        } else if (baseEventParam.type == 10003) {
            // Type 10003 carries a merge task id string and opens its detail screen.
            Intent intent = new Intent(getActivity(), MultitaskDetailNewActivity.class);
            intent.putExtra("mergePickTaskId", (String) baseEventParam.param);
            startActivity(intent);
        } else if (baseEventParam.type == 10020) {
            PickingOrdersEntity pickOrder = (PickingOrdersEntity) baseEventParam.param;
            // Type 10020 describes tasks already being picked; the card appears only when
            // orderCount is above zero, otherwise it is hidden.
            if (pickOrder != null) {
                if (pickOrder.orderCount > 0) {
                    mBinding.pickingCardView.setVisibility(View.VISIBLE);
                    String commonTimeText = CommonUtils.getCommonTimeText(pickOrder.remainTime);
                    mBinding.remindTimeTv.setText(commonTimeText);
                    // Remaining time zero or above is shown in green; negative, meaning overdue,
                    // is shown in red.
                    if (pickOrder.remainTime >= 0) {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
                    } else {
                        mBinding.remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
                    }
                    // Html.fromHtml renders the font tag so that only the count appears in red.
                    String pickinghint = "您有<font color = \"#FF5757\">" + pickOrder.orderCount + "</font>条拣货任务正在拣货中";
                    mBinding.pickHintTv.setText(Html.fromHtml(pickinghint));
                    // A row-direction flexbox wraps the order numbers onto as many lines as they
                    // need.
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    mBinding.sOrderRecyclerView.setLayoutManager(flexboxLayoutManager);
                    mBinding.sOrderRecyclerView.setAdapter(new OrderNoAdapter(getActivity(), pickOrder.details));
                    // The card button resumes the in-progress merge task, using mergerTaskId from
                    // this event.
                    mBinding.pickBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pickOrder != null) {
                                Intent intent = new Intent(getActivity(), MultitaskDetailNewActivity.class);
                                intent.putExtra("mergePickTaskId", pickOrder.mergerTaskId);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    mBinding.pickingCardView.setVisibility(View.GONE);
                }
            } else {
                mBinding.pickingCardView.setVisibility(View.GONE);
            }
        } else if (baseEventParam.type == 10004) {
            // Type 10004 opens the scan screen for an unfinished task and passes its id and
            // persistTime.
            UnDoTaskInfo unDoTaskInfo = (UnDoTaskInfo) baseEventParam.param;
            Intent intentScanActivity = new Intent(getActivity(), MultitaskScanActivity.class);
            intentScanActivity.putExtra("mergePickTaskId", unDoTaskInfo.mergePickTaskId);
            intentScanActivity.putExtra("persistTime", unDoTaskInfo.persistTime);
            startActivity(intentScanActivity);
        } else if (baseEventParam.type == 10005) {
            UnDoTaskInfo unDoTaskInfo = (UnDoTaskInfo) baseEventParam.param;
            // Type 10005 opens the pack list for the task, with PageType 1.
            Intent intent = new Intent(getActivity(), PackOrderListActivity.class);
            intent.putExtra("mergeTaskId", unDoTaskInfo.mergePickTaskId);
            intent.putExtra("PageType", 1);
            startActivity(intent);
        } else if (baseEventParam.type == 10006) {//多任务待接单页面挂起单显示
            // Type 10006: a count above zero shows the suspended-order entry with the number; zero
            // or less hides it and clears the text.
            int suspendCount = (int) baseEventParam.param;
            if (suspendCount > 0) {
                viewModel.isShowHandUpOrderView.set(true);
                mBinding.delayOrderTips.setText("" + suspendCount);
            } else {
                viewModel.isShowHandUpOrderView.set(false);
                mBinding.delayOrderTips.setText("");
            }
        } else if (baseEventParam.type == 10008) {
            // Type 10008 redraws the rows and then attempts the first-row guide, which needs the
            // rows to exist.
            mAdapter.notifyDataSetChanged();
            showGuideInGrabOrderListItem();
        } else if (baseEventParam.type == 10019) {
            // Type 10019 invalidates the adapter so that every row is rebuilt from scratch.
            mAdapter.notifyDataSetInvalidated();
        } else if (baseEventParam.type == 10010) {
            // Type 10010 runs the reverse order of the checkbox callback, so here the gradient
            // background from summaryOrderNumAndSkuCount is the final one.
            resetSummaryBtnState();
            summaryOrderNumAndSkuCount();
        }
        else if (baseEventParam.type == 10014) {
            // Type 10014 reloads from page 1.
            autoRefresh();
        }
        else if (baseEventParam.type == 10022) {
            // Type 10022 follows a page response: it enables load more and stops its spinner.
            mBinding.ptrFrameLayout.setLoadMoreEnable(true);
            mBinding.ptrFrameLayout.loadMoreComplete(true);
            if (baseEventParam.param != null) {
                // true advances pageIndex, so after page 1 the next load more asks for page 2;
                // false shows "no data" when the list is empty, or "no more" otherwise; null
                // leaves paging unchanged.
                if ((boolean) baseEventParam.param) {//有更多数据
                    viewModel.pageIndex++;
                } else {
                    if (viewModel.ordersList == null || viewModel.ordersList.size() == 0) {
                        mBinding.ptrFrameLayout.setNoData();
                    } else {
                        mBinding.ptrFrameLayout.setNoMoreData();
                    }
                }
            }
        }
    }

    private void showGuideInGrabOrderListItem() {
        // Shows the guide only while isShowGuide allows this key, the store is in pick mode 6 and
        // the list has rows.
        if(CommonUtils.isShowGuide("key_guide_mode6_graborder")//多任务-选择订单
                &&CommonUtils.getSelectedStoreInfo().pickMode!=null
                &&CommonUtils.getSelectedStoreInfo().pickMode==6&&
                viewModel!=null&&
                viewModel.ordersList!=null&&
                viewModel.ordersList.size()>0){
            // The 600 ms delay followed by a post to the list lets the list lay out its rows
            // before row 0 is looked up.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBinding.mlistview.post(new Runnable() {
                        @Override
                        public void run() {
                            //高亮第一条任务的勾选框
                            try {
                                // Row 0 is looked up among the list's current child views; if it
                                // is not there, the method returns without saving the key, so a
                                // later attempt can still show the guide.
                                View taskItemView=ViewGetter.getFromAdapterView(mBinding.mlistview, 0);
                                if(taskItemView==null){
                                    return;
                                }
                                View grabOrderBtn = taskItemView.findViewById(R.id.checkTakeCb);
                                // Dims the screen and cuts a round highlight with a 20dp radius
                                // around the first row's checkbox.
                                new Curtain(TaskAnyCutListFragment.this)
                                        .setCancelBackPressed(true)
                                        .setCurtainColor(0x800C0C0C)
                                        .withShape(grabOrderBtn, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(),20f)))
                                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                                        .setCallBack(new Curtain.CallBack() {
                                            @Override
                                            public void onShow(final IGuide iGuide) {
                                                try {
                                                    // The guide key is saved as shown once the guide is
                                                    // actually displayed, not when it is requested.
                                                    CommonUtils.saveGuideState("key_guide_mode6_graborder",true);
                                                    RelativeLayout catalogView = (RelativeLayout)
                                                            iGuide.findViewByIdInTopView(R.id.layout11);
                                                    int[] location = new int[2];
                                                    // The hint is placed from the checkbox's screen
                                                    // position: 20dp below its top, right-aligned with a
                                                    // 5dp margin, 200dp by 40dp.
                                                    grabOrderBtn.getLocationOnScreen(location);
                                                    TextView hintTv=new TextView(TaskAnyCutListFragment.this.getActivity());
                                                    hintTv.setText("请勾选需要拣货的订单");
                                                    hintTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(),R.color.white));
                                                    hintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                                    hintTv.setBackgroundResource(R.drawable.bg_guide_hint_right);
                                                    hintTv.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(),10f),DPPXUtils.dip2px(SSApplication.getInstance(),5f),DPPXUtils.dip2px(SSApplication.getInstance(),10f),0);
                                                    hintTv.setGravity(Gravity.CENTER_VERTICAL);
                                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    layoutParams.topMargin=location[1]+DPPXUtils.dip2px(SSApplication.getInstance(),20f);
                                                    layoutParams.rightMargin=DPPXUtils.dip2px(SSApplication.getInstance(),5f);
                                                    layoutParams.width=DPPXUtils.dip2px(SSApplication.getInstance(),200f);
                                                    layoutParams.height=DPPXUtils.dip2px(SSApplication.getInstance(),40f);
                                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                    hintTv.setLayoutParams(layoutParams);
                                                    catalogView.addView(hintTv);
                                                    // A tap anywhere on the overlay closes the guide.
                                                    catalogView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            iGuide.dismissGuide();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // Layout failures inside the guide are only logged,
                                                    // so the overlay still shows, just without the hint.
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onDismiss(IGuide iGuide) {
                                            }
                                        }).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 600);
        }
    }

    private void showGuideInMergeJh() {
        // Same gating as the first-row guide, but for the merge button and with its own key.
        if(CommonUtils.isShowGuide("key_guide_mode6_mergejh")//多任务-接单拣货
                &&CommonUtils.getSelectedStoreInfo().pickMode!=null
                &&CommonUtils.getSelectedStoreInfo().pickMode==6){
            try {
                // Highlights the merge button, which is already on screen, so no delay is needed
                // here.
                new Curtain(this)
                        .setCancelBackPressed(true)
                        .setCurtainColor(0x800C0C0C)
                        .withShape(mBinding.summaryBtn, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(),20f)))
                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                        .setCallBack(new Curtain.CallBack() {
                            @Override
                            public void onShow(final IGuide iGuide) {
                                try {
                                    // Marks this guide as seen when it is displayed.
                                    CommonUtils.saveGuideState("key_guide_mode6_mergejh",true);
                                    RelativeLayout catalogView = (RelativeLayout)
                                            iGuide.findViewByIdInTopView(R.id.layout11);
                                    int[] location = new int[2];
                                    mBinding.summaryBtn.getLocationOnScreen(location);
                                    TextView hintTv=new TextView(TaskAnyCutListFragment.this.getActivity());
                                    hintTv.setText("点击按钮，开始拣货");
                                    hintTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(),R.color.white));
                                    hintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                    hintTv.setBackgroundResource(R.drawable.bg_guide_bottom_hint_right);
                                    hintTv.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(),10f),0,DPPXUtils.dip2px(SSApplication.getInstance(),10f),DPPXUtils.dip2px(SSApplication.getInstance(),5f));
                                    hintTv.setGravity(Gravity.CENTER_VERTICAL);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The hint is anchored to the bottom-right, 110dp above the
                                    // bottom and 30dp from the right, at 255dp by 40dp.
                                    layoutParams.bottomMargin=DPPXUtils.dip2px(SSApplication.getInstance(),110f);
                                    layoutParams.rightMargin=DPPXUtils.dip2px(SSApplication.getInstance(),30f);
                                    layoutParams.width=DPPXUtils.dip2px(SSApplication.getInstance(),255f);
                                    layoutParams.height=DPPXUtils.dip2px(SSApplication.getInstance(),40f);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hintTv.setLayoutParams(layoutParams);
                                    catalogView.addView(hintTv);
                                    catalogView.setOnClickListener(new View.OnClickListener() {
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
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getPackOrderListCount() {
        // Queries only when the type mode is 5 and the store's packageType is 2; otherwise the
        // badge is not updated.
        if(CommonUtils.getTypeMode()==5 && CommonUtils.getSelectedStoreInfo().packageType == 2){//多任务获取待打包数
            WebApiFactory.getWebApiImpl().netRequest(
                    PlatformNetRequest.queryWaitPackOrderListCount(),
                    WaitPackCountResult.class, new HttpRequestCallBack<WaitPackCountResult>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(WaitPackCountResult result) {
                            // Only code 0 with a non-null result updates the badge; failures and
                            // other codes leave it unchanged.
                            if (result.code == 0) {
                                WaitPackCountResult.WaitPackCount packCount = result.result;
                                if (packCount != null) {
                                    // Posted as sticky so that subscribers registering later still
                                    // receive the latest count for badge 8.
                                    EventBus.getDefault().postSticky(new RedDotEvent(8, packCount.waitPackCount));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String content) {

                        }
                    });
        }
    }

    @Override
    protected void handleMockHttpEvent(String functionId) {
        LogUtils.d("TaskAnyCutListFragment handleMockHttpEvent ", "functionId = " + functionId);
        // Empty ids are ignored; the two listed task-list and pack-count endpoints trigger a full
        // reload.
        if (TextUtils.isEmpty(functionId))
            return;
        if ("taskModeBatchPickGoodsAuto/queryToGrabTaskList".equals(functionId) ||
                "taskModeBatchPickGoodsAuto/order/waitPackListCount".equals(functionId)) {
            autoRefresh();
        }
    }

    /**
     * Static so that it holds no implicit reference to the fragment. It is built with the
     * no-argument Handler constructor, so it posts to the looper of the thread that creates the
     * fragment.
     */
    static class MyHandler extends Handler {
        WeakReference weakReference;

        public MyHandler(Fragment pickFragment) {
            this.weakReference = new WeakReference(pickFragment);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
