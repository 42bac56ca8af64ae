/*
 * Fills list rows from a list of Sku objects, using the regular row layout when the constructor's
 * type is 0 and the gift layout for any other value. Each row shows name, price, shelf label, a
 * UPC or SKU id and an optional goods code with their last four characters highlighted, stock
 * counts with low picking-area stock in red, the requested count and a thumbnail. Tapping the
 * thumbnail opens LargeImgUpcShowActivity with the whole Sku. Long-pressing the thumbnail or
 * either half of the row posts a PickDetailLongClickEvent carrying the skuId on the default
 * EventBus. Row views are looked up once and cached in a ViewHolder tag.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ExchangeGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Sku> mList;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime, so new and recycled rows all share one layout and holder
     * shape.
     */
    private int skuType;

    public ExchangeGoodsAdapter(Context context, ArrayList<Sku> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
        this.skuType = type;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            int layoutId = R.layout.item_exchange_goods;
            // The layout is chosen only when a row is first inflated; recycled views keep it,
            // which matches every row only because skuType never changes.
            if (skuType != 0) {
                layoutId = R.layout.item_exchange_goods_gift;
            }
            convertView = inflater.inflate(layoutId, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Sku sku = mList.get(position);
        holder.skuName.setText(sku.skuName);
        // The raw price is divided by 100 and formatted with two decimals, so 1999 becomes "¥
        // 19.99".
        double priceD = Double.valueOf(sku.skuPrice) / 100;
        String spriceD = String.format("%.2f", priceD);
        String skuPrice = "¥ " + spriceD;
        holder.skuPrice.setText(skuPrice);
        // Four cases of shelf name and shelf code: name only, code only, neither (text cleared and
        // view hidden), or both shown as "name : code".
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) { // 只显示货架名称
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(sku.storageName); // 只有"货架名称"
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) { // 只显示货架编码
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(sku.storeAreaId); // 只有"货架编码"
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) { // 货架编码和货架名称都没有
            holder.storeAreaIdTv.setText("");
            holder.storeAreaIdTv.setVisibility(View.GONE);
        } else { // 货架编码和货架名称都显示
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }


        // upcCode wins when non-empty, otherwise skuId is used.
        String upc = "";
        if (!TextUtils.isEmpty(sku.upcCode)) {
            upc = new StringBuilder(sku.upcCode).toString();
        } else {
            upc = new StringBuilder(sku.skuId).toString();
        }

        if (!TextUtils.isEmpty(upc)) {
            int len = upc.length();
            int start = 0;
            // The last four characters are colored red and enlarged 1.2 times, e.g. 6901234 gives
            // start 3 and highlights 1234; strings of four or fewer characters are highlighted
            // whole.
            if (len > 4) {
                start = len - 4;
            }
            holder.skuNo.setText(CommonUtils.getTextColorSize(upc, start, len, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.GONE);
        }

        // The null check covers an inflated layout without this view; when present, the goods code
        // gets the same last-four highlight or is hidden when empty.
        if (holder.skuCodeTv != null) {
            if (!TextUtils.isEmpty(sku.goodsOrOutSkuId)) {
                holder.skuCodeTv.setVisibility(View.VISIBLE);
                int len = sku.goodsOrOutSkuId.length();
                int start = 0;
                if (len > 4) {
                    start = len - 4;
                }
                String skuCode = sku.goodsOrOutSkuId;
                holder.skuCodeTv.setText(CommonUtils.getTextColorSize(skuCode, start, len, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
            } else {
                holder.skuCodeTv.setVisibility(View.GONE);
            }
        }


        // 商品库存展示
        holder.stockNum.setVisibility(View.VISIBLE);
        // The view was just made visible so a recycled row hidden earlier reappears; it is hidden
        // again only when both counts are null, and otherwise the text depends on which counts
        // exist.
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            holder.stockNum.setVisibility(View.GONE);
        } else {
            if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
                holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
                // 拣货区库存小于三件的，要显示红色字体
                if (sku.pickingAreaStockCount < 3) {
                    // "库存: 拣货区 " is eight characters, so offset 8 is where the count begins: a
                    // count of 2 gives "库存: 拣货区 2" with only "2" in red at 1.1 times size; counts
                    // of 3 or more are shown plain.
                    String stockNumStr = "库存: 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(CommonUtils.getTextColorSize(stockNumStr, 8, stockNumStr.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
                } else {
                    holder.stockNum.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
                }
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
                // 拣货区库存小于三件的，要显示红色字体
                if (sku.pickingAreaStockCount < 3) {
                    // The picking-area count ends the string, so its digits are the last len
                    // characters: store 15 and picking 2 give "库存: 卖场 15 | 拣货区 2", len 1, and only
                    // the final "2" is highlighted.
                    int len = String.valueOf(sku.pickingAreaStockCount).length();
                    String stockNumStr = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(CommonUtils.getTextColorSize(stockNumStr, stockNumStr.length() - len, stockNumStr.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1f));
                } else {
                    holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount);
                }
            }
        }

        // skuCount goes into the count_tip_2 format; the whole string is then scaled 1.5 times and
        // colored red.
        String skuCountStr = String.format(mContext.getString(R.string.count_tip_2), mList.get(position).skuCount);

        holder.skuCount.setText(CommonUtils.getSpannableString(skuCountStr, 1.5f));
        holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
        GlideImageLoader.getInstance().displayImage(mList.get(position).getIconUrl(),
                R.mipmap.ic_default_goods_img, holder.icon, 0);

        // The listener reads the list at click time with the final position and puts the whole Sku
        // in the intent under "Sku", which compiles only because Sku is Parcelable or
        // Serializable.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sku sku = mList.get(position);
                Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);
                mContext.startActivity(intent);
            }
        });

        // Returning true consumes the long press, so the icon's click listener does not also fire
        // when the finger lifts.
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PickDetailLongClickEvent event = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(event);
                return true;
            }
        });
        //根据标记显示"仓"
        if (mList.get(position).isMark == 1) {
            // isMark equal to 1 shows the 仓 flag; any other value hides it, which also clears a
            // flag left on a recycled row.
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }

        // Both halves of the row post the same event as the icon, so a long press anywhere on the
        // row reaches the subscriber with this row's skuId.
        holder.goodsLeftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PickDetailLongClickEvent event = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(event);
                return true;
            }
        });

        holder.goodsRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PickDetailLongClickEvent event = new PickDetailLongClickEvent(mList.get(position).skuId);
                EventBus.getDefault().post(event);
                return true;
            }
        });
        return convertView;
    }


    /**
     * Lookups return null for ids the inflated layout lacks; getView checks only skuCodeTv for
     * that.
     */
    public class ViewHolder {
        public ImageView icon;
        TextView skuName;
        TextView skuPrice;
        public TextView skuNo;
        TextView skuCodeTv;
        TextView skuCount;
        ImageView state;
        ImageView cangFlag;
        TextView storeAreaIdTv;
        TextView stockNum;
        public LinearLayout goodsLeftLayout;
        RelativeLayout goodsRightLayout;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.goods_icon);
            skuName = (TextView) view.findViewById(R.id.goods_name);
            skuPrice = (TextView) view.findViewById(R.id.goods_price);
            skuNo = (TextView) view.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) view.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) view.findViewById(R.id.goods_count);
            state = (ImageView) view.findViewById(R.id.goods_complete_flag);
            cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
            storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);
            stockNum = (TextView) view.findViewById(R.id.stockNum);
            goodsLeftLayout = (LinearLayout) view.findViewById(R.id.goodsLeftLayout);
            goodsRightLayout = (RelativeLayout) view.findViewById(R.id.goodsRightLayout);
        }
    }


}
