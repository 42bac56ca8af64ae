/*
 * Shows a pull-to-refresh list of orders waiting to be grabbed, backed by WaitGetOrderPickVm,
 * which owns the list and the query and grab calls. The view model reports back through
 * handleEvent with integer event types that end refreshes, show toasts, redraw the list, open
 * screens and raise dialogs. Sort, filter and store-change notifications arrive as EventBus events
 * and are kept in fields that each later list query passes along. Order matters: onCreateView
 * builds the binding and adapter, onActivityCreated registers on EventBus, installs the refresh
 * handler, marks init finished and starts the first load, visibility changes reload only after
 * that, and onDestroy unregisters and clears the handler.
 */
package cn.rallevex.scaffold.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.rallevex.scaffold.activity.FilterActivity;
import cn.rallevex.scaffold.adapter.GrabOrderAdapterNew;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.FragmentGrabOrderNewBinding;
import cn.rallevex.scaffold.entity.NormalEntity;
import cn.rallevex.scaffold.entity.OrderCondition;
import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.ChangeStoreEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.listener.OpenFilterEvent;
import cn.rallevex.scaffold.listener.ScrollToTopEvent;
import cn.rallevex.scaffold.listener.SortListEvent;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;
import cn.rallevex.scaffold.pickorder.window.SuspendOrderActivity;
import cn.rallevex.scaffold.widget.CommonDialog;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.ViewGetter;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 抢单列表
 */
public class GrabOrderFragmentNew extends BaseFragment<WaitGetOrderPickVm> {

    /**
     * Built over viewModel.waitGetOrderList and redrawn only from handleEvent, so changes the view
     * model makes to that list show up after event 10008 or 10019.
     */
    private GrabOrderAdapterNew mAdapter;
    private FragmentGrabOrderNewBinding mBinding;
    /**
     * Both dialogs are created lazily on first use and then reused; onDestroy nulls them so a
     * later instance builds fresh ones.
     */
    private CommonDialog commonDialog = null;
    private CommonDialog firstOrderDialog = null;
    /**
     * Set only at the end of onActivityCreated; setUserVisibleHint checks it so a visibility
     * change that arrives before the binding and refresh handler exist does not touch them.
     */
    private boolean isInitFinished = false;
    /**
     * The value -1 together with empty skuCategoryIds and channelIds means no filter is active,
     * which is the exact test onEvent(FilterOptionsEvent) uses to pick the icon.
     */
    private int isTimeOut = -1;
    private String skuCategoryIds = "";
    private String channelIds = "";
    /**
     * True while this page is visible; passed to viewModel.queryOrderAmount on every refresh.
     */
    private boolean isTop = false;
    /**
     * Carries the delayed message 0 and the guide's delayed runnable; onDestroy sets it to null,
     * so it must not be used after that.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * 新用户首单位置
     */
    private int firstOrderPosition = -1;
    /**
     * Set by a store change and cleared in onActivityCreated; while true, setUserVisibleHint
     * ignores every visibility change.
     */
    private boolean ischange = false;
    /**
     * 排序方式
     */
    private int sortType = 0;

