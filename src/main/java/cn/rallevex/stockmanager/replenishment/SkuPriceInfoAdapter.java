/*
 * List adapter showing, for each SkuPriceInfo, a channel name and three prices converted with
 * AmountUtil.fen2Yuan. Users holding the func_App_EditPrice authority see an edit icon. For them,
 * tapping the store-price area sends the channel code and base price to a
 * GoodsPriceChangeListener. The adapter only displays data and has no method to replace its list.
 */
package cn.rallevex.stockmanager.replenishment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.SkuPriceInfo;
import cn.rallevex.stockmanager.listener.GoodsPriceChangeListener;
import cn.rallevex.stockmanager.util.AmountUtil;

import com.jd.appbase.utils.ToastUtil;

import java.util.List;

public class SkuPriceInfoAdapter extends BaseAdapter {

    private List<SkuPriceInfo> mData;
    private GoodsPriceChangeListener mListener;

    public SkuPriceInfoAdapter(List<SkuPriceInfo> data, GoodsPriceChangeListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public SkuPriceInfo getItem(int position) {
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
        // Rows are inflated once and their six views cached in a ViewHolder stored as the tag,
        // which recycled rows reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_price_info, null);
            holder.priceChannelNameTV = (TextView) itemView.findViewById(R.id.priceChannelNameTV);
            holder.storePriceTV = (TextView) itemView.findViewById(R.id.storePriceTV);
            holder.vipPriceTV = (TextView) itemView.findViewById(R.id.vipPriceTV);
            holder.realTimePriceTV = (TextView) itemView.findViewById(R.id.realTimePriceTV);
            holder.storePriceLayout = (RelativeLayout) itemView.findViewById(R.id.storePriceLayout);
            holder.priceChangeIV = (ImageView) itemView.findViewById(R.id.priceChangeIV);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        SkuPriceInfo itemData = mData.get(position);
        if (itemData != null) {
            holder.priceChannelNameTV.setText(itemData.channelName);
            // An unparseable price shows a toast and leaves only that price field empty. For
            // example, a basePrice of "1250" shows the result of
            // fen2Yuan(1250).
            try {
                holder.storePriceTV.setText(AmountUtil.fen2Yuan(Long.valueOf(itemData.basePrice)));
            } catch (Exception e) {
                holder.storePriceTV.setText("");
                ToastUtil.show(e.getMessage());
            }
            try {
                holder.vipPriceTV.setText(AmountUtil.fen2Yuan(Long.valueOf(itemData.vipPrice)));
            } catch (Exception e) {
                holder.vipPriceTV.setText("");
                ToastUtil.show(e.getMessage());
            }
            try {
                holder.realTimePriceTV.setText(AmountUtil.fen2Yuan(Long.valueOf(itemData.salePrice)));
            } catch (Exception e) {
                holder.realTimePriceTV.setText("");
                ToastUtil.show(e.getMessage());
            }
            // The authority is checked on every bind. Only when it is held is the click listener
            // attached and the edit icon shown.
            if (CommonUtils.isHaveAuthority("func_App_EditPrice")) {
                holder.storePriceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Sends the raw basePrice value as text through String.valueOf, not
                            // the converted amount shown in the row.
                            mListener.onPriceChange(itemData.channelCode, String.valueOf(itemData.basePrice));
                        }
                    }
                });
                holder.priceChangeIV.setVisibility(View.VISIBLE);
            } else {
                holder.priceChangeIV.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    /**
     * Holds a row's views so getView avoids repeated lookups on recycled rows.
     */
    static class ViewHolder {
        public TextView priceChannelNameTV;
        public TextView storePriceTV;//门店价
        public TextView vipPriceTV;//会员价
        public TextView realTimePriceTV;//实时价
        public RelativeLayout storePriceLayout;
        public ImageView priceChangeIV;
    }
}
