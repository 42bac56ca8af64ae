/*
 * Lists waiting pick tasks and lets the user add the ticked ones to picking. init sets up the list
 * and fetches the first page. Tapping a row flips isSelected on the WaitingOrder itself. addTasks
 * collects the selected taskIds into one grabTasksOrders request and closes the page on success.
 * Selection lives only in the model objects, so a reload replaces it along with the rows.
 */
package com.rallevex.scaffold.combine.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 合单拣货中添加任务：列出待拣货任务（queryWaitPickTaskList），勾选后抢单（grabTasks）加入拣货。
 * extra mergeTaskId：当前拣货中的合单任务
 */
public class CombinePickOrderListActivity extends BaseActivity {
    /**
     * Only page 1 is ever requested, so at most this many tasks are listed, provided the server
     * honours the size.
     */
    private static final int PAGE_SIZE = 50;
    private String mergeTaskId;
    /**
     * Final and shared with TaskAdapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter always reads the current rows.
     */
    private final List<WaitingOrder> taskList = new ArrayList<>();
    private TaskAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_combine_pick_order_list;
    }

    @Override
    protected void handleIntent(android.content.Intent intent) {
        super.handleIntent(intent);
        mergeTaskId = intent.getStringExtra("mergeTaskId");
    }

    @Override
    public void setTopTitle() {
        setTopTitle("添加任务");
    }

    @Override
    public void init() {
        ListView listView = findViewById(R.id.taskListView);
        adapter = new TaskAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The toggle is stored on the model rather than the CheckBox, so the tick stays
            // correct when rows are recycled; notifyDataSetChanged redraws each checkbox from
            // isSelected.
            taskList.get(position).isSelected = !taskList.get(position).isSelected;
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.addTaskBtn).setOnClickListener(v -> addTasks());
        queryWaitingTasks();
    }

    private void queryWaitingTasks() {
        // Each call replaces the whole list with the first page of results.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryToGrabTaskList(1, PAGE_SIZE, "", -1, "", ""),
                MultitaskListResult.class, new HttpRequestCallBack<MultitaskListResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(MultitaskListResult result) {
                        hideProgressDialog();
                        // A non-zero code shows the server message and keeps the current list; a
                        // null result only closes the progress dialog.
                        if (result != null && result.code == 0) {
                            taskList.clear();
                            // A null waitingTaskList leaves the list empty instead of failing.
                            if (result.waitingTaskList != null) {
                                taskList.addAll(result.waitingTaskList);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (result != null) {
                            ToastUtil.show(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        ToastUtil.show(strMsg);
                    }
                });
    }

    private void addTasks() {
        List<String> taskIds = new ArrayList<>();
        // Ids are gathered in list order, one for each ticked row.
        for (WaitingOrder order : taskList) {
            if (order.isSelected) {
                taskIds.add(order.taskId);
            }
        }
        // When nothing is selected, no request is sent.
        if (taskIds.isEmpty()) {
            ToastUtil.show("请选择要添加的任务");
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.grabTasksOrders(taskIds, 1), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Only code 0 closes the page. On an error code or transport failure the
                // selections stay, so the user can send again.
                if (result != null && result.code == 0) {
                    ToastUtil.show("添加成功");
                    finish();
                } else if (result != null) {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                ToastUtil.show(strMsg);
            }
        });
    }

    /**
     * Reads taskList directly. Row ids are positions, so they change whenever the list is
     * refilled.
     */
    private class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return taskList.size();
        }

        @Override
        public Object getItem(int position) {
            return taskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are rebound in full, including the checkbox, so nothing from an earlier
            // order carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_pick_order_list, parent, false);
            }
            // Each row shows "#orderNo" and then the kinds and item count; for example, typeNum 2
            // and totalAmount 6 give "2种6件".
            WaitingOrder order = taskList.get(position);
            ((TextView) convertView.findViewById(R.id.orderNoTV)).setText("#" + order.orderNo);
            ((TextView) convertView.findViewById(R.id.goodsCountTV)).setText(order.typeNum + "种" + order.totalAmount + "件");
            ((CheckBox) convertView.findViewById(R.id.checkCb)).setChecked(order.isSelected);
            return convertView;
        }
    }
}
