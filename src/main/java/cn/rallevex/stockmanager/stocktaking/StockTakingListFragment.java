/*
 * Shows a paged list of stock-taking orders inside a pull-to-refresh frame, loading pages from the
 * web API either as a status-filtered query or as a keyword search. Hosts call setData with a
 * status code and checkbox values, or with search text; depending on isOpenRefresh, that either
 * goes through the frame's refresh handler or queries page 1 directly. Refresh and load-more share
 * queryStockTakingOrderList, where isRefresh and pageNo decide whether a response replaces or
 * extends orderList, the list the adapter shows. Row callbacks either confirm and cancel an order,
 * then refresh, or open the order's detail page with request code 11.
 */
package cn.rallevex.stockmanager.stocktaking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.StockTakingOrderDTO;
import cn.rallevex.stockmanager.entity.StockTakingOrderResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;

import java.util.ArrayList;
import java.util.List;

public class StockTakingListFragment extends BaseFragment {

    /**
     * Both views are bound in initView, so methods that touch ptrFrameLayout need the view to
     * exist first.
     */
    ListView listView;
    PtrClassicFrameLayout ptrFrameLayout;
    StockTakingAdapter mAdapter;
    /**
     * Shared with the adapter, which receives this same instance, so it is cleared and refilled in
     * place and never reassigned.
     */
    List<StockTakingOrderDTO> orderList = new ArrayList<>();

    /**
     * Status code sent with non-search queries; stays at -1 until a host passes another value to
     * setData.
     */
    int orderStatus = -1;
    /**
     * When true, initData starts a refresh as soon as the view is built, but only if the page is
     * visible.
     */
    boolean isAutoFreshFirst = true;
    /**
     * Enables the pull gesture and decides whether setData runs the query through the refresh
     * frame or directly.
     */
    boolean isOpenRefresh = true;
    /**
     * Next page to request: reset to 1 on every refresh, and advanced only after a successful page
     * that reports more pages remain.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * Chooses whether a response replaces orderList or is appended to it, and which completion
     * call the frame gets.
     */
    boolean isRefresh = true;

    CommonAlertDialog alertDialog;
    /**
     * Nonzero checkbox values sent with status queries; each setData call clears and rebuilds it.
     */
    List<Integer> statusList = new ArrayList<>();
    /**
     * When true, queries use searchStr instead of the status filters, and onResume skips its
     * automatic reload.
     */
    boolean isSearch = false;
    String searchStr = "";

    public void setAutoFreshFirst(boolean autoFreshFirst) {
        isAutoFreshFirst = autoFreshFirst;
    }

    public void setOpenRefresh(boolean openRefresh) {
        isOpenRefresh = openRefresh;
    }

    /**
     * 列表刷新尾随显示，需要搜索的话需要带上搜索字段和参数
     */
    public void setData(int orderStatus,boolean isSearch,String searchStr){
        this.orderStatus = orderStatus;
        // Any earlier checkbox filters are dropped.
        if(statusList!=null){
            statusList.clear();
        }
        // Empty text keeps the previous searchStr; only the search flag is updated.
        if (!TextUtils.isEmpty(searchStr)) {  //查询
            this.isSearch = isSearch;
            this.searchStr = searchStr;
        }else {
            this.isSearch = isSearch;
        }
        // With pull-to-refresh on, the query only runs through the frame's refresh handler, and
        // only if the view exists and the page is visible; otherwise it is requested directly as
        // a refresh from page 1.
        if(isOpenRefresh){
            if(ptrFrameLayout!=null && getUserVisibleHint()){
                autoRefresh();
            }
        }else{
            isRefresh = true;
            pageNo = 1;
            queryStockTakingOrderList();
        }
    }

