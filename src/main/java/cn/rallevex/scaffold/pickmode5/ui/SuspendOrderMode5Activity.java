/*
 * Shows the server's list of suspended pick orders, lets the user select some, and asks the server
 * to merge them into one picking task before opening a picking screen. A pull-to-refresh runs two
 * requests side by side: the suspended list fills the main list, and the in-progress query fills a
 * separate picking card. The refresh starts by itself 200 ms after each resume. Selection is kept
 * in the adapter's map, keyed by each order's first pick task id; the checkbox listeners, the
 * summary method and the merge button all read that map. orderMode, read from the intent, chooses
 * between the mode-5 merged-task screens and the mode-4 multitask detail screens.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import cn.rallevex.scaffold.entity.PickingOrdersResult;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.pickmode5.adapter.SuspendOrderMode5Adapter;
import cn.rallevex.scaffold.pickmode5.entity.MergeSuspendTaskResult;
import cn.rallevex.scaffold.pickmode5.entity.SuspendMode5Result;
import cn.rallevex.scaffold.pickmode5.entity.SuspendOrderMode5;
import cn.rallevex.scaffold.pickorder.adapter.OrderNoAdapter;
import cn.rallevex.scaffold.pickorderstore.window.MultitaskDetailActivity;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.widget.WrapContentLinearLayoutManager;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 挂起订单
 */
public class SuspendOrderMode5Activity extends BaseActivity {

    /**
     * Pull-to-refresh container whose handler reloads both lists; load-more is turned off in init.
     */
    PtrFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    CheckBox allCheckCb;

    /**
     * Adapter over suspendOrderList; its getIsSelected map is the only place selection is stored.
     */
    SuspendOrderMode5Adapter delayOrderAdapter;

