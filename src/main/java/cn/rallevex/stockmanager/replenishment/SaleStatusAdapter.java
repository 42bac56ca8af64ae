/*
 * List adapter that shows each SkuSaleStatus as a channel name with an on or off icon. Taps on the
 * icon go to a GoodsSaleStatusChangeListener together with the requested new status. A tap never
 * changes the adapter's own data; the icon changes only after updateView supplies a new list.
 */
package cn.rallevex.stockmanager.replenishment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.SkuSaleStatus;
import cn.rallevex.stockmanager.listener.GoodsSaleStatusChangeListener;

import java.util.List;

public class SaleStatusAdapter extends BaseAdapter {

    private List<SkuSaleStatus> mData;
    private GoodsSaleStatusChangeListener mListener;

    public SaleStatusAdapter(List<SkuSaleStatus> data, GoodsSaleStatusChangeListener listener) {
        this.mData = data;
        this.mListener = listener;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public SkuSaleStatus getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View itemView;
        // Rows are inflated once and their views cached in a ViewHolder kept as the tag; recycled
        // rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sale_status, null);
            holder.channelName = (TextView) itemView.findViewById(R.id.channelName);
            holder.saleStatusSwitch = (ImageView) itemView.findViewById(R.id.saleStatusSwitch);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        SkuSaleStatus itemData = mData.get(position);
        if (itemData != null) {
            holder.channelName.setText(itemData.channelName);
            // Status 10 shows the on icon; any other value shows off.
            if (itemData.saleStatus == 10) {//在售
                holder.saleStatusSwitch.setImageResource(R.mipmap.ic_goods_detail_on);
            } else {
                holder.saleStatusSwitch.setImageResource(R.mipmap.ic_goods_detail_off);
            }
            // The click listener is set again on every bind, so a recycled row reports its current
            // item's channel.
            holder.saleStatusSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Asks for the opposite status: 10 becomes 20, and any other value becomes
                        // 10.
                        if (itemData.saleStatus == 10) {//在售
                            mListener.onSaleStatusChange(itemData.channelCode, 20);
                        } else {
                            mListener.onSaleStatusChange(itemData.channelCode, 10);
                        }
                    }
                }
            });
        }

        return itemView;
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void updateView(List<SkuSaleStatus> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView channelName;
        public ImageView saleStatusSwitch;//在售/下架
    }
}
