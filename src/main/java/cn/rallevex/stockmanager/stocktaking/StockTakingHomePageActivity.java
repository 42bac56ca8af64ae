/*
 * Drives the stocktaking home screen: each time it resumes it starts a pull-to-refresh that
 * fetches one statistics payload, fills three summary cards from it and replaces the order list
 * shown through StockTakingAdapter. Card and button taps open a Flutter tab page through
 * PageRouter with a tab index. An order row's cancel action asks for confirmation, sends a cancel
 * request and then refreshes again. getDepartmentList and getJHCLocation form a two-request chain
 * that opens StockTakingGuideMainActivity only when both requests return data. The orderList field
 * is the list handed to the adapter, so refreshes change it in place.
 */
package cn.rallevex.stockmanager.stocktaking;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.StockTakingHomeResult;
import cn.rallevex.stockmanager.entity.StockTakingOrderDTO;
import cn.rallevex.stockmanager.entity.StockTakingOrderStatisticsDTO;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.entity.VenderCategoryOneResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：盘点首页
 */
public class StockTakingHomePageActivity extends StockBaseScanActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh container; its refresh handler is the only caller of queryStatisticsInfos in
     * this class.
     */
    PtrClassicFrameLayout ptrFrameLayout;
    LinearLayout dataView;

    LinearLayout layoutFirstStockTaking;
    LinearLayout layoutLastStockTaking;
    LinearLayout layoutOkStockTaking;
    TextView tvFirst;
    TextView tvFirstData;
    TextView tvLast;
    TextView tvLastData;
    TextView tvOkStockTaking;
    TextView tvOkStockTakingData;
    LinearLayout layoutStockTakingGuide;
    TextView today_more_btn;
    MyListView mListView;
    StockTakingAdapter mAdapter;
    private LinearLayout emptyDataLayout;
    private View noDataView;
    CommonAlertDialog alertDialog;
    /**
     * Chooses which indicator the request callbacks stop: true ends a pull refresh, false ends a
     * load-more. It is set to true before every statistics request, and load-more is disabled in
     * init.
     */
    boolean isRefresh = true;
    List<StockTakingOrderStatisticsDTO> statisticsList = new ArrayList<>();
    /**
     * Same list instance given to the adapter in init; setData clears and refills it rather than
     * reassigning it, then calls notifyDataSetChanged so the adapter shows the new rows.
     */
    List<StockTakingOrderDTO> orderList = new ArrayList<StockTakingOrderDTO>();

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("盘点");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_stocktaking_homepage;
    }

    @Override
    public void init() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
        dataView = (LinearLayout) findViewById(R.id.dataView);

        layoutFirstStockTaking = (LinearLayout) findViewById(R.id.layoutFirstStockTaking);
        layoutLastStockTaking = (LinearLayout) findViewById(R.id.layoutLastStockTaking);
        layoutOkStockTaking = (LinearLayout) findViewById(R.id.layoutOkStockTaking);

        tvFirst = (TextView) findViewById(R.id.tvFirst);
        tvFirstData = (TextView) findViewById(R.id.tvFirstData);
        tvLast = (TextView) findViewById(R.id.tvLast);
        tvLastData = (TextView) findViewById(R.id.tvLastData);
        tvOkStockTaking = (TextView) findViewById(R.id.tvOkStockTaking);
        tvOkStockTakingData = (TextView) findViewById(R.id.tvOkStockTakingData);
        layoutStockTakingGuide = (LinearLayout) findViewById(R.id.layoutStockTakingGuide);
        today_more_btn = (TextView) findViewById(R.id.today_more_btn);
        mListView = (MyListView) findViewById(R.id.today_inner);
        noDataView = LayoutInflater.from(this).inflate(R.layout.no_data_listview_header, null, false);
        emptyDataLayout = (LinearLayout) noDataView.findViewById(R.id.emptyDataLayout);
        // The first listener handles a row's cancel action and the second its detail action; both
        // cast the object argument, so each expects the order id as a Long.
        mAdapter = new StockTakingAdapter(this, orderList, new MyListener() {
            @Override
            public void onHandle(Object object) {//取消
                alertDialog = new CommonAlertDialog(StockTakingHomePageActivity.this, new DialogTwoBtnListener() {
                    @Override
                    public void leftBtnOnClick() {

                    }

                    @Override
                    public void rightBtnOnClick() {
                        // Only the right button sends the cancel request; the left button's
                        // handler does nothing. The cast unboxes the Object, so any value other
                        // than a Long throws ClassCastException.
                        cancelStockTakingOrder((long) object);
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
            public void onHandle(Object object) {//详情
                // 盘点单详情为 Flutter 页（同盘点列表页）
                PageRouter.openPageByUrl(StockTakingHomePageActivity.this, "openPage://flutterPage_checklist_detail_page?stockTakingId=" + (Long) object, 11);
            }
        });
        mListView.setAdapter(mAdapter);

        // Load-more stays off, so only the refresh path and its refreshComplete call are used.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Marks the request as a refresh so the callbacks call refreshComplete and not
                // loadMoreComplete.
                queryStatisticsInfos();
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });
    }

    @Override
    public void handleScanResult(String scanResult) {
    }

    @Override
    public void handleSkuId(String skuId) {

    }

    /**
     * Does nothing until init has found the container. The refresh starts 300 ms later from the
     * view's message queue and leads to onRefreshBegin, which performs the statistics request.
     */
    public void autoRefresh() {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 300);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made on the Flutter tab or detail
        // pages appear without a manual pull.
        autoRefresh();
    }

    @Override
    public void setListenerForWidget() {
        super.setListenerForWidget();
        layoutFirstStockTaking.setOnClickListener(this);
        layoutLastStockTaking.setOnClickListener(this);
        layoutOkStockTaking.setOnClickListener(this);
        today_more_btn.setOnClickListener(this);
        layoutStockTakingGuide.setOnClickListener(this);
    }

    public void setData(StockTakingHomeResult.StockTakingHome result) {
        // Only a list of exactly three entries is shown: entry 0 fills the first card, entry 1 the
        // second and entry 2 the completed card, each with its count and a formatted kind/quantity
        // line. Any other size leaves the cards unchanged and shows a toast, but the order list
        // below is still replaced.
        if (result.statisticsList != null && result.statisticsList.size() == 3) {
            tvFirst.setText(String.valueOf(result.statisticsList.get(0).num));
            tvFirstData.setText(getString(com.jd.appbase.R.string.total_data, result.statisticsList.get(0).skuKind, result.statisticsList.get(0).skuCount));
            tvLast.setText(String.valueOf(result.statisticsList.get(1).num));
            tvLastData.setText(getString(com.jd.appbase.R.string.total_data, result.statisticsList.get(1).skuKind, result.statisticsList.get(1).skuCount));
            tvOkStockTaking.setText(String.valueOf(result.statisticsList.get(2).num));
            tvOkStockTakingData.setText(getString(com.jd.appbase.R.string.total_data, result.statisticsList.get(2).skuKind, result.statisticsList.get(2).skuCount));
        } else {
            AlertToast("数据异常，请稍后再试！");
        }

        if (orderList != null)
            orderList.clear();
        // A null orderList in the result leaves the shown list empty after the clear.
        if (result.orderList != null)
            orderList.addAll(result.orderList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The three cards map to tab indexes 1, 2 and 3 in order, the more button opens tab 0, and
        // ids not listed are ignored.
        switch (v.getId()) {
            case R.id.layoutFirstStockTaking://首次盘点
                startStockTab(1);
                break;
            case R.id.layoutLastStockTaking://再次盘点
                startStockTab(2);
                break;
            case R.id.layoutOkStockTaking:
                startStockTab(3);
                break;
            case R.id.layoutStockTakingGuide://盘点向导
                PageRouter.openPageByUrl(this, "openPage://flutterPage_inventory_guide");
                break;
            case R.id.today_more_btn:
                startStockTab(0);
                break;

        }
    }

    private void startStockTab(int tabIndex) {
        String url = "openPage://flutterPage_stocktaking_tab?tabIndex=" + tabIndex;
        PageRouter.openPageByUrl(this, url);
    }

    public void queryStatisticsInfos() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryStatisticsInfos(), StockTakingHomeResult.class, new HttpRequestCallBack<StockTakingHomeResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StockTakingHomeResult result) {
                // The indicator is stopped before the code is checked, so it ends on any reply.
                // Only code 0 with a non-null body reaches setData; otherwise the server message
                // is shown.
                if (isRefresh)
                    ptrFrameLayout.refreshComplete();
                else ptrFrameLayout.loadMoreComplete(true);
                hideProgressDialog();
                if (result.code == 0 && result.result != null) {
                    setData(result.result);
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorType, String msg) {
                // A failure also stops the indicator and hides the dialog, leaving the previous
                // data on screen.
                if (isRefresh)
                    ptrFrameLayout.refreshComplete();
                else ptrFrameLayout.loadMoreComplete(true);
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    public void cancelStockTakingOrder(long stockTakingId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.cancelStockTakingOrder(stockTakingId), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // The server message is shown in both branches, but only code 0 triggers
                // autoRefresh, which reloads the counts and the order list.
                if (result.code == 0) {
                    AlertToast(result.msg);
                    autoRefresh();//刷新首页列表
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorType, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * First step of the guide chain: it needs code 0 and a non-empty department list before asking
     * for locations. An empty or failed reply stops the chain with the server message.
     */
    public void getDepartmentList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.stockTakingGetDepartmentList(), VenderCategoryOneResult.class, new HttpRequestCallBack<VenderCategoryOneResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(VenderCategoryOneResult goods) {
                hideProgressDialog();
                if (goods.code == 0 && goods.result != null && goods.result.size() > 0) {
                    getJHCLocation(goods.result);
                } else {
                    AlertToast(goods.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorType, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * Second step, where goodsList is the department list from the first step. Both lists go to
     * StockTakingGuideMainActivity as parcelable extras under dropGoodsList and dropJHCList, and
     * the casts need both to be ArrayList instances at runtime.
     */
    public void getJHCLocation(final List<VenderCategoryDTO> goodsList) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getJHCLocation(), VenderCategoryOneResult.class, new HttpRequestCallBack<VenderCategoryOneResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(VenderCategoryOneResult jhc) {
                hideProgressDialog();
                if (jhc.code == 0 && jhc.result != null && jhc.result.size() > 0) {
                    Intent intent = new Intent(StockTakingHomePageActivity.this, StockTakingGuideMainActivity.class);
                    intent.putParcelableArrayListExtra("dropGoodsList", (ArrayList) goodsList);
                    intent.putParcelableArrayListExtra("dropJHCList", (ArrayList) jhc.result);
                    startActivity(intent);
                } else {
                    AlertToast(jhc.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorType, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }
}
