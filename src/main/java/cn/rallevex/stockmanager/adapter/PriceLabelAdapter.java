/*
 * Fills a list with price-label rows that show a product's name and its UPC, or its SKU id when
 * the UPC is empty. Rows reuse their views through a holder stored as the view's tag. The UPC is
 * passed to CommonUtils.getTextColorSize with the range of its last four characters, the red text
 * color and a 1.1f factor.
 */
package cn.rallevex.stockmanager.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuBaseInfoVO;

import com.jd.appbase.R;

import java.util.List;

public class PriceLabelAdapter extends BaseAdapter {


    Activity context;
    List<SkuBaseInfoVO> list;
    LayoutInflater layoutInflater;
    /**
     * Holds only the item of the row bound last; getView overwrites it on every call.
     */
    SkuBaseInfoVO item;

    public PriceLabelAdapter(Activity context, List<SkuBaseInfoVO> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        ViewHolder viewHolder;
        // A new row view is inflated and its holder kept as the tag; a recycled view hands back
        // that holder, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_price_label, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);
        viewHolder.tvName.setText(item.skuName);
        if (TextUtils.isEmpty(item.upc)) {
            // Appending "" turns the numeric id into text, so setText does not treat it as a
            // string resource id.
            viewHolder.tvUpc.setText(item.skuId + "");
        } else {

            // getColor(int, Theme) exists only from API 23, so older devices use the one-argument
            // form; both branches pass the same range.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For a 13-character UPC the range is 9 to 13, the last four characters; a UPC of
                // four or fewer characters gives 0 to its length, the whole string.
                viewHolder.tvUpc.setText(CommonUtils.getTextColorSize(item.upc, item.upc.length() > 4 ? item.upc.length() - 4 : 0, item.upc.length(), context.getResources().getColor(R.color.txt_color_red, null), 1.1f));
            } else {
                viewHolder.tvUpc.setText(CommonUtils.getTextColorSize(item.upc, item.upc.length() > 4 ? item.upc.length() - 4 : 0, item.upc.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvUpc;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvUpc = (TextView) view.findViewById(R.id.tv_upc);
        }

    }

}
