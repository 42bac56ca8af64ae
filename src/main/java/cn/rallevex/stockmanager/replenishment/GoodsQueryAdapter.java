/*
 * Binds goods rows for a ListView, one GoodsQueryListVO per row, showing image, name, barcode,
 * yesterday's sales with shop-floor and warehouse stock, price and two status badges. getView
 * reuses recycled row views, caching their child lookups in a ViewHolder stored as the view's tag.
 * The list reference can be swapped with setList, but redrawing is left to the caller. The barcode
 * line takes its red highlight colour from app resources, using a different colour lookup on older
 * Android versions.
 */
package cn.rallevex.stockmanager.replenishment;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.GoodsQueryListVO;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

public class GoodsQueryAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<GoodsQueryListVO> list;
    /**
     * Reassigned on every getView call, so it only ever holds the most recently bound item.
     */
    GoodsQueryListVO bean;
    Activity context;

    public GoodsQueryAdapter(Activity context,List<GoodsQueryListVO> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the ListView to
     * pick up the new rows.
     */
    public void setList(List<GoodsQueryListVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks getView for a position in that
        // case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (position >= list.size()) {
            return null;
        }

        // A fresh row is inflated and tagged with a new ViewHolder; a recycled row yields its
        // holder from the tag, skipping the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_goods_query, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bean = list.get(position);
        if (bean != null) {
            GlideImageLoader.getInstance().displayImage(bean.skuImgUrl, R.mipmap.ic_default_goods_img, holder.goodsIcon);//加载图片
            holder.skuName.setText(bean.skuName);

            // When the barcode exists, the label is followed by the barcode with its last four
            // characters highlighted; otherwise the SKU id is shown after the same label.
            String upc = bean.upc;
            if (upc != null) {
                // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
                // single-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The range passed to getTextColor marks the last four characters: for a
                    // 13-character barcode the start is 9 and the end 13; for four characters or
                    // fewer the start is 0, so the whole barcode is covered.
                    holder.tvUpc.setText(new StringBuilder().append("商品条码 ").append((Object) CommonUtils.getTextColor(upc, upc.length() <= 4 ? 0 : upc.length() - 4, upc.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null))).toString());
                } else {
                    holder.tvUpc.setText(new StringBuilder().append("商品条码 ").append((Object) CommonUtils.getTextColor(upc, upc.length() <= 4 ? 0 : upc.length() - 4, upc.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red))).toString());
                }
            } else {
                holder.tvUpc.setText("商品条码 " + bean.skuId);
            }
            holder.yesterdaySale.setText("昨日销量 " + bean.yestodaySale + " | 现货: 卖场 " + bean.totalQty + " 仓 " + bean.currentQty);
            holder.tvPrice.setText(bean.basePrice);

            // An isSale value of 10 hides the not-for-sale icon; any other value shows it.
            if (bean.isSale == 10) {
                holder.notSale.setVisibility(View.GONE);
            } else {
                holder.notSale.setVisibility(View.VISIBLE);
            }
            // The cangstate label appears only when skuLocation equals 10.
            if (bean.skuLocation == 10) {
                holder.cangstate.setVisibility(View.VISIBLE);
            } else {
                holder.cangstate.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated row.
     */
    static class ViewHolder {
        ImageView goodsIcon;
        ImageView notSale;
        TextView skuName;
        TextView yesterdaySale;
        TextView tvUpc;
        TextView tvPrice;
        TextView keshoustate;
        TextView cangstate;

        public ViewHolder(View convertView) {
            goodsIcon = (ImageView) convertView.findViewById(R.id.goodsImg);
            notSale = (ImageView) convertView.findViewById(R.id.notSale);
            skuName = (TextView) convertView.findViewById(R.id.skuNameTv);
            yesterdaySale = (TextView) convertView.findViewById(R.id.yesterdaySale);
            tvUpc = (TextView) convertView.findViewById(R.id.tvUpc);
            tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            cangstate = (TextView) convertView.findViewById(R.id.cangstate);

        }
    }
}
