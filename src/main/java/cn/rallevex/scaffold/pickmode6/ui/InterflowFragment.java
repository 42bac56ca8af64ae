/*
 * Shows a paged, pull-to-refresh list of orders waiting to be combined, opens an order's detail on
 * tap, and sends scanned codes to the server, then acts on the SKUs it returns. refreshData fills
 * waitingCombineOrderList in place, and the adapter reads that same list. The fields pageNo and
 * isRefresh are set by the pull handler or the load-more listener and read in the response
 * callback to choose between replacing and appending. Scans arrive through EventBus only while the
 * fragment is visible. A single-SKU scan records scanOrderId, which a later
 * PdaToInterflowDetailEvent uses to open the detail.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.DispatchInfraRedEvent;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.listener.PdaToInterflowDetailEvent;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.pickmode6.adapter.InterflowOrderAdapter;
import cn.rallevex.scaffold.pickmode6.model.ConfluenceOrderInfoDetail;
import cn.rallevex.scaffold.pickmode6.model.ConfluenceOrderInfoDetailResult;
import cn.rallevex.scaffold.pickmode6.model.FinishPackageOrderResult;
import cn.rallevex.scaffold.pickmode6.model.HeaderTitle;
import cn.rallevex.scaffold.pickmode6.model.ScanSkuResult;
import cn.rallevex.scaffold.pickmode6.model.ScanSkuVO;
import cn.rallevex.scaffold.pickmode6.model.StorageSku;
import cn.rallevex.scaffold.pickmode6.model.WaitingCombineOrder;
import cn.rallevex.scaffold.pickmode6.model.WaitingOrderCombineResult;
import cn.rallevex.scaffold.pickmode6.model.WaitingOrderCombineVO;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.stockmanager.listener.MyListener;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.ViewGetter;
import com.qw.curtain.lib.shape.RoundShape;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Setup order: initView binds the views, then onActivityCreated registers for events, builds the
 * adapter and refreshes if the fragment is already visible. After isInitFinished is set,
 * setUserVisibleHint refreshes on each later visibility change.
 */
public class InterflowFragment extends BaseFragment {

    /**
     * These three views are bound in initView and used without null checks everywhere else, so
     * they must be bound before onActivityCreated runs.
     */
    ListView mlistview;
    PtrFrameLayout ptrFrameLayout;
    View emptyDataLayout;

    /**
     * Next page to request. onRefreshBegin resets it to 1, and it only advances when a response
     * brings a full page.
     */
    private int pageNo = 1;
    /**
     * Each response's row count is compared with this value to tell whether more pages may remain.
     */
    private int pageSize = CommonUtils.getPageSize(10);
    /**
     * True for a pull refresh, which replaces the list, and false for load more, which appends.
     * The callback reads it when the response arrives, not when the request was sent.
     */
    private boolean isRefresh;
    /**
     * setUserVisibleHint can run before the views exist, so refreshing and writing the preference
     * wait until this is true.
     */
    private boolean isInitFinished = false;
    private InterflowOrderAdapter interflowOrderAdapter;

    /**
     * This same instance is handed to the adapter, so it is only cleared or appended to, never
     * reassigned.
     */
    private List<WaitingCombineOrder> waitingCombineOrderList = new ArrayList<>();
    InterflowScanDialog interflowScanDialog;
    MutiProductOptDialog mutiProductDialog;
    /**
     * Used only to post the delayed guide. onDestroy sets it to null, which is why
     * showGuideInInterflowListItem checks it first.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Stays 0 until a scan matches exactly one SKU; it then holds that result's orderId.
     */
    long scanOrderId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interflow;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // re-created activity from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set before the first refresh so that any later visibility change also refreshes.
        isInitFinished = true;

