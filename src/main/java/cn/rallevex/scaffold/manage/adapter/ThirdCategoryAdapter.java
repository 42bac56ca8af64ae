/*
 * RecyclerView adapter for a row of third-level category tags. Each tag shows the name, the
 * selected count when it is above zero, and the chosen colour from the category's isChoose flag.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.ProductCategoryVO;

import java.util.List;

/**
 * 三级品类横向标签，isChoose 的高亮，已选商品数显示在名称后
 */
public class ThirdCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductCategoryVO> categoryList;

    public ThirdCategoryAdapter(Context context, List<ProductCategoryVO> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_manage_third_category, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductCategoryVO category = categoryList.get(position);
        TextView nameTv = holder.itemView.findViewById(R.id.categoryNameTv);
        String name = category.categoryName;
        // E.g. a category named Fruit with count 3 shows Fruit(3), and zero shows the bare name.
        if (category.selectedTotalCount > 0) {
            name = name + "(" + category.selectedTotalCount + ")";
        }
        nameTv.setText(name);
        // Colour is set on every bind, so a recycled holder never keeps another tag's highlight.
        nameTv.setTextColor(context.getResources().getColor(category.isChoose ? R.color.color_1D81FC : R.color.color_333333));
    }

    @Override
    public int getItemCount() {
        // A null list shows no tags.
        return categoryList == null ? 0 : categoryList.size();
    }
}
