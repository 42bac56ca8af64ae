/*
 * Binds each CombineSku to one row showing name, spec, optional price, cell code, UPC with its
 * last four characters emphasized, stock counts and the required quantity. The stock text depends
 * on which of the two stock counts are present and on whether the picking-area count is below 3.
 * Tapping the product image opens LargeImgUpcShowActivity with the row's SKU details and the
 * adapter's orderId. The fields are public and read at bind time, so changes take effect on the
 * next getView.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSku;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

/**
 * 合单sku列表
 */
public class CombineSkuAdapter extends BaseAdapter {

    public List<CombineSku> skuList;
    /**
     * When false, the price line is hidden on every row; the image tap still passes a formatted
     * price.
     */
    public boolean showPrice = true;
    public String orderId;

    public CombineSkuAdapter(List<CombineSku> skuList, boolean showPrice, String orderId) {
        this.skuList = skuList;
        this.showPrice = showPrice;
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        return skuList != null ? skuList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null root, so the inflater applies no parent layout params to the
            // row root.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_combine_sku_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CombineSku sku = skuList.get(position);

        // Null entries skip all of the binding below.
        if (sku != null) {
            viewHolder.goodsNameTv.setText(sku.skuName);
            if (!TextUtils.isEmpty(sku.skuBasicSpec)) {
                viewHolder.skuBasicSpecTv.setVisibility(View.VISIBLE);
                viewHolder.skuBasicSpecTv.setText("规格：" + sku.skuBasicSpec);
            } else {
                viewHolder.skuBasicSpecTv.setVisibility(View.GONE);
            }
            //如果价格不可显示那么将此项隐藏
            if (showPrice) {
                // skuPrice is treated as hundredths, so 1299 becomes 12.99 and is shown as ¥ 12.99
                // with two decimals.
                String skuPriceDesc = "¥ " + String.format("%.2f", Double.valueOf(sku.skuPrice)/100);
                viewHolder.goodsPriceTv.setText(skuPriceDesc);
                viewHolder.goodsPriceTv.setVisibility(View.VISIBLE);
            }else{
                viewHolder.goodsPriceTv.setVisibility(View.GONE);
            }

            viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            // An empty cell code sets empty text instead of hiding the view, which keeps its space
            // and clears text left by a recycled row.
            if (TextUtils.isEmpty(sku.cellCode)) {
                viewHolder.storeAreaIdTv.setText("");
            } else {
                viewHolder.storeAreaIdTv.setText(sku.cellCode);
            }

            String upc = sku.upcCode;

            if (!TextUtils.isEmpty(upc)) {
                // Emphasis covers the last four characters: for a 13-character UPC the range is 9
                // to 13, and a UPC of four characters or fewer is covered from 0.
                int upcPartLength = 4;
                int upcCodeLength = upc.length();

                viewHolder.upcNoTv.setText(CommonUtils.getTextColorSize(upc, upcCodeLength <= upcPartLength ? 0 : upcCodeLength - upcPartLength, upcCodeLength, SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.2f));
                viewHolder.upcNoTv.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the UPC line's space reserved when there is no
                // code.
                viewHolder.upcNoTv.setVisibility(View.INVISIBLE);
            }

            viewHolder.stockNumTv.setVisibility(View.VISIBLE);
            // There are four cases, chosen by which counts are present: neither hides the line,
            // store only shows it plain, and any case with a picking-area count below 3 passes the
            // trailing number's range for red emphasis.
            if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
                viewHolder.stockNumTv.setVisibility(View.INVISIBLE);
            } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
                viewHolder.stockNumTv.setText("库存: 卖场 " + sku.storeStockCount);
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
                if (sku.pickingAreaStockCount < 3) {
                    String stockDesc = "库存: 拣货区 " + sku.pickingAreaStockCount;
                    // Offset 8 is the length of the prefix before the number, so the range covers
                    // just the picking-area count, e.g. the 2 in "库存: 拣货区 2".
                    viewHolder.stockNumTv.setText(CommonUtils.getTextColorSize(stockDesc, 8, stockDesc.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
                } else {
                    viewHolder.stockNumTv.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
                }
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
                if (sku.pickingAreaStockCount < 3) {
                    // The picking-area count ends the string, so its digit count gives the range
                    // start; for store 15 and picking area 2, only the final character is
                    // emphasized.
                    int stockNumLength = String.valueOf(sku.pickingAreaStockCount).length();
                    String stockDesc = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                    viewHolder.stockNumTv.setText(CommonUtils.getTextColorSize(stockDesc, stockDesc.length() - stockNumLength, stockDesc.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
                } else {
                    viewHolder.stockNumTv.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount);
                }
            }

            String countTip = String.format(SSApplication.getInstance().getString(R.string.count_tip_2), sku.skuCount);
            viewHolder.goodsCountTv.setText(CommonUtils.getSpannableString(countTip, 1.5f));
            // A zero quantity is drawn in black and any other quantity in red.
            if (sku.skuCount == 0) {
                viewHolder.goodsCountTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.black));
            } else {
                viewHolder.goodsCountTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_red));
            }

            String url;
            // Falls back to smallIconUrl when iconUrl is empty; the tap handler still sends
            // iconUrl.
            if (!TextUtils.isEmpty(sku.iconUrl)) {
                url = sku.iconUrl;
            } else {
                url = sku.smallIconUrl;
            }
            GlideImageLoader.getInstance().displayImage(url,
                    R.mipmap.ic_default_goods_img, viewHolder.goodsIconIv, 0);

            // A new listener is set on each bind, replacing the one left from the row's previous
            // position.
            viewHolder.goodsIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the list at tap time by the captured position, so it uses whatever
                    // entry holds that index then.
                    CombineSku sku = skuList.get(position);
                    String skuPriceDesc = "¥" + String.format("%.2f", Double.valueOf(sku.skuPrice)/100);
                    Intent intent = new Intent(SSApplication.getInstance(), LargeImgUpcShowActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("skuId", sku.skuId);
                    intent.putExtra("skuPrice", skuPriceDesc);
                    intent.putExtra("skuName", sku.skuName);
                    intent.putExtra("skuImageUrl", sku.iconUrl);
                    intent.putExtra("orderId", orderId);
                    SSApplication.getInstance().startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Caches a row's child views once per inflated row, so rebinding avoids repeated findViewById
     * lookups.
     */
    class ViewHolder {
        public ImageView goodsIconIv;
        public TextView upcNoTv;
        public ImageView fsFlagIv;
        public TextView goodsNameTv;
        public TextView skuBasicSpecTv;
        public TextView goodsPriceTv;
        public TextView goodsCountTv;
        public TextView storeAreaIdTv;
        public TextView stockNumTv;

        public ViewHolder(View view) {
            goodsIconIv = (ImageView) view.findViewById(R.id.goodsIconIv);
            upcNoTv = (TextView) view.findViewById(R.id.upcNoTv);
            fsFlagIv = (ImageView) view.findViewById(R.id.fsFlagIv);
            goodsNameTv = (TextView) view.findViewById(R.id.goodsNameTv);
            skuBasicSpecTv = (TextView) view.findViewById(R.id.skuBasicSpecTv);
            goodsPriceTv = (TextView) view.findViewById(R.id.goodsPriceTv);
            goodsCountTv = (TextView) view.findViewById(R.id.goodsCountTv);
            storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);
            stockNumTv = (TextView) view.findViewById(R.id.stockNumTv);
        }

    }

}
