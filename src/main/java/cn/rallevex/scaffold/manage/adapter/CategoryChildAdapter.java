/*
 * Grid adapter for third-level categories that colours only the item at selectIndex; -1 matches no
 * position, so nothing is highlighted.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.ProductCategoryVO;

import java.util.List;

/**
 * 三级品类展开的宫格，selectIndex 为当前选中项（-1 无）
 */
public class CategoryChildAdapter extends BaseAdapter {

    private List<ProductCategoryVO> categoryList;
    private int selectIndex = -1;

    public CategoryChildAdapter(List<ProductCategoryVO> categoryList) {
        this.categoryList = categoryList;
    }

    public void setSelectIndex(int selectIndex) {
        // Does not redraw; the highlight moves on the next getView pass, such as after
        // notifyDataSetChanged.
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_third_category, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.categoryNameTv);
        nameTv.setText(categoryList.get(position).categoryName);
        // Colour is set on every bind, so a recycled cell drops an old highlight.
        nameTv.setTextColor(parent.getResources().getColor(position == selectIndex ? R.color.color_1D81FC : R.color.color_333333));
        return convertView;
    }
}
