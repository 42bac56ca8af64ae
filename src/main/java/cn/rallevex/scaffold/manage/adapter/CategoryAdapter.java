/*
 * Expandable list adapter over a two-level category tree: the top list gives the groups and each
 * group's children list gives its child rows. Group and child rows share one layout and one
 * binding routine. That routine sets the name, the chosen highlight and the selected count from
 * the category object, so a redraw reflects changes made to those objects.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.ProductCategoryVO;

import java.util.List;

/**
 * 商品管理左侧品类：一级为组，二级为子项；选中的高亮，已选商品数显示在名称后
 */
public class CategoryAdapter extends BaseExpandableListAdapter {

    private List<ProductCategoryVO> categoryList;

    public CategoryAdapter(List<ProductCategoryVO> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public int getGroupCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null has no child rows.
        List<ProductCategoryVO> children = categoryList.get(groupPosition).children;
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryList.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id is not tied to a category.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindView((ProductCategoryVO) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindView((ProductCategoryVO) getChild(groupPosition, childPosition), convertView, parent);
    }

    private View bindView(ProductCategoryVO category, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_category, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.categoryNameTv);
        TextView countTv = convertView.findViewById(R.id.selectedCountTv);
        nameTv.setText(category.categoryName);
        // Highlight and colour are set on every bind, so a recycled row never keeps another
        // category's state; chosen categories get the blue colour resource and the rest get the
        // grey one.
        nameTv.setSelected(category.isChoose);
        nameTv.setTextColor(parent.getResources().getColor(category.isChoose ? R.color.color_1D81FC : R.color.color_333333));
        // Zero or less hides the count; e.g. 3 shows 3 beside the name.
        if (category.selectedTotalCount > 0) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(category.selectedTotalCount));
        } else {
            countTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets child rows receive clicks.
        return true;
    }
}
