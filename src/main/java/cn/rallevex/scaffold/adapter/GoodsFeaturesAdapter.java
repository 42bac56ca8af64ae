/*
 * RecyclerView adapter that shows one text line per GoodsFeaturesInfo. Each line is the channel
 * short name, '#', the order id, two spaces, then the feature list joined with full-width commas.
 * setGoodsFeaturesList swaps in a new list and redraws every row; a null list shows no rows.
 */
package cn.rallevex.scaffold.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.GoodsFeaturesInfo;

/**
 * 商品特性（顾客对商品的要求）：每个订单一行，渠道 + #单号 + 特性
 */
public class GoodsFeaturesAdapter extends RecyclerView.Adapter<GoodsFeaturesAdapter.ViewHolder> {
    private List<GoodsFeaturesInfo> goodsFeaturesList;

    public GoodsFeaturesAdapter(List<GoodsFeaturesInfo> goodsFeaturesList) {
        this.goodsFeaturesList = goodsFeaturesList;
    }

    public void setGoodsFeaturesList(List<GoodsFeaturesInfo> goodsFeaturesList) {
        this.goodsFeaturesList = goodsFeaturesList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_picking_order_no, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsFeaturesInfo info = goodsFeaturesList.get(position);
        // A missing sourceTitle or an empty name gives no prefix, so the row starts with "#".
        String channel = info.sourceTitle != null ? info.sourceTitle.channelAbbreviationName : null;
        // For example, channel "X", id 1001 and features ["a","b"] give "X#1001  a，b". Null
        // features leave the text ending after the two spaces.
        String features = info.productFeaturesList == null ? "" : TextUtils.join("，", info.productFeaturesList);
        holder.textView.setText((TextUtils.isEmpty(channel) ? "" : channel) + "#" + info.sOrderId + "  " + features);
    }

    @Override
    public int getItemCount() {
        return goodsFeaturesList == null ? 0 : goodsFeaturesList.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.orderNoTv);
        }
    }
}
