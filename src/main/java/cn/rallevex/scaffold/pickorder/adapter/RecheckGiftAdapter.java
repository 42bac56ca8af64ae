/*
 * ListView adapter for the gift skus of one sku on the recheck screen. It is tied to an order id
 * that callers read back through getOrderId. A null list becomes an empty one, so getCount and
 * getView need no null checks. Rows are recycled through a ViewHolder kept in the row's tag, and
 * every holder field is reset on each bind so reused rows don't show stale data.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Sku;
import com.jd.appbase.imageloader.GlideImageLoader;
import java.util.ArrayList;

/**
 * The gifts (slave skus) of one sku on the recheck screen, shown in the sku row's list: image,
 * name, upc, an out-of-stock mark (lackProduct 1) and "picked/required" (realcount/skuCount).
 */
public class RecheckGiftAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Sku> mList;
    /**
     * Stored only to be returned by getOrderId; nothing else in the adapter reads it.
     */
    private final String orderId;

    public RecheckGiftAdapter(Context context, ArrayList<Sku> list, String orderId) {
        this.mContext = context;
        // Replacing null with an empty list keeps getCount at 0 instead of throwing.
        this.mList = list == null ? new ArrayList<Sku>() : list;
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Sku getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and stores the holder in the tag; later uses read the
        // holder back and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pick_gift, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sku sku = mList.get(position);
        // A null name or upc is shown as empty text, so a recycled row never keeps the previous
        // gift's values.
        holder.name.setText(mContext.getString(R.string.pick_gift_label, sku.skuName == null ? "" : sku.skuName));
        holder.upc.setText(sku.upcCode == null ? "" : sku.upcCode);
        // GONE rather than INVISIBLE frees the mark's space when the gift is in stock.
        holder.qh.setVisibility(sku.lackProduct == 1 ? View.VISIBLE : View.GONE);
        // Example: 1 picked of 2 required shows "1/2".
        holder.count.setText(sku.realcount + "/" + sku.skuCount);
        // R.mipmap.ic_default_goods_img is passed along with the icon URL as the default image.
        GlideImageLoader.getInstance().displayImage(sku.getIconUrl(), R.mipmap.ic_default_goods_img, holder.img);
        return convertView;
    }

    /**
     * Holds the five child views of a gift row, so getView looks them up only once per inflated
     * row.
     */
    static class ViewHolder {
        final ImageView img;
        final TextView name;
        final TextView upc;
        final TextView qh;
        final TextView count;

        ViewHolder(View v) {
            img = v.findViewById(R.id.giftImg);
            name = v.findViewById(R.id.giftNameTv);
            upc = v.findViewById(R.id.giftUpcTv);
            qh = v.findViewById(R.id.giftQhTv);
            count = v.findViewById(R.id.giftCountTv);
        }
    }
}