    /**
     * 根据复选框状态刷新列表
     * @param orderStatus 搜索状态-1,1,2,5
     * @param today 今天的传1
     * @param my 我创建的传2
     * @param ok 已完成的传3
     * @param cancel 已取消的传4
     */
    public void setData(int orderStatus,int today,int my,int ok,int cancel){
        // Switching to filter mode turns search off, so the next query sends orderStatus and
        // statusList.
        this.orderStatus = orderStatus;
        this.isSearch = false;
        if(statusList!=null){
            statusList.clear();
        }
        // Zero means an unchecked box; e.g. today=1, my=0, ok=0, cancel=4 leaves statusList as [1,
        // 4].
        if(today!=0){
            statusList.add(today);
        }
        if(my!=0){
            statusList.add(my);
        }
        if(ok!=0){
            statusList.add(ok);
        }
        if(cancel!=0){
            statusList.add(cancel);
        }
        // Same dispatch as the search variant: through the frame's refresh when pull-to-refresh is
        // on, otherwise a direct page-1 query.
        if(isOpenRefresh){
            if(ptrFrameLayout!=null && getUserVisibleHint()){
                autoRefresh();
            }
        }else{
            isRefresh = true;
            pageNo = 1;
            queryStockTakingOrderList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bh_list;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        ptrFrameLayout = contentView.findViewById(R.id.ptrFrameLayout);
        listView = contentView.findViewById(R.id.listView);
        LinearLayout emptyDataLayout = (LinearLayout) contentView.findViewById(R.id.emptyDataLayout);

        // The first listener gets an order id and asks for confirmation before cancelling; the
        // second opens that order's detail page.
        mAdapter = new StockTakingAdapter(getActivity(), orderList, new MyListener() {
            @Override
            public void onHandle(Object obj) {
                alertDialog = new CommonAlertDialog(getActivity(), new DialogTwoBtnListener() {
                    @Override
                    public void leftBtnOnClick() {

                    }

                    @Override
                    public void rightBtnOnClick() {
                        // The row passes the order id as a Long; the left button sends no request.
                        cancelStockTakingOrder((Long) obj);
                    }
                });
                alertDialog.setAlertMsg("是否取消整个盘点单");
                alertDialog.setLeftBtnTxt("不取消");
                alertDialog.setRightBtnTxt("取消");
                alertDialog.setCloseBtn(false);
                alertDialog.show();
            }
        }, new MyListener() {
            @Override
            public void onHandle(Object obj) {
                // Request code 11 pairs with the tab host's onActivityResult, which reloads the
                // current tab when this page returns result 86.
                PageRouter.openPageByUrl(getActivity(), "openPage://flutterPage_checklist_detail_page?stockTakingId=" + (Long) obj,11);
            }
        });
        listView.setAdapter(mAdapter);
        // The empty-data layout shows whenever orderList is empty.
        listView.setEmptyView(emptyDataLayout);
        // Runs last, because it configures ptrFrameLayout and may start a refresh.
        initData();
    }

    public void autoRefresh() {
        // Waits 300 ms, then triggers the frame's refresh, which runs onRefreshBegin and a page-1
        // query; ptrFrameLayout must already be bound.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time a visible list resumes, e.g. after returning from the detail
        // page; search mode is skipped so its results stay.
        if(!isSearch && getUserVisibleHint()){
            autoRefresh();
        }
    }

    private void initData() {
        // Load-more stays off until the first response has been handled.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setEnabled(isOpenRefresh);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNo = 1;
                queryStockTakingOrderList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageNo is not changed here; the last successful response already advanced it to
                // the next page.
                isRefresh = false;
                queryStockTakingOrderList();
            }
        });

        if (getUserVisibleHint() && isAutoFreshFirst) {
            autoRefresh();
        }
    }

    public void queryStockTakingOrderList() {
        // Without a selected store, no request is sent.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(getString(com.jd.appbase.R.string.no_station_alert));
            return;
        }
        RequestEntity requestEntity = null;
        if (isSearch) {
            // Empty search text ends the pending refresh or load-more, so the frame does not stay
            // in its loading state.
            if (TextUtils.isEmpty(String.valueOf(searchStr))) {
                AlertToast("请输入盘点单号、姓名、条形码或商品名称");
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                return;
            }
            requestEntity = PlatformNetRequest.searchOrderList(pageNo, pageSize,searchStr);
        }else{
            requestEntity = PlatformNetRequest.queryStockTakingOrderList(pageNo, pageSize, orderStatus,statusList);
        }
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, StockTakingOrderResult.class, new HttpRequestCallBack<StockTakingOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StockTakingOrderResult resultData) {
                hideProgressDialog();
                // The frame's loading state ends before the response is examined, whatever the
                // result code.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                if (resultData.code == 0) {
                    if (resultData.result != null && resultData.result.resultList != null && resultData.result.resultList.size() > 0) {
                        List<StockTakingOrderDTO> datas = resultData.result.resultList;
                        // On refresh the new page replaces orderList; on load-more it is appended.
                        if (isRefresh) {
                            if (orderList.size() > 0) {
                                orderList.clear();
                            }
                            orderList.addAll(datas);
                        } else {
                            orderList.addAll(datas);
                        }
                        // E.g. page 1 of totalPage 3 moves pageNo to 2 for the next load-more; on
                        // page 3 of 3 the frame is marked as having no more data.
                        if (resultData.result.pageNo < resultData.result.totalPage) {
                            pageNo++;
                            ptrFrameLayout.setLoadMoreEnable(true);
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page clears the list only on refresh; an empty load-more leaves
                        // the shown rows unchanged.
                        if (isRefresh && orderList != null && mAdapter != null) {
                            orderList.clear();
                            mAdapter.notifyDataSetChanged();
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                    }
                } else {
                    AlertToast(resultData.msg);
                    // A nonzero code shows the server message and, on refresh, empties the list.
                    if (isRefresh && orderList != null && mAdapter != null) {
                        orderList.clear();
                        mAdapter.notifyDataSetChanged();
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.setNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    // A failed load-more marks the frame as having no more data instead of calling
                    // loadMoreComplete.
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.setNoMoreData();
                }
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Sends the cancel request for one order. On code 0 it shows the server message and reloads
     * through autoRefresh; otherwise it only shows the message.
     */
    public void cancelStockTakingOrder(long stockTakingId) {
        RequestEntity requestEntity = PlatformNetRequest.cancelStockTakingOrder(stockTakingId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideProgressDialog();
                if (data.code == 0) {
                    AlertToast(data.msg);
                    autoRefresh();
                } else {
                    AlertToast(data.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

}
