/*
 * Lists the orders already grabbed for the selected store and lets the user tick some of them and
 * merge them into one picking task. Every load goes through the pull-to-refresh layout:
 * loadingDataByWeb schedules autoRefresh, the handler set in initRefresh calls
 * queryGrabedOrderList, and a successful query refills the shared data list and calls bindData.
 * The adapter's selection map is keyed by positions in that list, and every selection change
 * recomputes the order and SKU totals. A successful merge stores the returned picking data in
 * preferences and opens the picking screen. A long-click event instead opens a dialog that cancels
 * one SKU and reloads.
 */
package cn.rallevex.scaffold.pickorderstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.DeleteLongClickEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.listener.RedDotEvent;
import cn.rallevex.scaffold.pickorderstore.adapter.StorePrePickOrderAdapter;
import cn.rallevex.scaffold.pickorderstore.entity.BundingOrder;
import cn.rallevex.scaffold.pickorderstore.entity.BundingOrderResult;
import cn.rallevex.scaffold.pickorderstore.entity.BundingOrderSku;
import cn.rallevex.scaffold.pickorderstore.entity.MergeOrderRequest;
import cn.rallevex.scaffold.pickorderstore.entity.MergeOrderResult;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.pickorderstore.window.DeleteSkuDialog;
import cn.rallevex.scaffold.pickorderstore.window.StorePickingOrderActivity;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class StorePrePickingFragment extends BaseFragment {
    /**
     * The list object is never reassigned. A successful query clears and refills it in place, and
     * its positions are the integer keys of the adapter's selection map.
     */
    List<BundingOrder> data = new ArrayList<BundingOrder>();
    CheckBox allCheckCb;
    RecyclerView recyclerView;
    StorePrePickOrderAdapter msAdapter;
    PtrClassicFrameLayout ptrFrameLayout;
    TextView orderCountTv, skuCountTv;
    Button summaryBun;
    private View noDataView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pre_picking;
    }

    @Override
    protected void initView(View contentView, Bundle savedState) {
        ptrFrameLayout = contentView.findViewById(R.id.ptrFrameLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        orderCountTv = contentView.findViewById(R.id.orderNumTv);
        // setOrderCount writes into orderCountTv, so each count is initialised only after its
        // TextView has been looked up.
        setOrderCount(0);
        skuCountTv = contentView.findViewById(R.id.skuNumTv);
        setSkuCount(0);

        summaryBun = contentView.findViewById(R.id.summaryBtn);

        allCheckCb = contentView.findViewById(R.id.allCheckCb);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard stops a second registration if onActivityCreated runs again for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initRefresh must run before any loadingDataByWeb call, because autoRefresh only reaches
        // queryGrabedOrderList through the handler installed there.
        initRefresh();
        assginListenerToView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance(), 10, R.color.transparent));
        // The view is inflated against the RecyclerView with attachToRoot false, so it gets layout
        // params without being added. bindData later hands it to the adapter as the empty view.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, recyclerView, false);
        noDataView.setVisibility(View.VISIBLE);
        // When the fragment is not yet visible, the first load is left to setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadingDataByWeb();
        }
    }

    /**
     * The first call creates the adapter. Later calls rebuild the selection map so every row
     * starts selected. For example, three orders give {0:true, 1:true, 2:true}. Either path then
     * recomputes the totals and ticks the select-all box only when the list is non-empty.
     */
    private void bindData() {
        if (msAdapter == null) {
            msAdapter = new StorePrePickOrderAdapter(getContext(), data, new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged() {
                    // Keeps the select-all box in step with per-row checks after each row toggle.
                    if (msAdapter.isCkeckedAll()) {
                        allCheckCb.setChecked(true);
                    } else {
                        allCheckCb.setChecked(false);
                    }
                    summaryOrderNumAndSkuCount();
                }
            });
            msAdapter.setEmptyView(noDataView);
            recyclerView.setAdapter(msAdapter);
        } else {
            // A new map is built on each reload because positions may now point to different
            // orders than before.
            HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>(data.size());
            for (int i = 0; i < data.size(); i++) {
                isSelected.put(i, true);
            }
            msAdapter.setIsSelected(isSelected);
            msAdapter.notifyDataSetChanged();
        }

        summaryOrderNumAndSkuCount();
        if (data.size() > 0) {
            allCheckCb.setChecked(true);
        } else {
            allCheckCb.setChecked(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before initView has run. The null check skips loading until the
        // views exist, and onActivityCreated then covers that case through getUserVisibleHint.
        if (isVisibleToUser && ptrFrameLayout != null) {
            loadingDataByWeb();
        }
    }

    private void assginListenerToView() {
        summaryBun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_mergeOrder");
                ArrayList<Order> orderList = new ArrayList<Order>();
                // An empty list means nothing has been grabbed, which gets its own toast.
                // Otherwise one Order is built per selected row, carrying that order's id and all
                // of its SKU ids.
                if (data.size() > 0) {
                    if (msAdapter != null && msAdapter.getIsSelected() != null) {
                        for (int i = 0; i < data.size(); i++) {
                            if (msAdapter.getIsSelected().get(i)) {
                                Order order = new Order();
                                order.orderId = data.get(i).orderId;
                                ArrayList<BundingOrderSku> skuList = data.get(i).skuList;
                                ArrayList<String> skuIdList = new ArrayList<String>();
                                for (int j = 0, size = skuList.size(); j < size; j++) {
                                    skuIdList.add(skuList.get(j).skuId);
                                }
                                order.skuIdList = skuIdList;
                                orderList.add(order);
                            }
                        }
                    }
                    // With orders present but none ticked, only a toast is shown and no request is
                    // sent.
                    if (orderList.size() == 0) {
                        AlertToast("请选择订单");
                        return;
                    }
                    mergeOrder(orderList);
                } else {
                    AlertToast("请先接单");
                }
            }
        });
        allCheckCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msAdapter != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // The box has already toggled when onClick runs, so isChecked gives the
                        // new state, which is copied to every row.
                        msAdapter.getIsSelected().put(i, allCheckCb.isChecked());
                    }
                    msAdapter.notifyDataSetChanged();
                    summaryOrderNumAndSkuCount();
                }
            }
        });
    }

    private void mergeOrder(ArrayList<Order> orderList) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        // The request carries the store's stationNo, the selected orders, and a traceId taken from
        // the current millisecond time.
        final MergeOrderRequest request = new MergeOrderRequest();
        request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        request.orderList = orderList;
        request.traceId = String.valueOf(System.currentTimeMillis());

        RequestEntity requestEntity = PlatformNetRequest.mergeOrderSku(request);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, MergeOrderResult.class, new HttpRequestCallBack<MergeOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MergeOrderResult result) {
                hideProgressDialog();
                if (result == null) {
                    return;
                }
                // Codes 0 and 10001 are handled alike. With a non-null result, the picking data is
                // saved and the picking screen opens. With a null result, the list is reloaded.
                if (result.code == 0 || result.code == 10001) {
                    if (!TextUtils.isEmpty(result.msg)) {
                        AlertToast(result.msg);
                    }
                    if (result.result != null) {
                        // 合单成功，保存拣货数据
                        SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), getActivity());
                        // 记录拣货开始时间
                        SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), getActivity());
                        gopicking();
                    } else {
                        clearListData();
                    }
                } else if (result.code == 10002) {
                    AlertToast(result.msg);
                    clearListData();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 重新加载列表数据
     */
    private void clearListData() {
        // Only triggers a reload. The list itself is emptied when the reload's query succeeds.
        loadingDataByWeb();
    }

    /**
     * 延时自动刷新
     */
    private void loadingDataByWeb() {
        // After 500 ms, autoRefresh shows the refresh header and fires onRefreshBegin, which runs
        // the actual query.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 500);
    }

    /**
     * Counts the selected orders and sums the numeric skuCount strings of all their SKUs. For
     * example, two selected orders with SKU counts "2","3" and "1" give 2 orders and 6 items.
     * Unselected orders add nothing.
     */
    private void summaryOrderNumAndSkuCount() {
        int skuCount = 0;
        int orderCount = 0;
        for (int i = 0; i < data.size(); i++) {
            // Rows with no entry in the selection map are treated as unselected.
            if (i < msAdapter.getIsSelected().size() && msAdapter.getIsSelected().get(i)) {
                orderCount++;
                for (int j = 0, size = data.get(i).skuList.size(); j < size; j++) {
                    skuCount = skuCount + Integer.valueOf(data.get(i).skuList.get(j).skuCount);
                }
            }
        }
        setOrderCount(orderCount);
        setSkuCount(skuCount);
    }

    private void setOrderCount(int number) {
        // The count is formatted into the string resource, then passed to
        // CommonUtils.getSpannableString together with the red text colour.
        String txt = getString(R.string.prepick_ordernum, number);
        orderCountTv.setText(CommonUtils.getSpannableString(txt, getResources().getColor(R.color.txt_color_red)));
    }

    private void setSkuCount(int number) {
        String txt = getString(R.string.prepick_skucount, number);
        skuCountTv.setText(CommonUtils.getSpannableString(txt, getResources().getColor(R.color.txt_color_red)));
    }

    private void queryGrabedOrderList() {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            // The refresh was already started by autoRefresh or a pull, so it must be completed
            // here or the header stays open.
            ptrFrameLayout.refreshComplete();
            AlertToast(getString(R.string.no_station_alert));
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the stationNo JSON to the skuModePickGoods/queryBundingOrderList endpoint and
        // parses the reply as BundingOrderResult.
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(jsonObject, "skuModePickGoods/queryBundingOrderList");
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BundingOrderResult.class, new HttpRequestCallBack<BundingOrderResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BundingOrderResult result) {
                // The refresh is completed first on every reply, including a null one.
                ptrFrameLayout.refreshComplete();
                if (result == null) {
                    return;
                }
                if (result.code == 0) {
                    if (!TextUtils.isEmpty(result.msg)) {
                        AlertToast(result.msg);
                    }
                    // The list is cleared before filling, so a null or empty result leaves an
                    // empty list and shows the no-data view.
                    data.clear();
                    if (result.result != null && result.result.size() > 0) {
                        data.addAll(result.result);
                    }
                    // Broadcasts the new order count in a RedDotEvent, with 1 as its first
                    // argument.
                    EventBus.getDefault().post(new RedDotEvent(1, data.size()));
                    bindData();
                } else {
                    // On an error code the data stays as it was and the adapter is only redrawn.
                    if (msAdapter != null) {
                        msAdapter.notifyDataSetChanged();
                    }
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(msg);
            }
        });
    }

    /**
     * findex selects the order and sindex the SKU within it. An out-of-range index is caught,
     * leaving skuTemp null, and the event is then ignored.
     */
    @Subscribe
    public void onEvent(DeleteLongClickEvent event) {
        BundingOrderSku skuTemp = null;
        try {
            skuTemp = data.get(event.findex).skuList.get(event.sindex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (skuTemp == null) {
            return;
        }
        if (data == null || event.findex >= data.size()) {
            return;
        }
        // The dialog receives the owning order's id together with the SKU, since cancelling needs
        // both.
        showDeleteDialog(data.get(event.findex).orderId, skuTemp);
    }

    private void showDeleteDialog(final String orderId, final BundingOrderSku skuTemp) {
        // Only the left button cancels the SKU. The right button just closes the dialog with no
        // action.
        DeleteSkuDialog deleteSkuDialog = new DeleteSkuDialog(getActivity(), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                cancelGrab(orderId, skuTemp.skuId);
            }

            @Override
            public void rightBtnInterface() {

            }
        });
        deleteSkuDialog.setName(skuTemp.skuName);
        deleteSkuDialog.setUrl(skuTemp.getIconUrl());
        // Touching outside does not dismiss the dialog, so the user must choose a button.
        deleteSkuDialog.setCanceledOnTouchOutside(false);
        deleteSkuDialog.show();
    }

    private void cancelGrab(String orderId, String skuId) {
        // The cancel request uses the currently selected store's stationNo along with the order
        // and SKU ids.
        RequestEntity requestEntity = PlatformNetRequest.cancelOrderSku(CommonUtils.getSelectedStoreInfo().stationNo, orderId, skuId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // On code 0, any non-empty message is shown and the list reloads to drop the
                // cancelled SKU. Other codes only show the message.
                if (result.code == 0) {
                    if (result.msg != null && !result.msg.equals("")) {
                        AlertToast(result.msg);
                    }
                    loadingDataByWeb();
                } else {
                    if (result.msg != null && !result.msg.equals("")) {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });

    }

    private void initRefresh() {
        // Only pull-down is used. Each pull, or each autoRefresh from loadingDataByWeb, calls
        // queryGrabedOrderList.
        ptrFrameLayout.setLoadMoreEnable(false);
        // 响应下拉刷新事件
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryGrabedOrderList();
            }
        });
    }

    private void gopicking() {
        // The in-picking flag is written before the picking screen starts, after mergeOrder has
        // stored the picking data and start time.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true,getActivity());
        Intent intent = new Intent(getActivity(), StorePickingOrderActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops DeleteLongClickEvent delivery to a destroyed fragment. The
        // isRegistered check matches the guarded registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
