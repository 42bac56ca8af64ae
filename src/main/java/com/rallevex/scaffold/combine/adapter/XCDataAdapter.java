/*
 * Shows a grid of indicators, each cell holding the value and title of one ZbInfo. setXCData swaps
 * in a new backing list and asks the view to redraw. getCount treats a null list as empty, but
 * getItem and getView assume the position lies inside the current list.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ZbInfo;

import java.util.List;

/**
 * 工作台数据看板：每格一个指标（名称 + 数值）
 */
public class XCDataAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by setXCData, not copied; if it is null the grid shows nothing.
     */
    private List<ZbInfo> dataList;

    public XCDataAdapter(Context context, List<ZbInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setXCData(List<ZbInfo> dataList) {
        this.dataList = dataList;
        // Without this call the attached view keeps drawing rows from the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the context captured at construction, not the parent's context.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xc_data, parent, false);
        }
        ZbInfo info = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.dataValueTv)).setText(info.value);
        ((TextView) convertView.findViewById(R.id.dataTitleTv)).setText(info.title);
        return convertView;
    }
}
