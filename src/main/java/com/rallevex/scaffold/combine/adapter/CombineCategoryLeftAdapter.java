/*
 * Backs the category list on the merged-picking screen. Each row shows a category name, a
 * highlight if it is the selected row, and either a completed icon or the number of items still to
 * pick. The selected row is held in currentposition and changed through setSelectState, which
 * redraws every row. Rows reuse their views through a Holder kept in the view tag. setmList swaps
 * the list without redrawing, so the new list only appears after a later notifyDataSetChanged or
 * setSelectState.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.PickingCategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 合单品类列表
 */
public class CombineCategoryLeftAdapter extends BaseAdapter {
    Context mcontext;
    private LayoutInflater inflater;
    private ArrayList<PickingCategoryInfo> mList;//品类列表
    private HashMap<Integer,Integer> finishindex = new HashMap<Integer,Integer>();
    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected before any
     * setSelectState call.
     */
    private int currentposition = 0;

    public CombineCategoryLeftAdapter(Context context, ArrayList<PickingCategoryInfo> list){
        this.mcontext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    public void setFinishindex(HashMap<Integer,Integer> finishindex) {
        this.finishindex = finishindex;
    }

    public void setmList(ArrayList<PickingCategoryInfo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is expected to be within 0..getCount()-1; ArrayList.get throws outside that
        // range.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflate and look up child views only for a new row; recycled rows reuse the Holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_combine_category_leftitem, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //选中品类
        if(currentposition == position){
            holder.selectedImg.setVisibility(View.VISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(com.zt.common.res.R.color.white));
            holder.name.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_blue));
        }else {
            holder.selectedImg.setVisibility(View.INVISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(com.jd.appbase.R.color.bg_color));
            holder.name.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_dark));
        }
        //品类设置
        PickingCategoryInfo info = mList.get(position);
        if(info != null){
            holder.name.setText(info.categoryName);
            if(info.finishedFlag){
                holder.finishtip.setImageResource(R.mipmap.icon_pick_completed);
                holder.picknumtip.setVisibility(View.GONE);
            }else{
                holder.finishtip.setImageResource(R.mipmap.icon_pick_num);
                holder.picknumtip.setVisibility(View.VISIBLE);
                // Remaining count is ordered minus picked, e.g. skuNum 10 and realNum 7 shows "3";
                // if realNum exceeds skuNum the negative value is shown as is.
                int num =  info.skuNum - info.realNum;
                holder.picknumtip.setText(String.valueOf(num));
            }
        }
        return convertView;
    }

    class Holder {
        ImageView completeImg;//拣货完成标识
        View selectedImg;//品类选中标识
        TextView name;//品类名
        RelativeLayout contentlayout;

        public Holder(View root) {
            completeImg = root.findViewById(R.id.img_complet);
            selectedImg = root.findViewById(R.id.img_selected_flag);
            name = root.findViewById(R.id.category_name);
            contentlayout = root.findViewById(R.id.contentLayout);
            // Uses the same id as completeImg, so both fields point at one ImageView, and getView
            // switches the icon through this field.
            finishtip = root.findViewById(R.id.img_complet);
            picknumtip  =root.findViewById(R.id.picknumTv);
        }
        ImageView finishtip;
        TextView picknumtip;
    }

    /**
     * Moves the highlight to the given row and rebinds all rows so the old selection is cleared.
     */
    public void setSelectState(int position){
        currentposition = position;
        notifyDataSetChanged();
    }
}
