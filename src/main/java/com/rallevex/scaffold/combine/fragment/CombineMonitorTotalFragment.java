/*
 * Loads monitoring indicators from the network and shows each as one text row "title：value".
 * initView attaches an empty ArrayAdapter, and onActivityCreated marks the fragment ready and
 * loads once. setUserVisibleHint reloads whenever the page becomes visible after that point. Each
 * successful response replaces dataList and rebuilds the adapter's strings from it in the same
 * order.
 */
package com.rallevex.scaffold.combine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ZbInfo;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.rallevex.scaffold.combine.entity.CombineMonitorDataResult;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 合单首页「监控」：合拣监控数据（selectCombineMonitorDataList）
 */
public class CombineMonitorTotalFragment extends BaseFragment {
    /**
     * Source objects behind the rows; cleared and refilled on each successful response, so it
     * always matches the last good load.
     */
    private final List<ZbInfo> dataList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Guards setUserVisibleHint, which can run before initView has created the adapter; reloading
     * at that point would reach a null adapter in onSuccess.
     */
    private boolean isInitFinished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combine_task_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ListView listView = view.findViewById(R.id.taskListView);
        // The empty view shows whenever the adapter has no rows, including before the first
        // response arrives.
        listView.setEmptyView(view.findViewById(R.id.taskEmptyTv));
        // Backed by a new ArrayList because ArrayAdapter.clear and add need a resizable list and
        // throw on a fixed-size one.
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before queryData so any later visibility change is also allowed to reload.
        isInitFinished = true;
        queryData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切到本页时刷新
        if (isVisibleToUser && isInitFinished) {
            queryData();
        }
    }

    private void queryData() {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.getCombineMonitorDataList(), CombineMonitorDataResult.class, new HttpRequestCallBack<CombineMonitorDataResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CombineMonitorDataResult result) {
                // A code of 0 counts as success. A non-zero code shows the server message and
                // keeps the current rows, and a null result changes nothing.
                if (result != null && result.code == 0) {
                    dataList.clear();
                    if (result.result != null) {
                        dataList.addAll(result.result);
                    }
                    // ArrayAdapter.clear and add notify the ListView by default, so no separate
                    // notifyDataSetChanged call is needed; for example, title "A" with value "5"
                    // becomes the row "A：5".
                    adapter.clear();
                    for (ZbInfo item : dataList) {
                        adapter.add(item.title + "：" + item.value);
                    }
                } else if (result != null) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // A network failure keeps the rows from the last success and only shows the error
                // text.
                AlertToast(strMsg);
            }
        });
    }
}
