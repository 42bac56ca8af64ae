/*
 * Runs the replenishment home screen. Each pull-to-refresh, including the one `onResume`
 * schedules, sends two requests at once. `queryStationOrder` fills the unfinished and finished
 * counters and today's order list, and `replenishmentcourse` fills the course list. The two list
 * adapters share the `todayOrderList` and `classList` instances, and the callbacks change those
 * lists in place and then notify. Taps go to Flutter pages through `PageRouter` or to
 * `H5CommonActivity` with a URL and title.
 */
package cn.rallevex.stockmanager.replenishment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.H5CommonActivity;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.ReplenishmentCourse;
import cn.rallevex.stockmanager.entity.ReplenishmentOrder;
import cn.rallevex.stockmanager.entity.ReplenishmentOrderInfo;
import cn.rallevex.stockmanager.entity.ReplenishmentOrderResult;
import cn.rallevex.stockmanager.entity.VenderCategoryOneResult;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class BHHomePageActivity extends StockBaseScanActivity implements View.OnClickListener {

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("补货");
    }

    PtrClassicFrameLayout ptrFrameLayout;
    LinearLayout dataView;
    //全部
    TextView total_wwc;
    TextView total_wwc_data;
    TextView total_ywc;
    TextView total_ywc_data;
    LinearLayout smbh_btn;
    View wwc_btn;
    View ywc_btn;
    LinearLayout bhGuide;
    TextView today_more_btn;
    TextView class_more_btn;
    MyListView todaylistView;
    BHAdapter todayadapter;
    MyListView classlistView;
    BHClassAdapter classAdapter;
    private LinearLayout emptyDataLayout;
    private View noDataView;

    @Override
    public void init() {
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        dataView = findViewById(R.id.dataView);
        total_wwc = findViewById(R.id.total_wwc);
        total_wwc_data = findViewById(R.id.total_wwc_data);
        total_ywc = findViewById(R.id.total_ywc);
        total_ywc_data = findViewById(R.id.total_ywc_data);
        smbh_btn = findViewById(R.id.smbh_btn);
        wwc_btn = findViewById(R.id.wwc_btn);
        ywc_btn = findViewById(R.id.ywc_btn);
        bhGuide = findViewById(R.id.bhGuide);
        today_more_btn = findViewById(R.id.today_more_btn);
        class_more_btn = findViewById(R.id.class_more_btn);
        todaylistView = findViewById(R.id.today_inner);
        // The inflated view is never attached to a parent here; it is only added as a header of
        // the today list when that list comes back empty.
        noDataView = LayoutInflater.from(this).inflate(R.layout.no_data_listview_header, null, false);
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);
        // The adapter keeps this exact list instance, so `setData` must clear and refill it rather
        // than assign a new list.
        todayadapter = new BHAdapter(this, todayOrderList);
        todaylistView.setAdapter(todayadapter);
        classlistView = findViewById(R.id.class_inner);
        classAdapter = new BHClassAdapter(this, classList);
        classlistView.setAdapter(classAdapter);

        // Load-more stays off, so the empty `loadMore` callback below is not reached by scrolling.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both requests start without waiting for each other; only the `queryStationOrder`
                // callbacks end the pull animation.
                isRefresh = true;
                queryStationOrder();
                replenishmentcourse();
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });
    }

    /**
     * Only ever set to true in this class, so the `queryStationOrder` callbacks always take the
     * `refreshComplete` branch.
     */
    boolean isRefresh = true;
    public void autoRefresh() {
        // Skips scheduling when `init` has not yet bound the layout.
        if (null != ptrFrameLayout) {
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 300 ms after posting and triggers `onRefreshBegin` through the handler
                    // set in `init`.
                    ptrFrameLayout.autoRefresh();
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example from an order detail page, reloads both
        // sections.
        autoRefresh();
    }

    List<ReplenishmentOrderInfo> todayOrderList = new ArrayList<>();
    List<ReplenishmentCourse> classList = new ArrayList<>();

    @Override
    public void setListenerForWidget() {
        super.setListenerForWidget();
        smbh_btn.setOnClickListener(this);
        wwc_btn.setOnClickListener(this);
        ywc_btn.setOnClickListener(this);
        today_more_btn.setOnClickListener(this);
        class_more_btn.setOnClickListener(this);
        bhGuide.setOnClickListener(this);
        todaylistView.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check matters while `noDataView` is a header: the list is then empty, so
            // tapping the header gives position 0, 0 < 0 fails, and nothing opens.
            if (todayOrderList != null && position < todayOrderList.size()) {
                PageRouter.openPageByUrl(this, "openPage://flutterPage_bh_order_detail?orderId=" + todayOrderList.get(position).id);
            }

        });
        classlistView.setOnItemClickListener((parent, view, position, id) -> {
            // Opens the tapped course's `linkedUrl` in the shared web page activity.
            if (null != classList && position < classList.size()) {

                Intent intent = new Intent(BHHomePageActivity.this, H5CommonActivity.class);
                intent.putExtra("CommonUrl", classList.get(position).linkedUrl);
                intent.putExtra("CommonTitle", "补货课堂");
                startActivity(intent);
            }

        });
    }

    private void setTotalData(TextView tv, int sku, int num) {
        // Passes `sku` and `num` as the two format arguments of the string resource, in that
        // order.
        tv.setText(getString(com.jd.appbase.R.string.bh_total_data, sku, num));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bh_homepage;
    }

    @Override
    public void handleScanResult(String scanResult) {

    }

    @Override
    public void handleSkuId(String skuId) {

    }

    @Override
    public void onClick(View v) {
        // Only the course "more" branch builds an Intent; every other branch navigates through the
        // router and leaves this null, so the check at the end skips `startActivity`.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.smbh_btn: //扫描补货
                PageRouter.openPageByUrl(this, "openPage://flutterPage_scanbh");
                break;
            case R.id.wwc_btn: //未完成
                // The tab index picks the order tab page: 0 from "see more", 1 for unfinished, 2
                // for finished.
                PageRouter.openPageByUrl(this, "openPage://flutterPage_bh_order_tab?tabIndex=" + 1);
                break;
            case R.id.ywc_btn: //已完成
                PageRouter.openPageByUrl(this, "openPage://flutterPage_bh_order_tab?tabIndex=" + 2);
                break;
            case R.id.today_more_btn: //查看更多
                PageRouter.openPageByUrl(this, "openPage://flutterPage_bh_order_tab?tabIndex=" + 0);
                break;
            case R.id.class_more_btn: //查看更多课程
                intent = new Intent(BHHomePageActivity.this, H5CommonActivity.class);

                intent.putExtra("CommonUrl", "https://pre-wms.example/notification/detail?notificationId=70566");
                intent.putExtra("CommonTitle", "补货课堂");
                break;
            case R.id.bhGuide://补货必看
                PageRouter.openPageByUrl(this, "openPage://flutterPage_replnishment_guide");
                break;


        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    //请求补货商品数据
    public void queryStationOrder() {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryStationOrder(), ReplenishmentOrderResult.class, new HttpRequestCallBack<ReplenishmentOrderResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ReplenishmentOrderResult result) {

                // Ends the pull animation before looking at the result code, so a server-side
                // error still stops the spinner.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                // A code of 0 means success; any other code shows the server message and leaves
                // the previous data on screen.
                if (result.code == 0) {
                    setData(result);
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {

                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                AlertToast(strMsg);
            }
        });
    }

    /**
     * 货品分组列表
     *
     */
    public void getDepartmentList() {
        // Shows a progress dialog, then opens the guide screen with the category list only when
        // the code is 0 and the list is non-empty. A code of 0 with an empty list still shows the
        // server message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getreplenishmentGuideList(), VenderCategoryOneResult.class, new HttpRequestCallBack<VenderCategoryOneResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(VenderCategoryOneResult result) {
                hideProgressDialog();
                if (0 == result.code && result.result.size() > 0) {
                    Intent intent = new Intent(BHHomePageActivity.this, BHGuideMainActivity.class);
                    // The cast needs `result.result` to really be an `ArrayList` of `Parcelable`
                    // items at runtime, or it throws `ClassCastException`.
                    intent.putParcelableArrayListExtra("dropGoodsList", (ArrayList<? extends Parcelable>) result.result);
                    startActivity(intent);
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void setData(ReplenishmentOrderResult result) {
        ReplenishmentOrder data = result.result;
        // With no payload the old counters and list stay as they were, and only the message is
        // shown.
        if (data == null) {
            AlertToast(result.msg);
            return;
        }
        todayOrderList.clear();
        dataView.setVisibility(View.VISIBLE);

        // Appending "" turns the int into a String; `setText(int)` would treat the number as a
        // resource id instead.
        total_wwc.setText(data.unFinish + "");
        total_ywc.setText(data.hasFinish + "");
        setTotalData(total_wwc_data, data.unFinishSku, data.unFinishSkuCount);
        setTotalData(total_ywc_data, data.hasFinishSku, data.hasFinishSkuCount);

        todayOrderList.addAll(data.orderList);

        // An empty order list shows `noDataView` as a header. The header count check stops the
        // same view being added twice on repeated empty refreshes.
        if (todayOrderList == null || todayOrderList.size() < 1) {
            if (todaylistView.getHeaderViewsCount() == 0) {
                todaylistView.addHeaderView(noDataView);
                todayadapter.notifyDataSetChanged();
            }
        } else {
            // Once orders arrive the placeholder header is removed, so list positions again map
            // straight onto `todayOrderList`.
            todaylistView.removeHeaderView(noDataView);
            todayadapter.notifyDataSetChanged();
        }

    }

    //补货课堂
    private void replenishmentcourse() {


        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.replenishmentcourse(), ReplenishmentCourseResult.class, new HttpRequestCallBack<ReplenishmentCourseResult>() {
            @Override
            public void onStart() {
                // Clears the old courses before the request so stale entries do not stay beside
                // the new ones, since `onSuccess` appends.
                classList.clear();
                classAdapter.notifyDataSetChanged();
                showProgressDialog();
            }

            @Override
            public void onSuccess(ReplenishmentCourseResult result) {
                hideProgressDialog();
                // A null result only closes the dialog, and the list stays empty after the clear
                // in `onStart`.
                if (result != null) {
                    if (result.code == 0) {
                        classList.addAll(result.result);
                        classAdapter.notifyDataSetChanged();
                    } else {
                        AlertToast(result.msg);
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

}
