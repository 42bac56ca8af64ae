/*
 * Supplies a grid of category names for one order row. Each cell view is recycled and gets its
 * text from the list on every getView call.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import java.util.List;

/**
 * 订单列表行内的商品品类网格（每格一个品类名）
 */
public class SkuTypeAdapter extends BaseAdapter {

    private final Context context;
    private List<String> skuCategories;
    /**
     * 所在行的列表适配器
     */
    private final BaseAdapter parentAdapter;

    public SkuTypeAdapter(Context context, List<String> skuCategories, BaseAdapter parentAdapter) {
        this.context = context;
        this.skuCategories = skuCategories;
        this.parentAdapter = parentAdapter;
    }

    /**
     * Swapping the list redraws the grid. A null list shows zero cells.
     */
    public void setSkuCategories(List<String> skuCategories) {
        this.skuCategories = skuCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return skuCategories == null ? 0 : skuCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return skuCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when there is none to reuse. A recycled cell is reused and just
        // gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_sku_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.skuTypeTv)).setText(skuCategories.get(position));
        return convertView;
    }
}
