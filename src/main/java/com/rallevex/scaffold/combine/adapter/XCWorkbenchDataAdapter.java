/*
 * Shows a grid of to-do items, each cell holding the count and name of one WorkbenchData.
 * setXCWorkbenchData replaces the backing list and asks the view to redraw. A null list counts as
 * empty, but getItem and getView assume the position lies inside the current list.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.WorkbenchData;

import java.util.List;

/**
 * 工作台待办：每格一个待办项（名称 + 数量）
 */
public class XCWorkbenchDataAdapter extends BaseAdapter {
    /**
     * Replaced by setXCWorkbenchData, not copied; may be null.
     */
    private List<WorkbenchData> dataList;

    public XCWorkbenchDataAdapter(List<WorkbenchData> dataList) {
        this.dataList = dataList;
    }

    public void setXCWorkbenchData(List<WorkbenchData> dataList) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xc_workbench_data, parent, false);
        }
        // num is an int and is converted with String.valueOf; passing the int to setText directly
        // would be read as a string resource id.
        WorkbenchData data = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.workbenchNumTv)).setText(String.valueOf(data.num));
        ((TextView) convertView.findViewById(R.id.workbenchNameTv)).setText(data.name);
        return convertView;
    }
}
