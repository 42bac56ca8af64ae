/*
 * Lists the selected store's suspended pick orders, lets the user select some, and asks the server
 * to merge the selection into one pick task. It also shows a card for tasks that are already being
 * picked. Each resume schedules a pull-to-refresh whose handler sends two requests: one refills
 * suspendPickOrderList, which the adapter renders, and one shows or hides the in-progress card.
 * Selection state lives in the adapter's map keyed by orderId, and every checkbox change
 * recomputes the totals and the label of the merge button. Each successful merge or fetch of a
 * pick order is saved to shared preferences with a start time, then handlePickAction opens either
 * a bag-binding screen or a picking screen.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.adapter.DelayOrderAdapter;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.PickingOrdersResult;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.SuspendPickOrder;
import cn.rallevex.scaffold.entity.SuspendPickOrderListResult;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.pickbyorder.PickByOrderBindBagsActivity;
import cn.rallevex.scaffold.pickbyorder.PickByOrderPdaBindBagsActivity;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
import cn.rallevex.scaffold.pickorder.adapter.OrderChannelAdapter;
import cn.rallevex.scaffold.pickorderstore.entity.SuspendPickOrderRequest;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.scaffold.xcpick.activity.XCMergePickingActivity;
import cn.rallevex.scaffold.xcpick.activity.XCPickingSuspandActivity;
import cn.rallevex.stockmanager.widget.WrapContentLinearLayoutManager;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows suspended orders with select-all and per-row checkboxes, plus a card for tasks already in
 * picking.
 */
public class SuspendOrderActivity extends BaseActivity {
    PtrFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    CheckBox allCheckCb;
    TextView orderNumTv;
    TextView skuNumTv;
    Button summaryBtn;
    DelayOrderAdapter delayOrderAdapter;
    /**
     * The views from here down to pickBtn belong to the in-progress picking card, which
     * showPickingOrderLayout fills or hides.
     */
    View pickingCardView;
    TextView remindTimeTv;
    TextView pickHintTv;
    RecyclerView sOrderRecyclerView;
    TextView pickBtn;