        initRefresh();
        // A tap looks up the order at that row and requests its detail by orderId.
        interflowOrderAdapter = new InterflowOrderAdapter(waitingCombineOrderList, new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                getOrerDetail(waitingCombineOrderList.get(position).orderId);
            }
        });
        mlistview.setAdapter(interflowOrderAdapter);

        assginListener2Views();
        setEmptyDataLayoutEnable(true);
        // If the fragment is already visible here, the earlier visibility change came before
        // isInitFinished and skipped the refresh, so it happens now.
        if (getUserVisibleHint()) {
            autoRefresh();
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        ptrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptrFrameLayout);
        mlistview = (ListView) rootView.findViewById(R.id.mlistview);
        emptyDataLayout = rootView.findViewById(R.id.emptyDataLayout);


    }

    @Subscribe
    public void onEvent(DispatchInfraRedEvent event) {
        // Only the visible fragment reacts, so a scan posted to the bus is handled here only while
        // this list is in front. The value 1 marks a first scan; 2 is used after a choice in the
        // multi-product dialog.
        if (event != null && getUserVisibleHint()) {
            pdaScanSkuImpl(event.code, 1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any exception while writing the preference is only printed, so a visibility change never
        // crashes the fragment.
        try {
            if (isVisibleToUser) {
                if (isInitFinished) {
                    // Records under this key whether the fragment is currently in front.
                    SharePreferencesUtils.writeBooleanConfig("key_is_in_interflowfragment", true, SSApplication.getInstance().getApplicationContext());
                    //可见的时候刷新数据
                    autoRefresh();
                }
            } else {
                if (isInitFinished) {
                    SharePreferencesUtils.writeBooleanConfig("key_is_in_interflowfragment", false, SSApplication.getInstance().getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests page pageNo of waiting orders, then updates the list, the empty view and the
     * load-more state according to isRefresh and the response.
     */
    private void refreshData() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryWaitingOrderCombine(pageNo, pageSize), WaitingOrderCombineResult.class, new HttpRequestCallBack<WaitingOrderCombineResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WaitingOrderCombineResult o) {
                // Stops whichever indicator started this request: the pull header for a refresh,
                // the footer for load more.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                // Only code 0 changes the list. A null response does nothing beyond stopping the
                // indicator.
                if (o != null && o.code == 0) {
                    WaitingOrderCombineVO combineVO = o.result;
                    if (combineVO != null) {
                        //红点显示
                        EventBus.getDefault().post(new RedDotEvent(7, combineVO.totalCount));
                        List<WaitingCombineOrder> resultList = combineVO.resultList;
                        if (resultList != null && resultList.size() > 0) {
                            setEmptyDataLayoutEnable(false);
                            if (isRefresh) {
                                // On refresh the old rows are dropped before the new page is
                                // added. On load more the page is simply appended.
                                if (waitingCombineOrderList.size() > 0) {
                                    waitingCombineOrderList.clear();
                                }
                            }
                            waitingCombineOrderList.addAll(resultList);
                            interflowOrderAdapter.notifyDataSetChanged();

                            // A short page is the last one. For example, with pageSize 10 a
                            // refresh returning 4 rows leaves 4 in total, so load more is turned
                            // off. A load more returning 3 rows after 10 gives 13 in total, so
                            // load more stays on and shows no more data.
                            if (resultList.size() < pageSize) {
                                if (waitingCombineOrderList.size() <= 5) {
                                    ptrFrameLayout.setLoadMoreEnable(false);
                                } else {
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                }
                            } else {
                                // A full page means more may exist. For example, page 1 returning
                                // 10 rows moves pageNo to 2 for the next loadMore.
                                pageNo++;
                                ptrFrameLayout.setLoadMoreEnable(true);
                            }

                            //显示新手流程
                            showGuideInInterflowListItem();
                        } else {
                            // An empty page on refresh empties the list and shows the empty view.
                            // On load more it only marks the end, and the rows already loaded
                            // stay.
                            if (isRefresh) {
                                if (waitingCombineOrderList.size() > 0) {
                                    waitingCombineOrderList.clear();
                                    interflowOrderAdapter.notifyDataSetChanged();
                                }
                                setEmptyDataLayoutEnable(true);
                                ptrFrameLayout.setLoadMoreEnable(false);
                            } else {
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            }
                        }

                    } else {
                        // A success with a null result is treated like an empty page, except that
                        // load more is switched off when 5 or fewer rows are loaded.
                        if (isRefresh) {
                            if (waitingCombineOrderList.size() > 0) {
                                waitingCombineOrderList.clear();
                                interflowOrderAdapter.notifyDataSetChanged();
                            }
                            setEmptyDataLayoutEnable(true);
                            ptrFrameLayout.setLoadMoreEnable(false);
                        } else {
                            if (waitingCombineOrderList.size() <= 5) {
                                ptrFrameLayout.setLoadMoreEnable(false);
                            } else {
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            }
                        }
                    }
                } else if (o != null) {
                    // A non-zero code leaves the list unchanged and only shows the message.
                    AlertToast(o.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // On failure the indicator stops and the list is left as it was.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(strMsg);
            }
        });
    }

    private void initRefresh() {
        // Load more starts off and is only turned on by a response, so it cannot fire before the
        // first page arrives.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // pageNo is reset before the request, so a refresh always starts again from the
                // first page.
                pageNo = 1;
                refreshData();
            }

            // Bases the pull check on mlistview instead of the content view passed in.
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return super.checkCanDoRefresh(frame, mlistview, header);
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // pageNo is left as the last full page set it, so this requests the following
                // page.
                isRefresh = false;
                refreshData();
            }
        });
    }


    private void assginListener2Views() {

    }

    /**
     * Requests one order's detail behind a progress dialog. descCode 30 and code 41023 both show
     * the server message in a dialog whose buttons refresh the list. Any other success opens
     * ConfluenceDetailActivity, and other codes are shown as a toast.
     */
    private void getOrerDetail(long orderId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryOrderInfoByOrderId(orderId), ConfluenceOrderInfoDetailResult.class, new HttpRequestCallBack<ConfluenceOrderInfoDetailResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ConfluenceOrderInfoDetailResult o) {
                hideProgressDialog();
                if (o != null) {
                    if (o.code == 0) {
                        // If the result or its headerTitle is null, only the progress dialog is
                        // hidden.
                        if (o.result != null && o.result.headerTitle != null) {
                            if (o.result.headerTitle.descCode == 30) {
                                new CommonDialog(getActivity(), o.msg, "确定", new DialogTwoBtnInterface() {
                                    @Override
                                    public void leftBtnInterface() {
                                        autoRefresh();
                                    }

                                    @Override
                                    public void rightBtnInterface() {
                                        autoRefresh();
                                    }
                                }).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ConfluenceDetailActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("persistTime", o.result.persistTime);
                                // The whole detail object travels as an extra, so its type must be
                                // Serializable or Parcelable for this putExtra to compile.
                                intent.putExtra("orderInfoDetail", o.result);
                                startActivity(intent);
                            }
                        }
                    } else if (o.code == 41023) {
                        new CommonDialog(getActivity(), o.msg, "确定", new DialogTwoBtnInterface() {
                            @Override
                            public void leftBtnInterface() {
                                autoRefresh();
                            }

                            @Override
                            public void rightBtnInterface() {
                                autoRefresh();
                            }
                        }).show();
                    } else {
                        AlertToast(o.msg);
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
     * 扫码
     */
    private void pdaScanSkuImpl(String code, int scanType) {
        // Sends a scanned code together with its scanType and branches on how many stored SKUs
        // come back. An empty or null SKU list does nothing after the progress dialog is hidden.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.pdaScanSku(code, scanType), ScanSkuResult.class, new HttpRequestCallBack<ScanSkuResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ScanSkuResult o) {
                hideProgressDialog();
                if (o.code == 0) {
                    ScanSkuVO scanSkuVO = o.result;
                    if (scanSkuVO != null) {
                        List<StorageSku> storageSkuList = scanSkuVO.storageSkuList;
                        if (storageSkuList != null && !storageSkuList.isEmpty()) {
                            // With several matching SKUs, the user picks one in a dialog, and the
                            // picked value is sent back through this same method with scanType 2.
                            // It then returns here with, normally, a single match.
                            if (storageSkuList.size() > 1) {
                                mutiProductDialog = new MutiProductOptDialog(getActivity(), code, storageSkuList, new MyListener() {
                                    @Override
                                    public void onHandle(Object t) {
                                        // The picked value is turned into a string, so the request
                                        // carries its text form whatever type the dialog passes.
                                        pdaScanSkuImpl(String.valueOf(t), 2);
                                    }
                                });
                                mutiProductDialog.show();
                            } else {
                                //刷新列表
                                autoRefresh();

                                // Saved so that a later PdaToInterflowDetailEvent can open this
                                // order's detail.
                                scanOrderId = scanSkuVO.orderId;
                                // The scan dialog is built once and reused; later scans only swap
                                // in the new scan result.
                                if (interflowScanDialog == null) {
                                    interflowScanDialog = new InterflowScanDialog(getActivity(), scanSkuVO, new MyListener() {
                                        @Override
                                        public void onHandle(Object t) {
                                            // This cast needs the dialog to pass a Long; any other
                                            // type throws here.
                                            long orderId = (long) t;
                                            orderCombineFinish(orderId);
                                        }
                                    });
                                } else {
                                    interflowScanDialog.updateScanSkuVO(scanSkuVO);
                                }

                                // A dialog already on screen is dismissed and shown again with the
                                // updated result.
                                if (interflowScanDialog.isShowing()) {
                                    interflowScanDialog.dismiss();
                                }
                                interflowScanDialog.show();
                            }
                        }
                    }
                } else {
                    // On an error code, a scan dialog left open from an earlier scan is closed so
                    // it does not show an outdated order.
                    if (interflowScanDialog != null && interflowScanDialog.isShowing()) {
                        interflowScanDialog.dismiss();
                    }
                    AlertToast(o.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                // On network failure the open scan dialog is closed in the same way before the
                // message is shown.
                if (interflowScanDialog != null && interflowScanDialog.isShowing()) {
                    interflowScanDialog.dismiss();
                }
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Only switches visibility; the list view itself stays as it is.
     */
    private void setEmptyDataLayoutEnable(boolean enable) {
        if (enable) {
            emptyDataLayout.setVisibility(View.VISIBLE);
        } else {
            emptyDataLayout.setVisibility(View.GONE);
        }
    }

    // 自动刷新
    public void autoRefresh() {
        // Calling the layout's autoRefresh runs onRefreshBegin, which sets isRefresh and resets
        // pageNo. Posting on the view defers this by 300 ms onto the UI thread.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Subscribe
    public void onEvent(PdaToInterflowDetailEvent event) {
        // Does nothing until a single-SKU scan has set scanOrderId above 0.
        if (scanOrderId > 0) {
            getOrerDetail(scanOrderId);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onActivityCreated so no event reaches a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Drops the pending guide runnable. After this, mHandler is null and the guide is no
        // longer scheduled.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * 合单完成
     */
    private void orderCombineFinish(long orderId) {
        // The value 20 is passed to the request as it stands.
        RequestEntity requestEntity = PlatformNetRequest.orderCombineFinish(orderId, 20);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, FinishPackageOrderResult.class, new HttpRequestCallBack<FinishPackageOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(FinishPackageOrderResult result) {
                hideProgressDialog();
                // On code 0, a delivery result with code 2 first opens a Flutter page, passing
                // orderInfoSet as JSON under orderInfoList. In every code-0 case the message is
                // shown, the scan dialog is closed and the list refreshes.
                if (result.code == 0) {
                    if (result.result != null && result.result.deliveryCoalitionResult != null) {
                        if (result.result.deliveryCoalitionResult.code == 2) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("orderInfoList", GsonUtil.objectToJson(result.result.deliveryCoalitionResult.orderInfoSet));
                            PageRouter.openPageByUrl(getActivity(), "openPage://flutterPageSelectDeliveryChannel", map);
                        }
                    }
                    ToastUtil.show(result.msg);

                    if (interflowScanDialog != null && interflowScanDialog.isShowing()) {
                        interflowScanDialog.dismiss();
                    }
                    //刷新列表
                    autoRefresh();
                } else {
                    // On any other code only the message is shown; the scan dialog stays open.
                    ToastUtil.show(result.msg);
                }

            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 显示新用户引导
     */
    private void showGuideInInterflowListItem() {
        // The same key is saved as shown in onShow below, so the guide is marked as displayed once
        // it appears.
        boolean isShowGuide = CommonUtils.isShowGuide("key_guide_mode6_startinterflow");
        if (isShowGuide && mHandler != null) {

            // With no rows there is no first row to point at, so no guide is scheduled.
            if (waitingCombineOrderList == null || waitingCombineOrderList.size() <= 0) {
                return;
            }
            // Waits 600 ms, then posts to the list so the rows have been laid out before the first
            // row is looked up.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mlistview.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Takes the view at position 0. If it is not available, the guide
                                // is skipped for this page.
                                View roundView = ViewGetter.getFromAdapterView(mlistview, 0);
                                if (roundView == null) {
                                    return;
                                }
                                View interFlowBtn = roundView.findViewById(R.id.interFlowBtn);

                                Curtain curtainHelp = new Curtain(InterflowFragment.this);
                                // Highlights interFlowBtn with a round shape of 20 dp radius over
                                // the colour value as written, and blocks the back key while the
                                // guide is up.
                                curtainHelp.setCancelBackPressed(true)
                                        .setCurtainColor(-2146694132)
                                        .withShape(interFlowBtn, new RoundShape(DPPXUtils.dip2px(SSApplication.getInstance(), 20)))
                                        .setTopView(R.layout.layout_curtain_fullscreen_click)
                                        .setCallBack(new Curtain.CallBack() {
                                            @Override
                                            public void onShow(IGuide iGuide) {

                                                try {
                                                    CommonUtils.saveGuideState("key_guide_mode6_startinterflow", true);

                                                    // The hint is placed inside layout11 of the guide's
                                                    // top view, 20 dp below the button's top edge on
                                                    // screen, aligned right, and sized 235 by 40 dp.
                                                    RelativeLayout rel11 = (RelativeLayout) iGuide.findViewByIdInTopView(R.id.layout11);
                                                    int[] locationTemp2 = new int[2];

                                                    interFlowBtn.getLocationOnScreen(locationTemp2);
                                                    int y = locationTemp2[1];

                                                    TextView tips2 = new TextView(getActivity());
                                                    tips2.setText("请点击\"合流\"按钮开始合流");
                                                    tips2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.white));
                                                    tips2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                                    RelativeLayout.LayoutParams layoutParams = null;

                                                    tips2.setBackgroundResource(R.drawable.bg_guide_hint_right);
                                                    tips2.setPadding(DPPXUtils.dip2px(SSApplication.getInstance(), 10), DPPXUtils.dip2px(SSApplication.getInstance(), 5),
                                                            DPPXUtils.dip2px(SSApplication.getInstance(), 10), 0);
                                                    tips2.setGravity(Gravity.CENTER_VERTICAL);

                                                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    layoutParams.topMargin = y + DPPXUtils.dip2px(SSApplication.getInstance(), 20);

                                                    layoutParams.rightMargin = DPPXUtils.dip2px(SSApplication.getInstance(), 5);
                                                    layoutParams.width = DPPXUtils.dip2px(SSApplication.getInstance(), 235);
                                                    layoutParams.height = DPPXUtils.dip2px(SSApplication.getInstance(), 40);
                                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                    tips2.setLayoutParams(layoutParams);
                                                    rel11.addView(tips2);
                                                    // A tap anywhere on that layout closes the guide.
                                                    rel11.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            iGuide.dismissGuide();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // Any failure while building the hint is only
                                                    // printed, leaving the guide without its text.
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

    /**
     * Static, so it keeps no hidden reference to the fragment, and the fragment itself is held
     * only through a weak reference. handleMessage has no body, so the handler serves only for
     * postDelayed.
     */
    static class MyHandler extends Handler {
        WeakReference weakReference;

        public MyHandler(Fragment fragment) {
            this.weakReference = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }
}
