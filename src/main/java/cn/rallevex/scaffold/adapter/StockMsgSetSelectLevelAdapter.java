/*
 * Shows a list of SkuLevelVO levels in a RecyclerView and marks at most one of them as selected.
 * The selection is a single index, clickPosition, which the caller sets and reads. Each bind
 * compares the row index against that index: the matching row shows the check image and blue text,
 * and every other row hides the image and gets its original text colors back. Rows pick up a new
 * selection only when they are rebound.
 */
package cn.rallevex.scaffold.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.SkuLevelVO;

import java.util.List;

public class StockMsgSetSelectLevelAdapter extends RecyclerView.Adapter {
    private List<SkuLevelVO> allLevel;
    /**
     * Holds whichever item was bound last and is overwritten on every bind.
     */
    SkuLevelVO product;
    private int clickPosition = -1;//点击的position，-1表示没有点击


    /**
     * 设置 ，当前选中的下标
     *
     * @param clickPosition
     */
    public void setClickPosition(int clickPosition) {
        // Only stores the index, so rows already on screen keep their old look until the adapter
        // is notified and they are rebound.
        this.clickPosition = clickPosition;
    }

    /**
     * 获取选中的下标
     *
     * @return
     */
    public int getClickPosition() {
        return clickPosition;
    }

    public StockMsgSetSelectLevelAdapter(List<SkuLevelVO> allLevel) {
        this.allLevel = allLevel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stockmsgset_selectlevel, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myHolder = (MyViewHolder) viewHolder;
        product = allLevel.get(i);
        if (product != null) {
            myHolder.name.setText(product.name);
            // The blue text color is set here; the other branch restores the layout's original
            // color so a recycled holder does not keep blue text.
            if (clickPosition == i) {
                myHolder.selectIv.setVisibility(View.VISIBLE);
                myHolder.name.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_blue_FF1D81FC));
            } else {
                // INVISIBLE still reserves the image's space in the layout, unlike GONE.
                myHolder.selectIv.setVisibility(View.INVISIBLE);
                myHolder.name.setTextColor(myHolder.nameColors);
            }
        }

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * 获取等级数量
     */
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return allLevel == null ? 0 : allLevel.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView selectIv;
        ColorStateList nameColors;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.nameTv);
            // This is read before any setTextColor call, so it captures the colors defined in the
            // layout file, which the unselected branch puts back.
            nameColors = name.getTextColors();
            selectIv = (ImageView) view.findViewById(R.id.selectIv);
        }
    }

}
