/*
 * Lists suspended merged pick tasks and reopens one for picking. The list is fetched in onResume,
 * so it is refreshed each time the page returns to the foreground, including after coming back
 * from the picking page. Tapping a row opens CombinePickOrderActivity with that task's
 * mergePickTaskId and isSuspend set to true.
 */
package com.rallevex.scaffold.combine.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode5.entity.SuspendMode5Result;
import cn.rallevex.scaffold.pickmode5.entity.SuspendOrderMode5;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 合单挂起订单：列出挂起的合单任务（querySuspendList），点击继续拣货
 */
public class SuspendOrderCombineActivity extends BaseActivity {
    /**
     * Final list shared with SuspendAdapter; it is refilled in place so the adapter always reads
     * the current rows.
     */
    private final List<SuspendOrderMode5> suspendOrderList = new ArrayList<>();
    private SuspendAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_suspend_order_combine;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("挂起订单");
    }

    @Override
    public void init() {
        ListView listView = findViewById(R.id.suspendListView);
        adapter = new SuspendAdapter();
        listView.setAdapter(adapter);
        // Rows map one-to-one to list positions, so position indexes suspendOrderList directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CombinePickOrderActivity.class);
            intent.putExtra("mergeTaskId", suspendOrderList.get(position).mergePickTaskId);
            intent.putExtra("isSuspend", true);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list matches the server each time the
        // page is shown.
        querySuspendOrderList();
    }

    private void querySuspendOrderList() {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.querySuspendOrderList(), SuspendMode5Result.class, new HttpRequestCallBack<SuspendMode5Result>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SuspendMode5Result result) {
                hideProgressDialog();
                // Code 0 replaces the list. Other codes show the server message and keep what was
                // shown. A null result only closes the progress dialog.
                if (result != null && result.code == 0) {
                    suspendOrderList.clear();
                    if (result.result != null) {
                        suspendOrderList.addAll(result.result);
                    }
                    // A null result list leaves the page empty after the clear.
                    adapter.notifyDataSetChanged();
                } else if (result != null) {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                // A transport failure keeps the previous list on screen.
                ToastUtil.show(strMsg);
            }
        });
    }

    /**
     * Reads suspendOrderList directly, and row ids are positions, matching the index the click
     * handler uses.
     */
    private class SuspendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return suspendOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return suspendOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are rewritten in full, so no earlier text remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_channel_order, parent, false);
            }
            SuspendOrderMode5 order = suspendOrderList.get(position);
            ((TextView) convertView.findViewById(R.id.orderTV)).setText("#" + order.sOrderId + " x" + order.skuCount);
            return convertView;
        }
    }
}
