/*
 * Lists the merge tasks waiting to be combined, one text row each, and opens
 * CombineDetailNoContainerActivity for the tapped task. initView attaches an empty ArrayAdapter
 * and a click listener, and onActivityCreated marks the fragment ready and loads once.
 * setUserVisibleHint reloads whenever the page becomes visible after that point. Each successful
 * response rebuilds dataList and then the adapter's strings in the same order, which keeps row
 * positions and list indexes aligned.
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
import com.rallevex.scaffold.combine.activity.CombineDetailNoContainerActivity;
import com.rallevex.scaffold.combine.entity.WaitCombineTask;
import com.rallevex.scaffold.combine.entity.WaitCombineTaskResult;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 合单首页「待合流」：待合流的合单任务（queryWaitCombineTaskPage），点击进入合流（分拣到订单）
 */
public class PreCombineFragment extends BaseFragment {
    /**
     * Row position equals the index here because both lists are rebuilt together in the same
     * order; the click listener depends on this to find the tapped task.
     */
    private final List<WaitCombineTask> dataList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Guards setUserVisibleHint, which can run before initView has created the adapter.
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
        // response.
        listView.setEmptyView(view.findViewById(R.id.taskEmptyTv));
        // Backed by a new ArrayList because ArrayAdapter.clear and add need a resizable list.
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // The task comes from dataList, not from the adapter's display strings, because only
        // dataList holds the id, count and location tasks.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), CombineDetailNoContainerActivity.class);
            intent.putExtra("mergeTaskId", dataList.get(position).mergeTaskId);
            intent.putExtra("pickTaskCount", dataList.get(position).pickTaskCount);
            // The field is an ArrayList of Serializable items, so putExtra stores it as a
            // Serializable extra; it is null when the response omitted it.
            intent.putExtra("locationCodeTaskInfo", dataList.get(position).locationCodeTaskInfo);
            startActivity(intent);
        });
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
        // The request arguments are fixed, so every reload sends the same request and the list
        // shows exactly what it returns.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryWaitingCombineList(1, 50), WaitCombineTaskResult.class, new HttpRequestCallBack<WaitCombineTaskResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(WaitCombineTaskResult result) {
                // A code of 0 counts as success. A non-zero code shows the server message and
                // keeps the current rows, and a null result changes nothing.
                if (result != null && result.code == 0) {
                    // Cleared before refilling so that tasks no longer returned disappear and
                    // indexes restart at 0.
                    dataList.clear();
                    if (result.result != null) {
                        dataList.addAll(result.result);
                    }
                    adapter.clear();
                    for (WaitCombineTask item : dataList) {
                        // A task with mergeTaskId 123 and pickTaskCount 3 shows as
                        // "合单任务123，3个拣货任务"; a null mergeTaskId prints as "null".
                        adapter.add("合单任务" + item.mergeTaskId + "，" + item.pickTaskCount + "个拣货任务");
                    }
                } else if (result != null) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // A network failure keeps the rows and click targets from the last success and
                // only shows the error text.
                AlertToast(strMsg);
            }
        });
    }
}
