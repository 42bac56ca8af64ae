/*
 * Lists one row for each order that carries product feature requirements, showing the order label
 * and then those requirements. The constructor filters the caller's list once into its own list,
 * so later changes to the caller's list are not seen. getCount, getItem and getView all index that
 * filtered copy.
 */
package com.rallevex.scaffold.combine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.PickingOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品特殊要求：列出有 productFeaturesList 的订单及其要求
 */
public class ProductFeaturesAdapter extends BaseAdapter {
    /**
     * Holds only non-null orders that have at least one feature, so getView can read
     * productFeaturesList without a null check.
     */
    private List<PickingOrderInfo> orderList = new ArrayList<>();

    public ProductFeaturesAdapter(List<PickingOrderInfo> list) {
        if (list != null) {
            for (PickingOrderInfo orderInfo : list) {
                // Skips null orders and orders whose feature list is null or empty; a null input
                // list yields an empty adapter.
                if (orderInfo != null && orderInfo.productFeaturesList != null && orderInfo.productFeaturesList.size() > 0) {
                    orderList.add(orderInfo);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is passed in; a reused row has its text
            // overwritten below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_channel_order, parent, false);
        }
        // The label comes from ChannelGridViewAdapter.getOrderText and is joined to the features
        // with a full-width colon.
        PickingOrderInfo orderInfo = orderList.get(position);
        StringBuilder features = new StringBuilder();
        // Joins the features with a full-width comma and no trailing separator: ["A","B","C"]
        // gives "A，B，C", and a single feature gives just "A".
        for (int i = 0; i < orderInfo.productFeaturesList.size(); i++) {
            features.append(orderInfo.productFeaturesList.get(i));
            if (i != orderInfo.productFeaturesList.size() - 1) {
                features.append("，");
            }
        }
        ((TextView) convertView.findViewById(R.id.orderTV)).setText(ChannelGridViewAdapter.getOrderText(orderInfo) + "：" + features);
        return convertView;
    }
}
