/*
 * Shows the weigh codes of price-difference returned goods, one skuCode per row, read from the
 * list passed to the constructor.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.CombineRegressionWeightCodeInfo;

import java.util.List;

/**
 * 退差商品的称重码列表
 */
public class CombineBackCodeAdapter extends BaseAdapter {
    private List<CombineRegressionWeightCodeInfo> codeList;

    public CombineBackCodeAdapter(List<CombineRegressionWeightCodeInfo> codeList) {
        this.codeList = codeList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return codeList != null ? codeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, and the text is set on every bind, even to empty for a null entry,
            // so an old code never stays visible.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_back_code, parent, false);
        }
        CombineRegressionWeightCodeInfo info = codeList.get(position);
        ((TextView) convertView.findViewById(R.id.skuCodeTV)).setText(info == null ? "" : info.skuCode);
        return convertView;
    }
}
