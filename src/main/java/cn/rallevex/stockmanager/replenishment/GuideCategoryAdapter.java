/*
 * Renders the category column of the replenishment guide as a RecyclerView with a single selected
 * index. The selected row shows the indicator image, a white background and blue text. Every other
 * row hides the image and uses a transparent background with dark text. Tapping a title moves the
 * selection, redraws all rows and then reports the position to the registered MyListener. Calling
 * setSelectIndex on its own does not redraw.
 */
package cn.rallevex.stockmanager.replenishment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.List;

/**
 * 补货指南中分类的Adapter
 */
public class GuideCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so the first category appears selected until another is chosen.
     */
    private int selectIndex = 0;
    List<VenderCategoryDTO> categoryList;
    /**
     * Reassigned on each bind; it only holds the last bound category.
     */
    VenderCategoryDTO categoryVO;
    MyListener myListener;

    public GuideCategoryAdapter(List<VenderCategoryDTO> categoryList) {
        this.categoryList = categoryList;
    }


    /**
     * Changes only the stored index; the caller must notify the adapter for highlights to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }
    public void setOnClickListener(MyListener mylistener) {
        this.myListener = mylistener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_product_category_group, null);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GroupViewHolder groupViewHolder=(GroupViewHolder)holder;

        categoryVO=categoryList.get(position);
        if(categoryVO!=null){
            groupViewHolder.groupTitleTv.setText(categoryVO.name);
        }

        // Both branches set all three styles, because a recycled holder may still carry the other
        // state's look.
        if (position == selectIndex) {
            groupViewHolder.imageview.setVisibility(View.VISIBLE);
            groupViewHolder.groupTitleTv.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), com.zt.common.res.R.color.white));
            groupViewHolder.groupTitleTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), com.zt.common.res.R.color.color_1D81FC));
        } else {
            groupViewHolder.imageview.setVisibility(View.GONE);
            groupViewHolder.groupTitleTv.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), com.zt.common.res.R.color.transparent));
            groupViewHolder.groupTitleTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), com.jd.appbase.R.color.txt_color_dark));
        }



        // The click handler is set on every bind so it captures this row's current position.
        groupViewHolder.groupTitleTv.setOnClickListener(v -> {
            setSelectIndex(position);
            // A full redraw is needed because both the old and the new selected rows change style.
            notifyDataSetChanged();
            if (myListener!=null) {
                // The listener runs after the highlight is updated, so getSelectIndex already
                // returns the tapped position.
                myListener.onHandle(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return categoryList!=null?categoryList.size():0;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder{
        ImageView imageview;


        TextView groupTitleTv;

        public GroupViewHolder(View itemView) {
            super(itemView);
            imageview =(ImageView) itemView.findViewById(R.id.imageview);

            groupTitleTv =(TextView) itemView.findViewById(R.id.group_title);
        }
    }

}
