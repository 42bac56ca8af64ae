/*
 * ListView adapter that lists, for one picked product, each order's channel, order number,
 * quantity and package numbers on a single text line. setDataList swaps in a new list and
 * refreshes the view in the same call.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevex.scaffold.combine.entity.PickingOrderInfo;

import java.util.List;

import cn.rallevex.scaffold.R;

/**
 * 拣货商品下的订单包裹：每个订单一行，渠道 + 单号 × 数量，以及订单的包裹号
 */
public class PickingChannelBagInfoAdapter extends BaseAdapter {
    private List<PickingOrderInfo> dataList;

    public PickingChannelBagInfoAdapter(List<PickingOrderInfo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Replacing the list and notifying in one call keeps getCount and getView reading the same
     * list.
     */
    public void setDataList(List<PickingOrderInfo> dataList) {
        this.dataList = dataList;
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
        // Rows are recycled: a converted view is reused and only its text is overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_picking_order_no, parent, false);
        }
        PickingOrderInfo info = dataList.get(position);
        String channel = info.sourceTitleDTO != null ? info.sourceTitleDTO.channelAbbreviationName : null;
        StringBuilder text = new StringBuilder();
        // Example: channel "AB", order 1001, skuNum 2 and packages P1 and P2 give "AB#1001 ×2
        // P1,P2". With no channel the text starts at "#".
        text.append(TextUtils.isEmpty(channel) ? "" : channel).append("#").append(info.orderNo).append(" ×").append(info.skuNum);
        // The package part is added only when the list has entries, so an empty or null list adds
        // no trailing spaces.
        if (info.packageList != null && info.packageList.size() > 0) {
            text.append("  ").append(TextUtils.join(",", info.packageList));
        }
        ((TextView) convertView.findViewById(R.id.orderNoTv)).setText(text);
        return convertView;
    }
}