    /**
     * This same list object is handed to the adapter and is only cleared and refilled in place,
     * never reassigned, each time followed by notifyDataSetChanged.
     */
    List<SuspendPickOrder> suspendPickOrderList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_delay_order;
    }

    @Override
    public void init() {
        // Views must be looked up first, because the listener setup and adapter setup below
        // dereference them.
        initView();

        assginListenerToView();

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(
                BaseApplication.getInstance().getApplicationContext(), 5, R.color.bg_color));
        // On every row check change, the select-all box is set to whether every row is selected,
        // and the totals are recomputed.
        delayOrderAdapter = new DelayOrderAdapter(this, suspendPickOrderList,
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged() {
                        if (delayOrderAdapter.isCkeckedAll()) {
                            allCheckCb.setChecked(true);
                        } else {
                            allCheckCb.setChecked(false);
                        }
                        summaryOrderNumAndSkuCount();
                    }
                });
        recyclerView.setAdapter(delayOrderAdapter);

        // Only pull-to-refresh is used: each refresh replaces the whole list, so there is no
        // paging.
        ptrFrameLayout.setLoadMoreEnable(false);

        // Shows zero totals until the first list response arrives.
        setOrderCount(0);
        setSkuCount(0);
    }

    /**
     * Wires the merge button and the select-all checkbox; the per-row listener is set in init.
     */
    private void assginListenerToView() {
        summaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raised at the start of a merge attempt. It is lowered again on each early exit
                // below and in the mergeOrder and queryPickingOrder callbacks.
                CommonParameter.model1_hding = true;
                SuspendPickOrderRequest request = new SuspendPickOrderRequest();
                // The station id is sent as a string; the selected store is read without a null
                // check here.
                request.stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
                request.suspendOrderDtoList = new ArrayList<>();

                // With no orders loaded there is nothing to select, so the flag is lowered and the
                // user is told to take orders first.
                if (suspendPickOrderList.size() <= 0) {
                    CommonParameter.model1_hding = false;
                    AlertToast("请先接单");
                    return;
                }

                if (delayOrderAdapter != null && delayOrderAdapter.getIsSelected() != null) {
                    for (int i = 0; i < suspendPickOrderList.size(); i++) {
                        // Selection is looked up by orderId; a missing key counts as unselected,
                        // and the null check comes before unboxing the Boolean.
                        if (delayOrderAdapter.getIsSelected().get(suspendPickOrderList.get(i).orderId) != null &&
                                delayOrderAdapter.getIsSelected().get(suspendPickOrderList.get(i).orderId)) {
                            SuspendPickOrder suspendPickOrder = suspendPickOrderList.get(i);
                            // pickId is turned into a string by concatenating it with an empty
                            // string, then paired with the orderId.
                            request.suspendOrderDtoList.add(new SuspendPickOrderRequest.SuspendPickOrderDto("" + suspendPickOrder.pickId, suspendPickOrder.orderId));
                        }
                    }
                }


                // If nothing is selected, the user gets a toast and the flag is cleared; otherwise
                // the request goes out.
                if (request.suspendOrderDtoList.size() == 0) {
                    AlertToast("请选择订单");
                    CommonParameter.model1_hding = false;
                } else {
                    mergeSuspendPickOrders(request);
                }
            }
        });
        allCheckCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored when there is no adapter or no orders to select.
                if (delayOrderAdapter == null || suspendPickOrderList == null || suspendPickOrderList.size() == 0) {
                    return;
                }
                for (int i = 0; i < suspendPickOrderList.size(); i++) {
                    // isChecked already reflects the toggled state when onClick runs, so every
                    // orderId gets the checkbox's new value.
                    delayOrderAdapter.getIsSelected().put(
                            suspendPickOrderList.get(i).orderId, allCheckCb.isChecked());
                }
                // Redraws all rows so their checkboxes match, then updates the totals.
                delayOrderAdapter.notifyDataSetChanged();
                summaryOrderNumAndSkuCount();
            }
        });
    }

    @Override
    public void setTopTitle() {
        setTopTitle("挂起订单");
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted with a 200 ms delay, so the runnable runs on a later main-thread message, after
        // the handler below has been installed.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200L);

        // The handler is replaced on every resume; each refresh triggers both queries.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                querySuspendPickOrderList();
                // This runs independently of the list query; only the list query calls
                // refreshComplete.
                queryPickingOrdersByPin();
            }
        });


    }

    /**
     * Fetches suspended orders for the selected store's stationNo and replaces the list contents.
     */
    private void querySuspendPickOrderList() {
        // Without a selected store, no request is sent.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySuspendPickOrderList(CommonUtils.getSelectedStoreInfo().stationNo), SuspendPickOrderListResult.class, new HttpRequestCallBack<SuspendPickOrderListResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SuspendPickOrderListResult result) {
                // Ends the refresh indicator for any response, whatever its code.
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    // Only code 0 updates the list; any other code just shows the server message.
                    if (result.code == 0) {
                        // Clears first so that orders gone from the server disappear even when the
                        // new result is empty.
                        if (suspendPickOrderList.size() > 0) {
                            suspendPickOrderList.clear();
                            if (delayOrderAdapter != null) {
                                delayOrderAdapter.notifyDataSetChanged();
                            }
                        }
                        // The empty branch sets zero totals directly instead of calling
                        // summaryOrderNumAndSkuCount, which reads suspendPickOrderList.get(0) and
                        // would fail on an empty list when the selection map is not empty.
                        if (result.result != null && result.result.size() > 0) {
                            suspendPickOrderList.addAll(result.result);
                            if (delayOrderAdapter != null) {
                                delayOrderAdapter.notifyDataSetChanged();
                            }
                            summaryOrderNumAndSkuCount();
                        } else {
                            AlertToast(result.msg);
                            setOrderCount(0);
                            setSkuCount(0);
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });

    }

    /**
     * Counts the selected orders, sums their skuCount, and updates both labels, the button color
     * and the button text.
     */
    private void summaryOrderNumAndSkuCount() {
        if (delayOrderAdapter == null) {
            return;
        }

        int orderCount = 0;
        int skuCount = 0;

        HashMap<String, Boolean> isSelected = delayOrderAdapter.getIsSelected();
        // Totals stay at zero unless the map is non-empty and holds an entry for the first listed
        // order.
        if (isSelected != null && delayOrderAdapter.getIsSelected().size() > 0 && delayOrderAdapter.getIsSelected().get(suspendPickOrderList.get(0).orderId) != null) {
            for (int i = 0; i < suspendPickOrderList.size(); i++) {
                // The loop also stops counting at the map's size. For example, with orders A (3
                // SKUs) and B (5 SKUs) and the map {A:true, B:false}: i=0 counts A, i=1 skips B,
                // giving 1 order and 3 SKUs.
                if (i < delayOrderAdapter.getIsSelected().size() && delayOrderAdapter.getIsSelected().get(suspendPickOrderList.get(i).orderId) != null && delayOrderAdapter.getIsSelected().get(suspendPickOrderList.get(i).orderId)) {
                    orderCount++;
                    skuCount += suspendPickOrderList.get(i).skuCount;
                }
            }
        }
        setOrderCount(orderCount);
        setSkuCount(skuCount);
        // Blue when at least one order is selected, gray otherwise. Only the color changes; the
        // click handler makes its own check.
        if (orderCount > 0) {
            summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_3875F6));
        } else {
            summaryBtn.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_AAAAAA));
        }

        // Exactly one selection gives the single-pick label; zero or several give the merged-pick
        // label.
        if (orderCount == 1) {
            summaryBtn.setText("拣货");
        } else {
            summaryBtn.setText("合单拣货");
        }


    }

    /**
     * Fills the prepick_ordernum resource string with the count and passes it, the dark text color
     * and 1.4f to CommonUtils.getSpannableStringColorSize.
     */
    private void setOrderCount(int num) {
        String orderCountStr = getString(R.string.prepick_ordernum, num);
        orderNumTv.setText(CommonUtils.getSpannableStringColorSize(orderCountStr,
                getResources().getColor(R.color.txt_color_dark), 1.4f));
    }

    /**
     * Same formatting as setOrderCount, using the prepick_skucount resource.
     */
    private void setSkuCount(int num) {
        String skuCountStr = getString(R.string.prepick_skucount, num);
        skuNumTv.setText(CommonUtils.getSpannableStringColorSize(skuCountStr,
                getResources().getColor(R.color.txt_color_dark), 1.4f));
    }

    private void initView() {
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        allCheckCb = (CheckBox) findViewById(R.id.allCheckCb);
        orderNumTv = (TextView) findViewById(R.id.orderNumTv);
        skuNumTv = (TextView) findViewById(R.id.skuNumTv);
        summaryBtn = (Button) findViewById(R.id.summaryBtn);


        pickingCardView = findViewById(R.id.pickingCardView);
        remindTimeTv = (TextView) findViewById(R.id.remindTimeTv);
        pickHintTv = (TextView) findViewById(R.id.pickHintTv);
        sOrderRecyclerView = (RecyclerView) findViewById(R.id.sOrderRecyclerView);
        pickBtn = (TextView) findViewById(R.id.pickBtn);

    }


    /**
     * Posts the selected order pairs. On code 0 with a pick order, it stores the order and the
     * start time, then routes with mergeType 0.
     */
    private void mergeSuspendPickOrders(SuspendPickOrderRequest request) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.mergeSuspendPickOrders(request), PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    //转到拣货页面
                    if (result.result != null) {
                        // The order is passed to copyPickOrderAttrValue before it is serialized,
                        // so the stored JSON is taken after that call.
                        CommonUtils.copyPickOrderAttrValue(result.result);
                        SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), SuspendOrderActivity.this);
                        // The current time in milliseconds is saved as the start of picking.
                        SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SuspendOrderActivity.this);

                        // mergeType 0 is used here even when several orders were merged, so
                        // goPickingPage chooses the suspend-picking screens.
                        handlePickAction(0, result.result);
                    }
                } else if (result.code == 30) {
                    // For code 30 the message is shown and autoRefresh runs, which resends both
                    // queries through the handler set in onResume.
                    AlertToast(result.msg);
                    //刷新列表
                    ptrFrameLayout.autoRefresh();
                } else {
                    AlertToast(result.msg);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });

    }

    /**
     * Marks picking as in progress in preferences, then chooses one of four screens. With merge
     * picking enabled, mergeType 0 opens XCPickingSuspandActivity and any other value opens
     * XCMergePickingActivity; with it disabled, the choice is between PickingSuspandActivity and
     * PickingActivityNew.
     */
    private void goPickingPage(int mergeType) {
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
        Intent i;
        if (CommonUtils.hasOpenMergePicking()) {
            i = new Intent(this, mergeType == 0 ? XCPickingSuspandActivity.class : XCMergePickingActivity.class);
        } else {
            i = new Intent(this, mergeType == 0 ? PickingSuspandActivity.class : PickingActivityNew.class);
        }
        startActivity(i);
    }

    /**
     * Bag binding is considered only when the selected store has pickMode 1 and combineUpWallType
     * 2; every other case goes straight to picking.
     */
    private void handlePickAction(int mergeType, PickOrder pickOrder) {
        StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
        if (storeInfo != null && storeInfo.pickMode == 1 && storeInfo.combineUpWallType == 2) {
            //有待绑定包裹的订单时先绑定包裹
            ArrayList<PickOrderInfo> waitBindingOrderInfo = getWaitBindingOrderInfo(pickOrder);
            // Both lists are built before the check, but the list of orders that already have
            // packages is only used when the binding screen opens.
            ArrayList<PickOrderInfo> packageNoOrderInfo = getPackageNoOrderInfo(pickOrder);
            // If no order is waiting for a bag, the binding step is skipped. For example, if every
            // non-picking order already has packages, the picking screen opens directly.
            if (waitBindingOrderInfo == null || waitBindingOrderInfo.size() <= 0) {
                goPickingPage(mergeType);
                return;
            }
            // The PDA binding screen is used on PDA devices. The extras carry both order lists,
            // fromType 4, and the mergeType to use afterwards.
            Intent intent = new Intent(this,
                    CommonUtils.isPdaDevices() ? PickByOrderPdaBindBagsActivity.class : PickByOrderBindBagsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderInfoList", waitBindingOrderInfo);
            bundle.putSerializable("packageNoOrderInfoList", packageNoOrderInfo);
            bundle.putInt("fromType", 4);
            bundle.putInt("mergeType", mergeType);//0是单拣货，1是合单拣货
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            goPickingPage(mergeType);
        }
    }

    /**
     * 获取列表中非拣货中、未绑定包裹的订单
     */

    private ArrayList<PickOrderInfo> getWaitBindingOrderInfo(PickOrder pickOrder) {
        // A null order or null orders list yields an empty list, not null.
        if (pickOrder == null || pickOrder.orders == null) {
            return new ArrayList<>();
        }
        ArrayList<PickOrderInfo> orderInfos = new ArrayList<>();
        ArrayList<Order> orders = pickOrder.orders;
        int size = orders.size();
        for (int i = 0; i < size; i++) {
            Order order = orders.get(i);
            // An order is kept if isPickingOrder is not 1 and it has no packages. For example, an
            // order with isPickingOrder 0 and an empty packageList is kept, while any order with
            // isPickingOrder 1 is dropped.
            if (order.isPickingOrder != 1 &&
                    (order.packageList == null || order.packageList.size() == 0)) {
                // Copies the fields the binding screen needs: orderNo comes from sOrderId and
                // skuAmount from skuCount.
                PickOrderInfo pickOrderInfo = new PickOrderInfo();
                pickOrderInfo.pickId = pickOrder.pickId;
                pickOrderInfo.orderId = order.orderId;
                pickOrderInfo.orderNo = order.sOrderId;
                pickOrderInfo.sourceTitleDTO = order.sourceTitle;
                pickOrderInfo.skuKind = order.skuKind;
                pickOrderInfo.skuAmount = order.skuCount;
                orderInfos.add(pickOrderInfo);
            }
        }
        return orderInfos;
    }

    /**
     * 获取列表中非拣货中、已绑定包裹的订单
     */
    private ArrayList<PickOrderInfo> getPackageNoOrderInfo(PickOrder pickOrder) {
        // Returns an empty list for a null order or orders list, just like
        // getWaitBindingOrderInfo.
        if (pickOrder == null || pickOrder.orders == null) {
            return new ArrayList<>();
        }
        ArrayList<PickOrderInfo> orderInfos = new ArrayList<>();
        ArrayList<Order> orders = pickOrder.orders;
        int size = orders.size();
        for (int i = 0; i < size; i++) {
            Order order = orders.get(i);
            // This is the complement of getWaitBindingOrderInfo among orders whose isPickingOrder
            // is not 1, so the two lists split those orders. Orders with isPickingOrder 1 appear
            // in neither list.
            if (order.isPickingOrder != 1 &&
                    order.packageList != null && order.packageList.size() > 0) {
                PickOrderInfo pickOrderInfo = new PickOrderInfo();
                pickOrderInfo.pickId = pickOrder.pickId;
                pickOrderInfo.orderId = order.orderId;
                pickOrderInfo.orderNo = order.sOrderId;
                pickOrderInfo.sourceTitleDTO = order.sourceTitle;
                pickOrderInfo.skuKind = order.skuKind;
                pickOrderInfo.skuAmount = order.skuCount;
                orderInfos.add(pickOrderInfo);
            }
        }
        return orderInfos;

    }

    /**
     * Hides the card for a null entity or when orderCount is not positive; otherwise it fills the
     * timer, the hint, the channel list and the button.
     */
    private void showPickingOrderLayout(final PickingOrdersEntity pickOrder) {
        if (pickOrder == null) {
            pickingCardView.setVisibility(View.GONE);
            return;
        }
        if (pickOrder.orderCount > 0) {
            pickingCardView.setVisibility(View.VISIBLE);
            //格式化时间
            remindTimeTv.setText(CommonUtils.getCommonTimeText(pickOrder.remainTime));
            // A remaining time of zero or more is shown in green; a negative value is shown in
            // red.
            if (pickOrder.remainTime >= 0) {
                remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
            } else {
                remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
            }
            //提示
            String hintText = "您有" + "<font color = \"#FF5757\">"
                    + pickOrder.orderCount + "</font>" + "条拣货任务正在拣货中";
            // The hint is built as HTML, so the count between the font tags is shown in its own
            // color.
            pickHintTv.setText(Html.fromHtml(hintText));
            //订单渠道列表
            FlexboxLayoutManager mRevicevrLayoutManager = new FlexboxLayoutManager(this);
            // A row-direction flexbox lets the channel items wrap across lines. A new manager and
            // adapter are created on each call.
            mRevicevrLayoutManager.setFlexDirection(FlexDirection.ROW);
            sOrderRecyclerView.setLayoutManager(mRevicevrLayoutManager);
            OrderChannelAdapter adapter = new OrderChannelAdapter(this, pickOrder.details);
            sOrderRecyclerView.setAdapter(adapter);

            //立即拣货
            pickBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With merge picking enabled, the existing task is fetched by the captured
                    // pickId; otherwise mergeOrder is called with a null list of order numbers.
                    if (CommonUtils.hasOpenMergePicking()) {
                        queryPickingOrder(pickOrder.pickId);
                    } else {
                        mergeOrder(null);
                    }
                }
            });
        } else {
            pickingCardView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-zero code or a failed request hides the card; a null result leaves the card as it was.
     */
    public void queryPickingOrdersByPin() {
        RequestEntity requestEntity = PlatformNetRequest.queryPickingOrdersByPin();
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickingOrdersResult.class,
                new HttpRequestCallBack<PickingOrdersResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(PickingOrdersResult result) {
                        if (result != null) {
                            if (result.code == 0) {
                                PickingOrdersEntity entity = result.result;
                                showPickingOrderLayout(entity);
                            } else {
                                showPickingOrderLayout(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String s) {
                        showPickingOrderLayout(null);
                    }
                });
    }

    /**
     * Requests a merged pick order for the selected store's stationNo; a successful result is
     * stored and routed with mergeType 1.
     */
    public void mergeOrder(List<String> orderSaleNos) {
        RequestEntity requestEntity = PlatformNetRequest.mergeOrder(CommonUtils.getSelectedStoreInfo().stationNo, orderSaleNos);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class,
                new HttpRequestCallBack<PickOrderResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickOrderResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                //转到拣货页面
                                if (result.result != null) {
                                    CommonUtils.copyPickOrderAttrValue(result.result);
                                    SharePreferencesUtils.writeStrConfig("key_picking_order",
                                            GsonUtil.objectToJson(result.result), SSApplication.getInstance().getApplicationContext());
                                    SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());

                                    // mergeType 1 sends goPickingPage to the merge-picking screen,
                                    // or to PickingActivityNew when merge picking is off.
                                    handlePickAction(1, result.result);
                                } else {
                                    AlertToast(result.msg);
                                }
                            } else if (result.code == 30) {
                                AlertToast(result.msg);
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                        // The flag is lowered after every response, whatever its code or content.
                        CommonParameter.model1_hding = false;
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String s) {
                        hideProgressDialog();
                        AlertToast(s);
                        CommonParameter.model1_hding = false;
                    }
                });
    }

    /**
     * Fetches an existing pick task by pickId and handles the response exactly as mergeOrder does,
     * including routing with mergeType 1.
     */
    public void queryPickingOrder(long pickId) {
        RequestEntity requestEntity = PlatformNetRequest.queryPickingOrder(pickId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class,
                new HttpRequestCallBack<PickOrderResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickOrderResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                //转到拣货页面
                                if (result.result != null) {
                                    CommonUtils.copyPickOrderAttrValue(result.result);
                                    SharePreferencesUtils.writeStrConfig("key_picking_order",
                                            GsonUtil.objectToJson(result.result), SSApplication.getInstance().getApplicationContext());
                                    SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());

                                    handlePickAction(1, result.result);
                                } else {
                                    AlertToast(result.msg);
                                }
                            } else if (result.code == 30) {
                                AlertToast(result.msg);
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                        // The flag is lowered on every response path here as well, and in
                        // onFailure below.
                        CommonParameter.model1_hding = false;
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String s) {
                        hideProgressDialog();
                        AlertToast(s);
                        CommonParameter.model1_hding = false;
                    }
                });
    }
}
