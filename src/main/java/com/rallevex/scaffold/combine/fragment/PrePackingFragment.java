/*
 * Shows the orders waiting to be packed as a plain text list, and opens the packing detail screen
 * for the order the user taps. initView builds the list first. onActivityCreated then marks the
 * fragment ready and loads page 1, which holds up to 50 orders. After that, each time the fragment
 * becomes visible to the user it reloads the same page. Each successful load replaces dataList and
 * rebuilds the adapter rows from it in the same order, so row position n matches dataList index n
 * when the click handler reads it.
 */
package com.rallevex.scaffold.combine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.rallevex.scaffold.combine.activity.CombinePackDetailActivity;
import com.rallevex.scaffold.combine.entity.PackingOrderResult;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 合单首页「待打包」：合拣待打包的订单（queryPackingOrderPage），点击进入打包
 */
public class PrePackingFragment extends BaseFragment {
    /** 打包页的 packingType：从待打包列表进入（默认 1） */
    private static final int PACKING_TYPE_LIST = 2;
    /**
     * Orders behind the list rows, kept in row order; the click handler reads orderId and
     * outOrderStatus from here by row position.
     */
    private final List<PickingOrderInfo> dataList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set only in onActivityCreated, so a visibility change that arrives before the activity is
     * created starts no request.
     */
    private boolean isInitFinished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combine_task_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ListView listView = view.findViewById(R.id.taskListView);
        listView.setEmptyView(view.findViewById(R.id.taskEmptyTv));
        // The adapter starts with its own empty list and holds only display strings; the order
        // data itself stays in dataList.
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), CombinePackDetailActivity.class);
            intent.putExtra("orderId", dataList.get(position).orderId);
            intent.putExtra("outOrderStatus", dataList.get(position).outOrderStatus);
            // 从待打包列表打开：列表只剩一单时，打包页完成后发 CombinePackingEvent
            intent.putExtra("packingType", PACKING_TYPE_LIST);
            // The size of dataList at tap time, not a fresh count from the server; for example, a
            // list showing 1 order sends 1.
            intent.putExtra("packingOrderCount", dataList.size());
            startActivity(intent);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isInitFinished = true;
        // The first load runs here rather than in initView, after the ready flag is set.
        queryData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the change to visible reloads; hiding the tab does nothing.
        super.setUserVisibleHint(isVisibleToUser);
        // 切到本页时刷新
        if (isVisibleToUser && isInitFinished) {
            queryData();
        }
    }

    private void queryData() {
        // Always asks for page 1 with a size of 50, so orders beyond the first 50 are never shown
        // and there is no paging.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryPackingOrderList(1, 50), PackingOrderResult.class, new HttpRequestCallBack<PackingOrderResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PackingOrderResult result) {
                if (result != null && result.code == 0) {
                    // Code 0 clears the old rows first, so a null result list leaves the list
                    // empty and the empty view shows.
                    dataList.clear();
                    if (result.result != null) {
                        dataList.addAll(result.result);
                    }
                    adapter.clear();
                    for (PickingOrderInfo item : dataList) {
                        // Rows show only the order number after a '#'; for example, order number
                        // 12 appears as "#12".
                        adapter.add("#" + item.orderNo);
                    }
                } else if (result != null) {
                    // A non-zero code keeps the previous rows and shows the server message; a null
                    // result is ignored silently.
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                AlertToast(strMsg);
            }
        });
    }
}
