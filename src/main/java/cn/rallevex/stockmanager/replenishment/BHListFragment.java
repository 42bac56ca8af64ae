/*
 * Shows a paged list of replenishment orders filtered by status, today flag, deal flag and search
 * text. A refresh resets to page 1 and replaces the list, and load-more appends the next page. The
 * page number moves on only when the server reports more pages. `setData` changes the filters and
 * reloads, through an animated pull when pulling is enabled or directly when it is not. The shared
 * `isRefresh` flag tells each callback whether to replace or append and which completion call to
 * make.
 */
package cn.rallevex.stockmanager.replenishment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.ReplenishmentOrderInfo;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class BHListFragment extends BaseFragment {

    PtrClassicFrameLayout ptrFrameLayout;
    ListView listView;
    BHAdapter mAdapter;
    List<ReplenishmentOrderInfo> orderList = new ArrayList<>();
    /**
     * These defaults go out with every request until `setData` replaces them.
     */
    int orderStatus = 50;//补货状态
    int todayOrder = 20;
    int isDeal = 20;

    /**
     * Read only in `initView`, so it affects the first load only when set before the view is
     * created.
     */
    public void setAutoFreshFirst(boolean autoFreshFirst) {
        isAutoFreshFirst = autoFreshFirst;
    }

    String searchContent = "";
    boolean isAutoFreshFirst = true;
    boolean isOpenRefresh = true;

    /**
     * Also decides in `initView` whether pulling is enabled, so it should be set before the view
     * is created.
     */
    public void setOpenRefresh(boolean openRefresh) {
        isOpenRefresh = openRefresh;
    }

    public void setData(int orderStatus, int todayOrder, int isDeal, String searchContent) {
        this.orderStatus = orderStatus;
        this.todayOrder = todayOrder;
        this.isDeal = isDeal;
        this.searchContent = searchContent;
        if (isOpenRefresh) {
            // With pulling on, the new filters load only if the view is bound and visible;
            // otherwise they wait for the next refresh.
            if (ptrFrameLayout != null && getUserVisibleHint()) {
                autoRefresh();
            }
        } else {
            // With pulling off, the request goes out directly. Its callbacks still use
            // `ptrFrameLayout`, so the view must already exist.
            refreshFirstPageData();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bh_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        listView = view.findViewById(R.id.listView);
        LinearLayout emptyDataLayout = view.findViewById(R.id.emptyDataLayout);
        mAdapter = new BHAdapter(getActivity(), orderList);
        listView.setAdapter(mAdapter);
        listView.setEmptyView(emptyDataLayout);
        initData();
    }

    /**
     * Has no null check, so `initView` must have run first.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    /**
     * The next page to request. It starts at 1 and advances only after a successful page that
     * reports more pages.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    private void initData() {
        // Load-more stays off until the first response arrives, which turns it on.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setEnabled(isOpenRefresh);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                refreshFirstPageData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Allows a pull only while `listView` is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // Clearing the flag makes the response append to the list and end with
                // `loadMoreComplete` instead of `refreshComplete`.
                isRefresh = false;
                queryOrderList();
            }
        });

        if (getUserVisibleHint()) {
            if (isAutoFreshFirst) {
                autoRefresh();
            }
        }

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (orderList == null || orderList.size() < 1) {
                return;
            }
            if (position < orderList.size()) {
                long orderId = orderList.get(position).id;
                PageRouter.openPageByUrl(getActivity(), "openPage://flutterPage_bh_order_detail?orderId=" + orderId);
            }

        });
    }

    boolean isRefresh = true;

    private void refreshFirstPageData() {
        // A refresh always restarts from page 1, whatever page load-more had reached.
        pageNo = 1;
        isRefresh = true;
        queryOrderList();
    }

    public void queryOrderList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryOrderList(orderStatus, todayOrder, isDeal, searchContent, pageNo, pageSize), ReplenishmentOrderInfoListResult.class, new HttpRequestCallBack<ReplenishmentOrderInfoListResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ReplenishmentOrderInfoListResult result) {
                hideProgressDialog();

                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                if (result.code == 0) {


                    if (result.result != null && result.result.resultList != null && result.result.resultList.size() > 0) {
                        List<ReplenishmentOrderInfo> resultList = result.result.resultList;
                        if (orderList == null) {
                            orderList = new ArrayList<>();
                        }
                        // A refresh swaps the whole list for page 1, while load-more appends to
                        // what is already shown.
                        if (isRefresh) {
                            //之前tips先清除
                            if (orderList != null && orderList.size() > 0) {
                                orderList.clear();
                            }
                            orderList.addAll(resultList);
                        } else {
                            orderList.addAll(resultList);
                        }

                        ptrFrameLayout.setLoadMoreEnable(true);
                        // Example: a response with `pageNo` 1 and `totalPage` 3 moves the local
                        // `pageNo` to 2, and a response with `pageNo` 3 marks the end with
                        // `setNoMoreData`.
                        if (result.result.pageNo < result.result.totalPage) {
                            pageNo++;
                        } else {
                            ptrFrameLayout.setNoMoreData();
                        }

                        if (mAdapter == null) {
                            mAdapter = new BHAdapter(getActivity(), orderList);
                            listView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }


                    } else {
                        // An empty page on refresh clears the list and shows the no-data state; an
                        // empty page on load-more only marks the end.
                        ptrFrameLayout.setLoadMoreEnable(true);
                        if (isRefresh) {
                            if (orderList != null && orderList.size() > 0) {
                                orderList.clear();
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }

                            ptrFrameLayout.setNoData();
                        } else {
                            ptrFrameLayout.setNoMoreData();
                        }
                    }

                } else {
                    // A non-zero code keeps the current list and page number, so the next
                    // load-more asks for the same page again.
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                // A failure also leaves `pageNo` unchanged, so retrying asks for the same page.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                AlertToast(strMsg);
            }
        });

    }
}
