/*
 * Shows a paged list of return-warehouse orders with pull-to-refresh and load-more. Callers set
 * the query through setData, which reloads page 1 either through the refresh animation or
 * directly, depending on whether the view exists and is visible. A refresh resets pageNo to 1 and
 * replaces orderList, while load-more keeps pageNo and appends. Each success advances pageNo while
 * pages remain. isRefresh, set before each request, tells the shared callback which completion
 * call to make and whether to replace or append the results.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.ReturnWarehouseInfoDTO;
import cn.rallevex.stockmanager.entity.ReturnWarehouseInfoResult;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class TCListFragment extends BaseFragment {
    PtrClassicFrameLayout ptrFrameLayout;
    ListView listView;
    TCAdapter mAdapter;
    List<ReturnWarehouseInfoDTO> orderList = new ArrayList<>();
    /**
     * Default status 40 matches the value the home activity sends for its own list.
     */
    int orderStatus = 40;
    String searchContent = "";
    boolean isAutoFreshFirst = true; //默认Fragment可见时自动刷新
    boolean isOpenRefresh = true; // 默认允许刷新操作

    int pageNo = 1;
    int pageSize = 20;
    boolean isRefresh = true;
    /**
     * todayOrder and isDeal default to 20, and the two-argument setData resets them to 20.
     */
    int todayOrder = 20;
    int isDeal = 20;

    public void setAutoFreshFirst(boolean autoFreshFirst) {
        isAutoFreshFirst = autoFreshFirst;
    }

    public void setOpenRefresh(boolean openRefresh) {
        isOpenRefresh = openRefresh;
    }
    public void setData(int orderStatus, String searchContent) {
        this.orderStatus = orderStatus;
        this.todayOrder = 20;
        this.isDeal = 20;
        this.searchContent = searchContent;
        if (isOpenRefresh) {
            // Visible fragments with a created view refresh through the animation, and hidden ones
            // with a view load page 1 directly. Others load when initView runs, if
            // isAutoFreshFirst is set.
            if (ptrFrameLayout != null && getUserVisibleHint()) {
                autoRefresh();
            } else if (ptrFrameLayout != null) {
                refreshFirstPageData();
            }
        } else {
            refreshFirstPageData();
        }

    }

    /**
     * Same dispatch as the two-argument setData, but the caller supplies todayOrder and isDeal.
     */
    public void setData(int orderStatus, int todayOrder, int isDeal, String searchContent) {
        this.orderStatus = orderStatus;
        this.todayOrder = todayOrder;
        this.isDeal = isDeal;
        this.searchContent = searchContent;
        if (isOpenRefresh) {
            if (ptrFrameLayout != null && getUserVisibleHint()) {
                autoRefresh();
            } else if (ptrFrameLayout != null) {
                refreshFirstPageData();
            }
        } else {
            refreshFirstPageData();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bh_list;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        ptrFrameLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.ptrFrameLayout);
        listView = (ListView) contentView.findViewById(R.id.listView);
        LinearLayout emptyDataLayout =
                (LinearLayout) contentView.findViewById(R.id.emptyDataLayout);
        mAdapter = new TCAdapter(getActivity(), orderList);
        listView.setAdapter(mAdapter);
        // An empty adapter shows emptyDataLayout here, unlike the home activity, which uses a
        // header.
        listView.setEmptyView(emptyDataLayout);
        initData();
    }


    /**
     * No null check: setData checks ptrFrameLayout first, and initData calls this only after
     * initView has bound it.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    private void initData() {
        // Load-more stays off until the first successful response turns it on; setEnabled turns
        // pull-to-refresh on or off.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setEnabled(isOpenRefresh);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshFirstPageData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageNo is left as the last success set it, so this requests the next page and
                // appends it.
                isRefresh = false;
                queryReturnOrders();
            }
        });

        // The first load happens only when the fragment is visible and auto-refresh is allowed.
        if (getUserVisibleHint() && isAutoFreshFirst) {
            autoRefresh();
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // No header views are added here, so position indexes orderList directly.
            if(orderList == null || orderList.size() < 1 || position >= orderList.size()){
                return;
            }
            PageRouter.openPageByUrl(getActivity(), "openPage://flutterPage_tc_order_detail?orderId="+orderList.get(position).returnWarehouseOrderNo);
        });
    }

    // 刷新首页数据
    private void refreshFirstPageData() {
        // isRefresh is read when the response arrives, so it must be set before the request
        // starts.
        isRefresh = true;
        pageNo = 1;
        queryReturnOrders();
    }

    public void queryReturnOrders() {
        if( CommonUtils.getSelectedStoreInfo() == null){
            AlertToast(getString(com.jd.appbase.R.string.no_station_alert));
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryReturnOrders(orderStatus, searchContent, pageNo, pageSize, todayOrder, isDeal),
                ReturnWarehouseInfoResult.class, new HttpRequestCallBack<ReturnWarehouseInfoResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ReturnWarehouseInfoResult result) {
                        hideProgressDialog();
                        if(isRefresh){
                            ptrFrameLayout.refreshComplete();
                        }else {
                            ptrFrameLayout.loadMoreComplete(true);
                        }
                        if(result.code == 0){
                            if(result.result == null || result.result.resultList == null || result.result.resultList.size() <= 0){
                                // An empty page after a refresh clears the list and calls
                                // setNoData; after load-more it only calls setNoMoreData.
                                ptrFrameLayout.setLoadMoreEnable(true);
                                if (isRefresh) {
                                    if(orderList != null && orderList.size() > 0){
                                        orderList.clear();
                                    }
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    ptrFrameLayout.setNoData();
                                } else {
                                    if (mAdapter != null) {
                                        ptrFrameLayout.setNoMoreData();
                                    }
                                }
                                return;
                            }
                            // This local shadows the field, which is why the field is reached
                            // through TCListFragment.this.
                            List<ReturnWarehouseInfoDTO> orderList = result.result.resultList;
                            ptrFrameLayout.setLoadMoreEnable(true);
                            if (isRefresh) {
                                if(TCListFragment.this.orderList.size() > 0){
                                    TCListFragment.this.orderList.clear();
                                }
                                TCListFragment.this.orderList.addAll(orderList);
                            } else {
                                TCListFragment.this.orderList.addAll(orderList);
                            }
                            // Example: with pageNo 1 of totalPage 3, the next load asks for page
                            // 2; on page 3 of 3, setNoMoreData ends loading.
                            if(result.result.pageNo < result.result.totalPage){
                                pageNo++;
                            }else {
                                ptrFrameLayout.setNoMoreData();
                            }
                            if (mAdapter == null) {
                                mAdapter = new TCAdapter(getActivity(), TCListFragment.this.orderList);
                                listView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // A non-zero code leaves the list and pageNo unchanged and only shows
                            // the server message.
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorCode, String msg) {
                        hideProgressDialog();
                        // On failure pageNo is unchanged, so the next load-more asks for the same
                        // page again.
                        if(isRefresh){
                            ptrFrameLayout.refreshComplete();
                        }else {
                            ptrFrameLayout.loadMoreComplete(true);
                        }
                        AlertToast(msg);
                    }
                });
    }
}
