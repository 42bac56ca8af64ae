/*
 * Drives the return-to-warehouse home screen. It shows two order counts and a short list of
 * today's return orders, and sends taps to Flutter pages through PageRouter. Each onResume
 * schedules a pull-to-refresh 300 ms later, and its handler starts two independent requests:
 * queryStationOrder for the counts and queryReturnOrders for the list. Only the counts callback
 * ends the refresh animation, while both requests show and hide the progress dialog. When the list
 * comes back empty or fails, noDataView is added as a list header until a non-empty response
 * removes it. getDepartmentList chains into getJHCLocation, which opens TCGuideMainActivity with
 * both result lists.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.ReturnWarehouseInfoDTO;
import cn.rallevex.stockmanager.entity.ReturnWarehouseInfoResult;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.entity.VenderCategoryOneResult;
import cn.rallevex.stockmanager.entity.WarehouseOutStatisticsResult;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class TCHomePageActivity extends StockBaseScanActivity implements View.OnClickListener{
    PtrClassicFrameLayout ptrFrameLayout;
    LinearLayout smbh_btn;
    LinearLayout wwc_btn;
    LinearLayout ywc_btn;
    LinearLayout thGuide;
    TextView today_more_btn;
    TextView total_wwc;
    TextView total_ywc;
    MyListView todaylistView;
    TCAdapter todayadapter;
    /**
     * Only ever assigned true in this class, so the callbacks below always take their
     * refreshComplete branch.
     */
    boolean isRefresh = true;
    LinearLayout dataView;
    private View noDataView;
    private LinearLayout emptyDataLayout;

    /**
     * Shared by reference with todayadapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<ReturnWarehouseInfoDTO> todayOrderList = new ArrayList<ReturnWarehouseInfoDTO>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_tc_homepage;
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("退仓");
    }

    @Override
    public void handleScanResult(String scanResult) {
    }

    @Override
    public void handleSkuId(String skuId) {
    }

    @Override
    public void init(){
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
        dataView = (LinearLayout) findViewById(R.id.dataView);
        total_wwc = (TextView) findViewById(R.id.total_wwc);
        total_ywc = (TextView) findViewById(R.id.total_ywc);
        smbh_btn = (LinearLayout) findViewById(R.id.smbh_btn);
        wwc_btn = (LinearLayout) findViewById(R.id.wwc_btn);
        ywc_btn = (LinearLayout) findViewById(R.id.ywc_btn);
        thGuide = (LinearLayout)findViewById(R.id.thGuide);
        today_more_btn = (TextView) findViewById(R.id.today_more_btn);
        todaylistView = (MyListView) findViewById(R.id.today_inner);
        // 创建空视图
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; it reaches the screen only when showNoData adds it as a list
        // header.
        noDataView = inflater.inflate(R.layout.no_data_listview_header, null,false);
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);

        todayadapter = new TCAdapter(this,todayOrderList);
        todaylistView.setAdapter(todayadapter);

        // Load-more stays disabled here, and its listener below does nothing, so only
        // pull-to-refresh triggers requests.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both requests run at once and may complete in either order; only
                // queryStationOrder ends the refresh animation.
                isRefresh = true;
                queryStationOrder();
                queryReturnOrders();
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });
    }


    /**
     * Posting 300 ms later runs the refresh after the current UI work; the null check skips it if
     * init has not bound the frame yet.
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
        // Every return to this screen, for example back from a Flutter page, reloads both the
        // counts and today's list.
        autoRefresh();
    }

    @Override
    public void setListenerForWidget() {
        super.setListenerForWidget();
        smbh_btn.setOnClickListener(this);
        wwc_btn.setOnClickListener(this);
        ywc_btn.setOnClickListener(this);
        today_more_btn.setOnClickListener(this);
        thGuide.setOnClickListener(this);
        todaylistView.setOnItemClickListener((parent, view, position, id) -> {
            // While the no-data header is shown, positions are shifted by the header count, so
            // the position is corrected before the list is read.
            if(todayOrderList == null || todayOrderList.size() < 1){
                return;
            }
            // With the header removed, getHeaderViewsCount is 0 and index equals position; with
            // one header, position 1 maps to index 0.
            int index = position - todaylistView.getHeaderViewsCount();
            if(index < 0 || index >= todayOrderList.size()){
                return;
            }
            PageRouter.openPageByUrl(this, "openPage://flutterPage_tc_order_detail?orderId="+todayOrderList.get(index).returnWarehouseOrderNo);
        });


    }

    @Override
    public void onClick(View v) {
        // The three order-tab routes differ only in tabIndex: 0 from today_more_btn, 1 from
        // wwc_btn and 2 from ywc_btn.
        switch(v.getId()){
            case R.id.smbh_btn:
                PageRouter.openPageByUrl(this, "openPage://flutterPage_scantc");
                break;
            case R.id.wwc_btn:
                PageRouter.openPageByUrl(TCHomePageActivity.this, "openPage://flutterPage_tc_order_tab?tabIndex=1");
                break;
            case R.id.ywc_btn:
                PageRouter.openPageByUrl(TCHomePageActivity.this, "openPage://flutterPage_tc_order_tab?tabIndex=2");
                break;
            case R.id.thGuide:
                PageRouter.openPageByUrl(TCHomePageActivity.this, "openPage://flutterPage_tc_guide");
                break;
            case R.id.today_more_btn:
                PageRouter.openPageByUrl(TCHomePageActivity.this, "openPage://flutterPage_tc_order_tab?tabIndex=0");
                break;
        }
    }

    public void queryStationOrder() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.warehouseOutStatistics(), WarehouseOutStatisticsResult.class, new HttpRequestCallBack<WarehouseOutStatisticsResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(WarehouseOutStatisticsResult result) {
                if(isRefresh){
                    ptrFrameLayout.refreshComplete();
                }else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                hideProgressDialog();
                // Code 0 is treated as success; any other code shows the server's msg and leaves
                // the previous counts on screen.
                if(result.code == 0){
                    // Appending "" turns the int into a string, because setText with an int would
                    // look it up as a resource id.
                    total_wwc.setText(result.result.waitConfirmCount + "");
                    total_ywc.setText(result.result.todayFinishCount + "");
                }else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                if(isRefresh){
                    ptrFrameLayout.refreshComplete();
                }else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    public void queryReturnOrders() {
        // Without a selected store no request is sent, so the list keeps its current contents; the
        // counts request still ends the refresh.
        if( CommonUtils.getSelectedStoreInfo() == null){
            AlertToast(getString(com.jd.appbase.R.string.no_station_alert));
            return;
        }
        // Arguments follow the order of TCListFragment's call: status 40, empty search, page 1,
        // page size 3, then 20 and 20, so at most three orders are shown.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryReturnOrders(40, "", 1, 3, 20, 20),
                ReturnWarehouseInfoResult.class, new HttpRequestCallBack<ReturnWarehouseInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ReturnWarehouseInfoResult result) {
                // Cleared before the code check, so an error response also empties the list;
                // onFailure leaves it untouched.
                todayOrderList.clear();
                hideProgressDialog();
                if(result.code == 0){
                    if(result.result == null || result.result.resultList == null || result.result.resultList.size() <= 0){
                        showNoData();
                        return;
                    }
                    List<ReturnWarehouseInfoDTO> resultList = result.result.resultList;
                    dataView.setVisibility(View.VISIBLE);
                    todayOrderList.addAll(resultList);
                    // Removing the header restores the one-to-one mapping between list positions
                    // and todayOrderList indexes.
                    todaylistView.removeHeaderView(noDataView);
                    todayadapter.notifyDataSetChanged();
                }else {
                    AlertToast(result.msg);
                    showNoData();
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                showNoData();
                AlertToast(msg);
            }
        });
    }

    /**
     * The header-count check keeps noDataView from being added twice when several empty responses
     * arrive in a row.
     */
    private void showNoData() {
        if(todaylistView.getHeaderViewsCount() == 0) {
            todaylistView.addHeaderView(noDataView);
            todayadapter.notifyDataSetChanged();
        }
    }
    /**
     * A null or empty department list is treated as failure and shows result.msg; otherwise the
     * list is passed on to getJHCLocation.
     */
    public void  getDepartmentList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getDepartmentList(), VenderCategoryOneResult.class, new HttpRequestCallBack<VenderCategoryOneResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(VenderCategoryOneResult result) {
                hideProgressDialog();
                if(result.code == 0 && result.result != null && result.result.size() > 0){
                    getJHCLocation(result.result);
                }else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }
    /**
     * The casts succeed only if both lists are ArrayList instances of Parcelable elements; the
     * activity starts only when the second response is non-empty too.
     */
    public void  getJHCLocation(List<VenderCategoryDTO> dropGoodsList) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getJHCLocation(), VenderCategoryOneResult.class, new HttpRequestCallBack<VenderCategoryOneResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(VenderCategoryOneResult result) {
                hideProgressDialog();
                if(result.code == 0 && result.result != null && result.result.size() > 0){
                    Intent intent = new Intent(TCHomePageActivity.this, TCGuideMainActivity.class);
                    intent.putParcelableArrayListExtra("dropGoodsList", (ArrayList<? extends Parcelable>) dropGoodsList);
                    intent.putParcelableArrayListExtra("dropJHCList", (ArrayList<? extends Parcelable>) result.result);
                    startActivity(intent);
                }else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }
}
