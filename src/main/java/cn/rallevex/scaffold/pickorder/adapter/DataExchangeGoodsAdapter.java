/*
 * Binds a list of OrderProductVO exchange items into list rows, one per item, showing name,
 * barcode with its last four characters in red, quantity, thumbnail and, once the pick state given
 * to setPickState exceeds 20, a picked-count line. Views are inflated once per row and cached in a
 * ViewHolder tag. The list is held by reference and read again on each getView and thumbnail
 * click, so changes appear only after the widget redraws. Tapping a thumbnail opens
 * LargeImgShowActivity with the item's image field.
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
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderProductVO;
import cn.rallevex.stockmanager.widget.CountEditText;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

/**
 * 交换货品adapter
 */
public class DataExchangeGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderProductVO> exchangeGoodsList;
    /**
     * Compared with 20 in getView; it starts at 0, so the picked-count line stays hidden until
     * setPickState passes a larger value.
     */
    private int orderPickState;


    public DataExchangeGoodsAdapter(Context context, List<OrderProductVO> list) {
        this.mContext = context;
        this.exchangeGoodsList = list;
    }


    /**
     * Only stores the value; rows already on screen keep the old state until the owner redraws the
     * list, for example through notifyDataSetChanged.
     */
    public void setPickState(int pickState) {
        this.orderPickState = pickState;
    }



    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return exchangeGoodsList != null ? exchangeGoodsList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Null list or out-of-range position returns null rather than throwing.
        if (exchangeGoodsList == null || i >= exchangeGoodsList.size()) {
            return null;
        }
        return exchangeGoodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused rows keep whatever was last set on them, so each branch below must set every view
        // it can change, or a recycled row shows stale text or visibility.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.layout_item_lv_exchange_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the list end returns the inflated or recycled row without filling it.
        if (exchangeGoodsList == null || i >= exchangeGoodsList.size()){
            return convertView;
        }

        OrderProductVO product = exchangeGoodsList.get(i);
        if (product != null){
            // 设置商品名称
            holder.productNameTv.setText(product.skuName);
            // 设置商品条形码
            String skuUpc = product.skuUpc;
            if (!TextUtils.isEmpty(skuUpc)) {
                String upcCode = "条形码：" + skuUpc;
                int len = upcCode.length();
                // The label always carries a four-character prefix, so for a non-empty code len
                // exceeds 4 and start is len - 4: code 12345678 gives a 12-character label, start
                // 8, and only 5678 turns red.
                int start = len <= 4 ? 0 : len - 4;
                holder.goodsUpcValueTV.setVisibility(View.VISIBLE);
                holder.goodsUpcValueTV.setText(CommonUtils.getTextColor(upcCode, start, len, mContext.getResources().getColor(R.color.txt_color_red)));
            } else {
                holder.goodsUpcValueTV.setVisibility(View.GONE);
            }

            // skuNum is inserted into the count_tip_3 format string.
            String countStr = String.format(mContext.getString(R.string.count_tip_3), product.skuNum);
            holder.productNumTv.setText(countStr);
            GlideImageLoader.getInstance().displayImage(product.getSkuImageUrl(), R.mipmap.ic_default_goods_img,
                    holder.productImgIv, 10);

            // The listener keeps position i and reads the list when clicked, passing the raw
            // skuImg field, not getSkuImageUrl, as the "url" extra.
            holder.productImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LargeImgShowActivity.class);
                    intent.putExtra("url", exchangeGoodsList.get(i).skuImg);
                    mContext.startActivity(intent);
                }
            });

            // 交换商品图标
            holder.productExchangeImgIV.setVisibility(View.VISIBLE);

            // At 20 or below the picked line is hidden; above it, skuAmendNum 3 shows 已拣3件 in
            // green while 0 shows 已拣0件 in red.
            if (orderPickState <= 20) {
                holder.pickedNumTV.setVisibility(View.GONE);
            } else {
                holder.pickedNumTV.setVisibility(View.VISIBLE);
                String pickedNumStr = "已拣" + product.skuAmendNum + "件";
                holder.pickedNumTV.setText(pickedNumStr);

                if (product.skuAmendNum > 0) {
                    // 商品已拣数量：大于0，绿色字体
                    holder.pickedNumTV.setTextColor(mContext.getResources().getColor(R.color.color_green_47b34f));
                } else {
                    // 商品已拣数量：等于0，红色字体
                    holder.pickedNumTV.setTextColor(mContext.getResources().getColor(R.color.color_FF5757));
                }
            }


        }


        return convertView;
    }

    static class ViewHolder {

        ImageView productImgIv;
        TextView productNameTv;
        TextView productNumTv;
        TextView goodsUpcValueTV;
        CountEditText goodsCount;
        ImageView productExchangeImgIV;         // 交换图标
        TextView pickedNumTV;                   // 已拣数量

        public ViewHolder(View view) {
            productImgIv = (ImageView) view.findViewById(R.id.productImgIv);
            productNameTv = (TextView) view.findViewById(R.id.productNameTv);
            productNumTv = (TextView) view.findViewById(R.id.productNumTv);
            goodsUpcValueTV = (TextView) view.findViewById(R.id.goodsUpcValueTV);
            goodsCount = (CountEditText) view.findViewById(R.id.goodsCount);
            productExchangeImgIV = (ImageView) view.findViewById(R.id.productExchangeImgIV);
            pickedNumTV = (TextView) view.findViewById(R.id.pickedNumTV);
        }
    }

}