    /**
     * 创建ViewModel
     */
    @Override
    protected WaitGetOrderPickVm initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned for its whole
        // lifetime.
        return ViewModelProviders.of(this).get(WaitGetOrderPickVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, 使用dataBinding
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_grab_order_new, container, false);
        // Hands the view model to the layout so its bindings can read the observable fields; this
        // must happen before initView reads viewModel.
        mBinding.setVariable(10, viewModel);
        // initView dereferences mBinding, so it can only run after inflation.
        initView();
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Offers the start-work dialog when not working and a store with a station number is
        // selected.
        changeFragmentAction();
        initRefresh();
        isInitFinished = true;
        //加载数据
        autoRefresh();
        startQueryOrderAmount(0);
        // Clears the store-change flag so visibility changes reload the list again.
        ischange = false;
        isTop = true;
    }

    private void initView() {
        mBinding.mlistview.setEmptyView(mBinding.emptyDataLayout);
        viewModel.isShowHandUpOrderView.set(false);
        // The adapter callback checks in order: index in range, working flag, per-position limit,
        // then whether this is a first order.
        mAdapter = new GrabOrderAdapterNew(getActivity(), viewModel.waitGetOrderList, new OnWaitingOrderClickListener() {
            @Override
            public void grabOrder(int position) {
                // An index beyond the current list, for instance after the list shrank, is ignored
                // without feedback.
                if (viewModel.waitGetOrderList != null && position < viewModel.waitGetOrderList.size()) {
                    if (isWorking()) {
                        // With limitOrderCount 3, positions 0 to 2 pass and position 3 shows the
                        // limit toast.
                        boolean canTakingOrder = checkIsOrderTaking(position);
                        if (!canTakingOrder) {
                            alertToast(R.string.order_taking_limit_hint);
                            return;
                        }
                        WaitingForOrder waitingForOrder = viewModel.waitGetOrderList.get(position);
                        if (waitingForOrder != null) {
                            // First orders need confirmation; the index is stored in a field
                            // because the dialog is built once and reads it when confirmed.
                            if (waitingForOrder.firstOrderFlag == 1) {
                                firstOrderPosition = position;
                                showFirstOrderAlertDialog();
                            } else {
                                viewModel.grabOrder(waitingForOrder.groupageOrderId, true);
                            }
                        }
                    } else {
                        showWorkOnAlertDialog();
                    }
                }

            }

            @Override
            public void grabOrderImmediately(int position) {
            }
        });
        mBinding.mlistview.setAdapter(mAdapter);
        assginListener();
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        // Only raises the flag; no reload happens here.
        ischange = true;
    }

    /**
     * 初始化显示
     */
    private void initRefresh() {
        //不开启上拉加载功能
        mBinding.ptrFrameLayout.setLoadMoreEnable(false);
        // Stops horizontal drags from being taken as a pull.
        mBinding.ptrFrameLayout.disableWhenHorizontalMove(true);
        mBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, including the one started by autoRefresh, goes through refreshData,
                // which restarts at page 1.
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the list view instead of the given content, so a pull starts only when
                // the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, mBinding.mlistview, header);
            }
        });

        mBinding.ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // A false isRefresh makes event 10009 call loadMoreComplete instead of
                // refreshComplete; pageIndex is not reset here, unlike refreshData.
                viewModel.isRefresh = false;
                viewModel.queryWaitingOrderList(sortType, isTimeOut, skuCategoryIds, channelIds);
            }
        });

    }

    /**
     * 设置为自动刷新状态
     */
    public void autoRefresh() {
        // Posted on the frame layout's queue; each call queues its own runnable, and isRefresh is
        // set just before the frame starts onRefreshBegin.
        mBinding.ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.isRefresh = true;
                mBinding.ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    /**
     * 设置事件监听
     */
    private void assginListener() {
        mBinding.orderHandUpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the suspended-order screen from the hand-up bar.
                Intent intent = new Intent(getActivity(), SuspendOrderActivity.class);
                startActivity(intent);
            }
        });
    }

    private void gopicking() {
        // The picking flag is written to shared preferences before the picking screen starts.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        Intent intent = new Intent(getActivity(), PickingActivityNew.class);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    protected void alertToast(int msg) {
        // Resolves the string resource id before showing it.
        ToastUtil.show(getString(msg));
    }

    protected void alertToast(String msg) {
        ToastUtil.show(msg);
    }

    private void refreshData() {
        viewModel.isRefresh = true;
        // Together with isRefresh true this makes the query replace the list from its first page.
        viewModel.pageIndex = 1;
        viewModel.queryWaitingOrderList(sortType, isTimeOut, skuCategoryIds, channelIds);
        // The order amount is requested alongside the list on each refresh.
        viewModel.queryOrderAmount(isTop);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The whole visibility handling is skipped while a store change is pending.
        if (!ischange) {
            if (isVisibleToUser) {
                isTop = true;
                // Before init only isTop changes; the first load is left to onActivityCreated.
                if (isInitFinished) {
                    autoRefresh();
                    startQueryOrderAmount(0);
                    ((AppMainActivity)getActivity()).isShowSuspendView(isVisibleToUser);
                    changeFragmentAction();
                }
            } else {
                isTop = false;
                // Drops a pending message 0 so it does not fire while the page is hidden.
                mHandler.removeMessages(0);
                if (isInitFinished) {
                    ((AppMainActivity)getActivity()).isShowSuspendView(isVisibleToUser);
                }
                Log.i("setUserVisibleHint", "false");
            }
        }
    }

    private void changeFragmentAction() {

        //未上班状态，且有门店信息
        if (!isWorking() && CommonUtils.getSelectedStoreInfo() != null
                && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
            showWorkOnAlertDialog();
        }
    }

    private void startQueryOrderAmount(long delay) {
        // Message 0 after delay milliseconds; setUserVisibleHint(false) and onDestroy remove it.
        mHandler.sendEmptyMessageDelayed(0, delay);
    }

    private boolean isWorking() {
        // Defaults to false when the key is absent, so a device with no stored state counts as not
        // working.
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    private void showWorkOnAlertDialog() {

        String msg = "您要开始上班了吗？\n上班后才能开始接单拣货哦~";
        String negBtn = "不上班";
        String posBtn = "上班";
        // Built once, with the activity current at the first call.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), msg, negBtn, posBtn, new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // Only the right button acts, asking the view model to set working status 1;
                    // the left button only closes the dialog.
                    viewModel.updateWorkingStatus(1);
                }

                @Override
                public void leftBtnInterface() {

                }
            });
        }

        // Avoids showing the same dialog twice.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    private void showFirstOrderAlertDialog() {
        if (firstOrderDialog == null) {
            String msg = "该用户第一次享受您的服务，请给他留个好印象吧！";
            // Single-button variant whose confirm grabs the order at firstOrderPosition.
            firstOrderDialog = new CommonDialog(getActivity(), msg, "确定", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // The index is checked against the current list again, because the list may
                    // have changed since the dialog opened.
                    if (viewModel.waitGetOrderList.size() > 0 && firstOrderPosition >= 0 && firstOrderPosition < viewModel.waitGetOrderList.size()) {
                        WaitingForOrder waitingForOrder = viewModel.waitGetOrderList.get(firstOrderPosition);
                        if (waitingForOrder != null) {
                            viewModel.grabOrder(waitingForOrder.groupageOrderId, true);
                        }
                    }
                }

                @Override
                public void leftBtnInterface() {

                }
            });
            firstOrderDialog.setCancelable(true);
            firstOrderDialog.setCanceledOnTouchOutside(true);
        }

        if (!firstOrderDialog.isShowing()) {
            firstOrderDialog.show();
        }
    }


    @Subscribe
    public void onEvent(SortListEvent event) {
        // The new sort is kept for every later query and the list reloads at once.
        sortType = event.sortType;
        autoRefresh();
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // Jumps to the first row only when rows exist and the adapter is attached.
        if (viewModel.waitGetOrderList != null) {
            if (viewModel.waitGetOrderList.size() > 0) {
                if (mBinding.mlistview.getAdapter() != null) {
                    mBinding.mlistview.setSelection(0);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(OpenFilterEvent event) {
        // The filter screen itself is opened from handleEvent's 10017 branch, not here.
        viewModel.querySkuCategorys();
    }

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        // Stores the filter without reloading; for example -1 with both ids empty shows the normal
        // icon, while any set value shows the active one.
        isTimeOut = event.isTimeOut;
        skuCategoryIds = event.skuCategoryIds;
        channelIds = event.channelIds;
        if (isTimeOut == -1 && TextUtils.isEmpty(skuCategoryIds) && TextUtils.isEmpty(channelIds)) {
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        } else {
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }


    /**
     * Static and holding the fragment weakly, so pending messages do not keep the fragment alive.
     */
    static class MyHandler extends Handler {
        WeakReference<GrabOrderFragmentNew> weakReference;

        public MyHandler(Fragment fragment) {
            // The cast means any fragment other than GrabOrderFragmentNew throws
            // ClassCastException here.
            weakReference = new WeakReference<>((GrabOrderFragmentNew) fragment);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        commonDialog = null;
        firstOrderDialog = null;
        // Removes pending messages and the guide runnable before the handler is dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view, Bundle bundle) {

    }

    /**
     * 是否能抢单（按抢单位置判断）
     * 限制数为0时不限制；否则位置在限制数以内返回true，否则false
     */
    private boolean checkIsOrderTaking(int index) {
        // A limit of 0 means no restriction.
        if (viewModel.limitOrderCount == 0) {
            return true;
        }
        // Positions are zero-based, so a limit of N allows the first N rows.
        return index < viewModel.limitOrderCount;
    }

    @Override
    protected void handleEvent(BaseEventParam event) {
        if (null == event) {
            return;
        }
        // isRefresh, set by refreshData or loadMore, chooses which completion to signal.
        if (event.type == 10009) {//结束刷新或加载更多
            if (viewModel.isRefresh) {
                mBinding.ptrFrameLayout.refreshComplete();
            } else {
                mBinding.ptrFrameLayout.loadMoreComplete(true);
            }
        } else if (event.type == 10001) {//显示提示
            alertToast((String) event.param);
        } else if (event.type == 10011) {//显示加载更多
            mBinding.ptrFrameLayout.setLoadMoreEnable(true);
        } else if (event.type == 10012) {//没有数据
            mBinding.ptrFrameLayout.setNoData();
        } else if (event.type == 10013) {//没有更多数据
            mBinding.ptrFrameLayout.setNoMoreData();
        } else if (event.type == 10008) {//更新数据
            // After each data update the first-row guide is considered.
            mAdapter.notifyDataSetChanged();
            showGuideInGrabOrderListItem();
        } else if (event.type == 10019) {//显示空界面
            mAdapter.notifyDataSetInvalidated();
        } else if (event.type == 10014) {//刷新数据
            refreshData();
        } else if (event.type == 10015) {//跳转到捡货
            gopicking();
        } else if (event.type == 10016) {//延时查询订单数量
            // The param must be a boxed Long; any other type throws ClassCastException on
            // unboxing.
            startQueryOrderAmount((long) event.param);
        } else if (event.type == 10006) {//挂起订单数量
            // The param must be a boxed Integer.
            int amount = (int) event.param;
            if (amount > 0) {
                viewModel.isShowHandUpOrderView.set(true);
                // An amount of 3 shows "3"; zero or a negative value hides the bar and clears the
                // text.
                mBinding.delayOrderTips.setText(amount + "");
            } else {
                viewModel.isShowHandUpOrderView.set(false);
                mBinding.delayOrderTips.setText("");
            }
        } else if (event.type == 10017) {//打开筛选页
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, FilterActivity.class);
                if (event.param != null) {
                    intent.putExtra("OrderCondition", (OrderCondition) event.param);
                }
                // The current filter goes along so the filter screen starts from it.
                intent.putExtra("isTimeOut", isTimeOut);
                intent.putExtra("skuCategoryIds", skuCategoryIds);
                intent.putExtra("channelIds", channelIds);
                // Brings an existing filter screen to the front instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        } else if (event.type == 10021) {//抢单确认弹窗
            final Activity activity = getActivity();
            if (activity != null) {
                // arg1 becomes the dialog text and arg2 the order id passed to grabOrder with
                // false.
                NormalEntity normalEntity = event.param != null ? (NormalEntity) event.param : null;
                if (normalEntity != null) {
                    new CommonDialog(activity, normalEntity.arg1 + "", "取消", "确定", new DialogTwoBtnInterface() {
                        @Override
                        public void leftBtnInterface() {
                            // Both buttons report a click event, cancel and confirm under
                            // different keys.
                            JDMAReporter.sendJDPointClick("appTentimeCancel");
                        }

                        @Override
                        public void rightBtnInterface() {
                            viewModel.grabOrder(normalEntity.arg2 + "", false);
                            JDMAReporter.sendJDPointClick("appTentimeConfirm");
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * 新手引导：提示点击列表首项的接单按钮
     */
    private void showGuideInGrabOrderListItem() {
        // Shown while CommonUtils reports this key as not yet shown; the state is saved in onShow,
        // so a guide that fails before showing is offered again on the next update.
        boolean isShowGuide = CommonUtils.isShowGuide("key_guide_mode1_graborder");
        if (isShowGuide) {
            // The 600 ms delay plus the list post give the first row time to be laid out.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewModel != null && viewModel.waitGetOrderList != null && viewModel.waitGetOrderList.size() > 0) {
                        mBinding.mlistview.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Returns the row for adapter position 0; when it is not laid
                                    // out yet the guide is skipped.
                                    final View item = ViewGetter.getFromAdapterView(mBinding.mlistview, 0);
                                    if (item == null) {
                                        return;
                                    }
                                    View view = item.findViewById(R.id.grabOrder);
                                    new Curtain(GrabOrderFragmentNew.this)
                                            .setCancelBackPressed(true)
                                            .withPadding(view, 1)
                                            .setTopView(R.layout.layout_curtain_fullscreen_click)
                                            .setCallBack(new Curtain.CallBack() {
                                                @Override
                                                public void onShow(final IGuide iGuide) {
                                                    try {
                                                        // Marks the guide as shown the moment it appears.
                                                        CommonUtils.saveGuideState("key_guide_mode1_graborder", true);
                                                        RelativeLayout relativeLayout = (RelativeLayout) iGuide.findViewByIdInTopView(R.id.layout11);
                                                        View grabOrderView = item.findViewById(R.id.grabOrder);
                                                        int[] TempCoord = new int[2];
                                                        // The hint sits below the button: with the button
                                                        // top at 400 px and a density of 2, topMargin is 400
                                                        // plus 40, so 440 px.
                                                        grabOrderView.getLocationOnScreen(TempCoord);

                                                        TextView textView = new TextView(getActivity());
                                                        textView.setText("点击\"接单\"按钮");
                                                        textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                                        textView.setBackgroundResource(R.drawable.bg_guide_hint_right);
                                                        textView.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10), DPPXUtils.dip2px(SSApplication.getInstance(), 5), DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0);
                                                        textView.setGravity(Gravity.CENTER_VERTICAL);
                                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                        layoutParams.topMargin = (TempCoord[1]) + DPPXUtils.dip2px(SSApplication.getInstance(), 20);
                                                        // The right margin is 30 raw pixels, not converted
                                                        // from dp like the other sizes.
                                                        layoutParams.rightMargin = 30;
                                                        layoutParams.width = DPPXUtils.dip2px(SSApplication.getInstance(), 150);
                                                        layoutParams.height = DPPXUtils.dip2px(SSApplication.getInstance(), 40);
                                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                        textView.setLayoutParams(layoutParams);
                                                        relativeLayout.addView(textView);

                                                        // Tapping anywhere in the top view closes the guide.
                                                        relativeLayout.setOnClickListener(new View.OnClickListener() {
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
                        });

                    }
                }
            }, 600);
        }
    }

    @Override
    protected void handleMockHttpEvent(String api) {
        // Logs every mock api name, including empty ones.
        LogUtils.d("GrabOrderFragmentNew handleMockHttpEvent ", "functionId = " + api);
        if (TextUtils.isEmpty(api)) {
            return;
        }
        // Only the waiting-order query name triggers a reload.
        if ("orderGoodsService/queryGroupageWaitingOrders".equals(api)) {
            autoRefresh();
        }
    }
}