    TextView orderNumTv;
    TextView skuNumTv;
    Button summaryBtn;
    // 拣货中任务
    View pickingCardView;
    TextView remindTimeTv;
    TextView pickHintTv;
    RecyclerView sOrderRecyclerView;
    TextView pickBtn;
    /**
     * Cleared and refilled in place by the query and never reassigned; notifyDataSetChanged
     * follows each change so the adapter stays in step with it.
     */
    List<SuspendOrderMode5> suspendOrderList = new ArrayList<SuspendOrderMode5>();
    /**
     * 5 unless the intent says otherwise; 4 switches the merge result, the picking card data and
     * the card's button to the mode-4 screens.
     */
    int orderMode = 5;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_delay_order;
    }

    @Override
    protected void handleIntent(Intent Intent) {
        super.handleIntent(Intent);
        if (Intent != null) {
            // A missing extra keeps the default 5.
            orderMode = Intent.getIntExtra("orderMode", 5);
        }
    }

    @Override
    public void init() {
        initView();
        // Both requests start together and finish independently; only the suspended-list callbacks
        // call refreshComplete, so the spinner follows that request alone.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                querysuspendOrderList();
                queryPickingOrdersByPin();
            }
        });
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance().getApplicationContext(), 5, R.color.bg_color));
        // On each checkbox change the select-all box is synced with the adapter's isCkeckedAll
        // result, and then the totals are recomputed.
        delayOrderAdapter = new SuspendOrderMode5Adapter(this, suspendOrderList, new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged() {
                if (delayOrderAdapter.isCkeckedAll()) {
                    allCheckCb.setChecked(true);
                } else {
                    allCheckCb.setChecked(false);
                }
                summaryOrderNumAndSkuCount();
            }
        }, new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Guards against a stale position after the list was cleared by a refresh.
                if (suspendOrderList != null && position < suspendOrderList.size()) {
                    SuspendOrderMode5 delayOrder = suspendOrderList.get(position);
                    if (delayOrder != null) {
                        gopicking(delayOrder);
                    }
                }
            }
        });
        recyclerView.setAdapter(delayOrderAdapter);
        ptrFrameLayout.setLoadMoreEnable(false);
        // Shows zero totals until the first response arrives.
        setOrderCount(0);
        setSkuCount(0);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("挂起订单");
    }

    @Override
    public void setListenerForWidget() {
        summaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is raised before validation and lowered again on both early
                // exits below; the path that sends the merge request leaves it raised.
                CommonParameter.model1_hding = true;
                List<String> mergePickTaskIds = new ArrayList<>();
                List<String> pickTaskIds = new ArrayList<>();
                if (suspendOrderList.size() > 0) {
                    if (delayOrderAdapter != null && delayOrderAdapter.getIsSelected().size() > 0 && delayOrderAdapter.getIsSelected() != null) {
                        for (int i = 0; i < suspendOrderList.size(); i++) {
                            List<String> maintlist = suspendOrderList.get(i).pickTaskIds;
                            // An order counts as selected when its first pick task id maps to
                            // true; a missing or null entry means not selected.
                            if (maintlist != null && maintlist.size() > 0 && delayOrderAdapter.getIsSelected().get(maintlist.get(0)) != null && delayOrderAdapter.getIsSelected().get(maintlist.get(0))) {
                                // Only orders with status below 3009 are merged. For selected
                                // orders with ids [a,b] and [c], this yields one merge id per
                                // order, [m1,m2], and the flattened pick ids [a,b,c].
                                if (suspendOrderList.get(i).combineTaskStatus < 3009) {
                                    mergePickTaskIds.add(suspendOrderList.get(i).mergePickTaskId);
                                    int size = suspendOrderList.get(i).pickTaskIds.size();
                                    for (int j = 0; j < size; j++) {
                                        pickTaskIds.add(suspendOrderList.get(i).pickTaskIds.get(j));
                                    }
                                }
                            }
                        }
                    }
                    // Reached when nothing is selected, or when every selected order has status
                    // 3009 or higher.
                    if (mergePickTaskIds.size() == 0) {
                        AlertToast("请选择订单");
                        CommonParameter.model1_hding = false;
                        return;
                    }
                    mergeSuspendTask5(mergePickTaskIds, pickTaskIds);
                } else {
                    CommonParameter.model1_hding = false;
                    AlertToast("请先接单");
                }
            }
        });
        allCheckCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the state after the toggle. That state is copied to
                // every order below 3009 that has pick task ids; orders at 3009 or higher keep
                // their earlier selection.
                if (delayOrderAdapter != null && suspendOrderList != null && suspendOrderList.size() != 0) {
                    for (int i = 0; i < suspendOrderList.size(); i++) {
                        SuspendOrderMode5 delayOrder = suspendOrderList.get(i);
                        if (delayOrder != null && delayOrder.combineTaskStatus < 3009) {
                            List<String> maintlist = delayOrder.pickTaskIds;
                            if (maintlist != null && maintlist.size() > 0) {
                                delayOrderAdapter.getIsSelected().put(maintlist.get(0), allCheckCb.isChecked());
                            }
                        }
                    }
                    // Rows are redrawn first so the checkboxes match the map, and then the totals
                    // are updated.
                    delayOrderAdapter.notifyDataSetChanged();
                    summaryOrderNumAndSkuCount();
                }
            }
        });
    }

    /**
     * 合计单数和sku数
     */
    private void summaryOrderNumAndSkuCount() {
        // Guards calls made before init has created the adapter.
        if (delayOrderAdapter == null) return;
        HashMap<String, Boolean> isSelecteds = delayOrderAdapter.getIsSelected();
        int orderNum = 0;
        int skuCount = 0;
        if (isSelecteds != null && delayOrderAdapter.getIsSelected().size() > 0) {
            // Walks the current list rather than the map, so keys left in the map for orders that
            // have left the list are not counted.
            for (int i = 0; i < suspendOrderList.size(); i++) {
                List<String> maintlist = suspendOrderList.get(i).pickTaskIds;
                if (maintlist != null && maintlist.size() > 0) {
                    if (delayOrderAdapter.getIsSelected().get(maintlist.get(0)) != null && delayOrderAdapter.getIsSelected().get(maintlist.get(0))) {
                        orderNum++;
                        // SKU counts add up per order: two selected orders with 3 and 5 SKUs give
                        // 2 orders and 8 SKUs.
                        skuCount += suspendOrderList.get(i).skuCount;
                    }
                }
            }
        }
        setOrderCount(orderNum);
        setSkuCount(skuCount);
        // Blue when anything is selected, gray otherwise. The label is the single-pick text only
        // when exactly one order is selected; zero or several show the merge text.
        if (orderNum > 0) {
            summaryBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
        } else {
            summaryBtn.setBackgroundResource(R.drawable.bg_gray_gradient);
        }
        if (orderNum == 1) {
            summaryBtn.setText("拣货");
        } else {
            summaryBtn.setText("合单拣货");
        }
    }

    /**
     * 订单数目
     */
    private void setOrderCount(int orderNum) {
        // The count is formatted into a string resource and styled in red by CommonUtils.
        String orderContent = getString(R.string.prepick_ordernum, orderNum);
        orderNumTv.setText(CommonUtils.getSpannableString(orderContent, getResources().getColor(R.color.txt_color_red)));
    }

    /**
     * 设置sku数量
     */
    private void setSkuCount(int skuCount) {
        String skuContext = getString(R.string.prepick_skucount, skuCount);
        skuNumTv.setText(CommonUtils.getSpannableString(skuContext, getResources().getColor(R.color.txt_color_red)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动刷新
        autoRefresh();
    }

    /**
     * Waits 200 ms, then calls autoRefresh on the layout, which fires onRefreshBegin and so both
     * queries.
     */
    private void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * 查询挂起订单
     */
    private void querysuspendOrderList() {
        // With no selected store, no request is sent.
        if (CommonUtils.getSelectedStoreInfo() == null) return;
        RequestEntity entity = PlatformNetRequest.querySuspendOrderList();
        WebApiFactory.getWebApiImpl().netRequest(entity, SuspendMode5Result.class, new HttpRequestCallBack<SuspendMode5Result>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SuspendMode5Result result) {
                // The spinner stops before the result is inspected, so it stops whatever the
                // response holds.
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    if (result.code == 0) {
                        // The old list is cleared only on a success code; an empty result then
                        // leaves the list empty, shows the server message and resets both totals
                        // to zero.
                        if (suspendOrderList.size() > 0) {
                            suspendOrderList.clear();
                            delayOrderAdapter.notifyDataSetChanged();
                        }
                        if (result.result != null && result.result.size() > 0) {
                            suspendOrderList.addAll(result.result);
                            delayOrderAdapter.notifyDataSetChanged();
                            summaryOrderNumAndSkuCount();
                        } else {
                            AlertToast(result.msg);
                            setOrderCount(0);
                            setSkuCount(0);
                        }
                    } else {
                        // A non-zero code keeps the previous list on screen.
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
     * Sends the selected merge ids and pick ids. On code 0 it opens the mode-5 screen with the
     * merged id, or the mode-4 screen with the returned id list. Code 30 shows the message and
     * reloads the list; any other code only shows the message.
     */
    private void mergeSuspendTask5(List<String> mergePickTaskIds, List<String> pickTaskIds) {
        RequestEntity entity = PlatformNetRequest.mergeSuspendTask5(mergePickTaskIds, pickTaskIds);
        WebApiFactory.getWebApiImpl().netRequest(entity, MergeSuspendTaskResult.class, new HttpRequestCallBack<MergeSuspendTaskResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MergeSuspendTaskResult mergeSuspendTaskResult) {
                hideProgressDialog();
                if (mergeSuspendTaskResult.code == 0) {
                    if (mergeSuspendTaskResult.result != null) {
                        if (orderMode == 5) {
                            gopicking(mergeSuspendTaskResult.result.mergePickTaskId);
                        } else {
                            goMode4Picking(mergeSuspendTaskResult.result.pickTaskIdList);
                        }
                    }
                } else if (mergeSuspendTaskResult.code == 30) {
                    AlertToast(mergeSuspendTaskResult.msg);
                    ptrFrameLayout.autoRefresh();
                } else {
                    AlertToast(mergeSuspendTaskResult.msg);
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
     * Opens the mode-5 detail screen for the merged task from the merge response, marked as coming
     * from the suspend list.
     */
    private void gopicking(String mergePickTaskId) {
        Intent intent = new Intent(this, MultitaskDetailNewActivity.class);
        intent.putExtra("mergePickTaskId", mergePickTaskId);
        intent.putExtra("isSuspend", true);
        startActivity(intent);
    }

    /**
     * 跳转拣货界面
     */
    private void gopicking(SuspendOrderMode5 suspendOrder) {
        // Only orders at status 3009 or higher open the scan screen, which also gets persistTime;
        // a tap on a lower-status order does nothing here.
        if (suspendOrder.combineTaskStatus >= 3009) {
            Intent intent = new Intent(this, MultitaskScanActivity.class);
            intent.putExtra("mergePickTaskId", suspendOrder.mergePickTaskId);
            intent.putExtra("persistTime", suspendOrder.persistTime);
            intent.putExtra("isSuspend", true);
            startActivity(intent);
        }
    }

    // 兼容模式4
    private void goMode4Picking(List<String> pickTaskIds) {
        // The ids are wrapped as task objects built from the current list. Unlike the other
        // launches, this path closes this screen after starting the next one.
        Intent intent = new Intent(this, MultitaskDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("any_taskId", getChooseList(pickTaskIds));
        bundle.putBoolean("isSuspend", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Builds one task per id by finding the order whose pickTaskIds contain it, and copies that
     * order's skuCount, sOrderId and sourceTitle. If no order matches, only taskId is set; if
     * several match, the last one wins. Each task from the same order gets the whole order's
     * skuCount.
     */
    private ArrayList<MultitaskListResult.MultitaskTask> getChooseList(List<String> taskIds) {
        ArrayList<MultitaskListResult.MultitaskTask> list = new ArrayList<>();
        int size = taskIds.size();
        for (int i = 0; i < size; i++) {
            MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
            task.taskId = taskIds.get(i);

            int taskSize = suspendOrderList.size();
            for (int j = 0; j < taskSize; j++) {
                SuspendOrderMode5 suspendOrderMode5 = suspendOrderList.get(j);
                if (suspendOrderMode5 != null && suspendOrderMode5.pickTaskIds != null && suspendOrderMode5.pickTaskIds.contains(task.taskId)) {
                    task.count = suspendOrderMode5.skuCount;
                    task.orderNos = suspendOrderMode5.sOrderId;
                    // Strips every '#', so an order number of "#123" becomes "123".
                    if (!TextUtils.isEmpty(task.orderNos) && task.orderNos.contains("#")) {
                        task.orderNos = task.orderNos.replace("#", "");
                    }
                    task.sourceTitle = suspendOrderMode5.sourceTitle;
                }
            }
            list.add(task);
        }
        return list;
    }

    /**
     * Must run first in init, because every later step uses these views.
     */
    private void initView() {
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        recyclerView = findViewById(R.id.recyclerView);
        allCheckCb = findViewById(R.id.allCheckCb);
        orderNumTv = findViewById(R.id.orderNumTv);
        skuNumTv = findViewById(R.id.skuNumTv);
        summaryBtn = findViewById(R.id.summaryBtn);
        // 拣货中
        pickingCardView = findViewById(R.id.pickingCardView);
        remindTimeTv = findViewById(R.id.remindTimeTv);
        pickHintTv = findViewById(R.id.pickHintTv);
        sOrderRecyclerView = findViewById(R.id.sOrderRecyclerView);
        pickBtn = findViewById(R.id.pickBtn);
    }


    /**
     * 显示拣货中订单
     */
    private void showPickingOrderLayout(PickingOrdersEntity pickOrder) {
        // The card is shown only when orderCount is above zero. It is hidden for zero, for a null
        // entity, and so also after a failed or non-zero-code response.
        if (pickOrder != null) {
            if (pickOrder.orderCount > 0) {
                pickingCardView.setVisibility(View.VISIBLE);
                remindTimeTv.setText(CommonUtils.getCommonTimeText(pickOrder.remainTime));
                // A remaining time of zero or more shows green, and a negative one shows red; the
                // text comes from CommonUtils.getCommonTimeText.
                if (pickOrder.remainTime >= 0) {
                    remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
                } else {
                    remindTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
                }
                // The order count is wrapped in a font tag so it renders red inside the hint.
                pickHintTv.setText(Html.fromHtml("您有<font color = \"#FF5757\">" + pickOrder.orderCount + "</font>条拣货任务正在拣货中"));
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                sOrderRecyclerView.setLayoutManager(flexboxLayoutManager);
                // Mode 4 lists the pick task DTOs; every other mode lists details.
                sOrderRecyclerView.setAdapter(new OrderNoAdapter(this,
                        orderMode == 4 ? pickOrder.pickTaskDTOList : pickOrder.details));
                // A new listener is set on each refresh and replaces the previous one, so a click
                // uses the latest entity.
                pickBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pickOrder != null) {
                            // Mode 4 turns each non-null DTO into a task, with the numeric id and
                            // order number turned into strings via String.valueOf. Other modes
                            // open the new detail screen with mergerTaskId. Neither branch sets
                            // isSuspend or closes this screen.
                            if (orderMode == 4) {
                                Intent intent = new Intent(SuspendOrderMode5Activity.this, MultitaskDetailActivity.class);
                                ArrayList<MultitaskListResult.MultitaskTask> chooseList = new ArrayList<>();
                                List<PickingOrderInfo> list = pickOrder.pickTaskDTOList;
                                if (list != null) {
                                    int size = list.size();
                                    for (int i = 0; i < size; i++) {
                                        PickingOrderInfo info = list.get(i);
                                        if (info != null) {
                                            MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
                                            task.taskId = String.valueOf(info.pickTaskId);
                                            task.orderNos = String.valueOf(info.orderNo);
                                            task.sourceTitle = info.sourceTitleDTO;
                                            task.count = info.skuCount;
                                            chooseList.add(task);
                                        }
                                    }
                                }
                                // A null DTO list still opens the screen, with an empty task list.
                                intent.putExtra("any_taskId", chooseList);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SuspendOrderMode5Activity.this, MultitaskDetailNewActivity.class);
                                intent.putExtra("mergePickTaskId", pickOrder.mergerTaskId);
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                pickingCardView.setVisibility(View.GONE);
            }
        } else {
            pickingCardView.setVisibility(View.GONE);
        }
    }

    /**
     * 拣货中
     */
    public void queryPickingOrdersByPin() {
        // A null result leaves the card as it was; non-zero codes and failures hide it.
        RequestEntity entity = PlatformNetRequest.queryPickingOrdersByPin();
        WebApiFactory.getWebApiImpl().netRequest(entity, PickingOrdersResult.class, new HttpRequestCallBack<PickingOrdersResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PickingOrdersResult result) {
                if (result != null) {
                    if (result.code == 0) {
                        PickingOrdersEntity pickOrder = result.result;
                        showPickingOrderLayout(pickOrder);
                    } else {
                        showPickingOrderLayout(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                showPickingOrderLayout(null);
            }
        });

    }
}
