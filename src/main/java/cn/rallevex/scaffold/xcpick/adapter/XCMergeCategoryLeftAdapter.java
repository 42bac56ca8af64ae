/*
 * Feeds a list of SkuCategory rows. Each row shows the category name, a status mark looked up in
 * finishindex by row position, and a highlight if it is the selected row. setSelectState is the
 * only method here that triggers a redraw. setmList and setFinishindex only swap references, so
 * their changes appear on the next redraw.
 */
package cn.rallevex.scaffold.xcpick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.SkuCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class XCMergeCategoryLeftAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SkuCategory> mList;
    /**
     * Maps row position to status: 1 and 2 pick one of two mark images, and any other value or a
     * missing key hides the mark. It starts empty so getView works before setFinishindex is
     * called.
     */
    private HashMap<Integer,Integer> finishindex=new HashMap<Integer, Integer>();
    Context mcontext;

    /**
     * Selected row position, which is 0 until setSelectState is called.
     */
    private int currentposition = 0;

    public void setFinishindex(HashMap<Integer,Integer> finishindex) {
        this.finishindex = finishindex;
    }

    public void setmList(ArrayList<SkuCategory> mList) {
        this.mList = mList;
    }

    public XCMergeCategoryLeftAdapter(Context c,ArrayList<SkuCategory> mList){
        mcontext=c;
        this.mList=mList;
        inflater= LayoutInflater.from(c);
    }
    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList==null? null:mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=null;
        Holder holder=null;
        if(convertView==null){
            v=inflater.inflate(R.layout.layout_xc_category_left_listitem,parent,false);
            holder=new Holder();
            holder.completeImg=(ImageView)v.findViewById(R.id.img_complet);
            holder.selectedImg=v.findViewById(R.id.img_selected_flag);
            holder.name=(TextView)v.findViewById(R.id.category_name);
            holder.contentlayout=(LinearLayout)v.findViewById(R.id.contentLayout);
            v.setTag(holder);
        }else{
            v=convertView;
            holder=(Holder)v.getTag();
        }

        if(finishindex.containsKey(position)){
            int value = finishindex.get(position);

            // 1 shows ic_left_quehuo_mark and 2 shows ic_left_complatemark. Visibility is set in
            // every case because the row may be reused.
            if (value == 1) {
                holder.completeImg.setImageResource(R.mipmap.ic_left_quehuo_mark);
                holder.completeImg.setVisibility(View.VISIBLE);
            } else if (value == 2) {
                holder.completeImg.setImageResource(R.mipmap.ic_left_complatemark);
                holder.completeImg.setVisibility(View.VISIBLE);
            } else {
                holder.completeImg.setVisibility(View.GONE);
            }
        }else{
            holder.completeImg.setVisibility(View.GONE);
        }

        holder.selectedImg.setVisibility(View.INVISIBLE);
        holder.name.setText(mList.get(position).categoryName);
        //根据当前选中的位置， 设置选中item的白色背景色
        if(currentposition == position){
            holder.selectedImg.setVisibility(View.VISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_blue));
        }else{
            holder.selectedImg.setVisibility(View.INVISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.bg_color));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_mid));
        }

        return v;
    }

    /**
     * 设置选中的标品分类
     * @param selectedPostion
     */
    public void setSelectState(int selectedPostion){
        // notifyDataSetChanged rebinds the visible rows, so the previously selected row loses its
        // highlight.
        currentposition = selectedPostion;
        notifyDataSetChanged();
    }

    class Holder{
        ImageView completeImg;
        TextView name;
        LinearLayout contentlayout;
        View selectedImg;
    }
}
