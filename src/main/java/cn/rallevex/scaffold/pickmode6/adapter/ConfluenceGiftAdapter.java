/*
 * ListView adapter over one list of StorageSku gifts, using the view-holder pattern: getView
 * inflates a row only when no view is recycled, caches its five views in the view's tag, then
 * refills every view from the sku at that position. The order id is not used for display; it is
 * kept only so callers can read it back through getOrderId.
 */
package cn.rallevex.scaffold.pickmode6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode6.model.StorageSku;
import com.jd.appbase.imageloader.GlideImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * The gifts (slave skus) of one merged sku on the mode-6 merge screen, shown in the row's list.
 * Each row shows the gift's image, name, upc, an out-of-stock mark (lackProduct 1) and
 * "merged/required" (skuCombineNum/originSkuNum), or "x required" once the storage unit is
 * done (storageStatus 20, which the parent adapter copies into each gift).
 */
public class ConfluenceGiftAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<StorageSku> mList;
    private final long orderId;

    public ConfluenceGiftAdapter(Context context, List<StorageSku> list, long orderId) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.mList = list == null ? new ArrayList<StorageSku>() : list;
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StorageSku getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reusing convertView skips both inflation and the findViewById lookups; the holder comes
        // back from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pick_gift, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StorageSku sku = mList.get(position);
        // A null name or upc becomes an empty string, so the formatted label never shows the word
        // null.
        holder.name.setText(mContext.getString(R.string.pick_gift_label, sku.skuName == null ? "" : sku.skuName));
        holder.upc.setText(sku.upc == null ? "" : sku.upc);
        holder.qh.setVisibility(sku.lackProduct == 1 ? View.VISIBLE : View.GONE);
        // Example: originSkuNum 3 with skuCombineNum 1 shows "1/3" before completion, and the
        // count_tip_2 text filled with "3" once storageStatus is 20.
        if (sku.storageStatus == 20) {
            holder.count.setText(mContext.getString(R.string.count_tip_2, String.valueOf(sku.originSkuNum)));
        } else {
            holder.count.setText(sku.skuCombineNum + "/" + sku.originSkuNum);
        }
        // Every bind requests the image, so a recycled ImageView is refilled instead of showing
        // the previous gift; ic_default_goods_img is passed as the default image.
        GlideImageLoader.getInstance().displayImage(sku.imgUrl, R.mipmap.ic_default_goods_img, holder.img);
        return convertView;
    }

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
