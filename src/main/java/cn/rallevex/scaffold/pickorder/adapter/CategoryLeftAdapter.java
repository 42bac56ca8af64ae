/*
 * Backs a vertical category list where each row shows a category name, an optional status mark
 * taken from a position-keyed map, and a highlight for one selected row. The owner supplies the
 * list and the status map through the setters and moves the highlight with setSelectState, which
 * is the only member here that refreshes the list itself.
 */
package cn.rallevex.scaffold.pickorder.adapter;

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

public class CategoryLeftAdapter extends BaseAdapter {
    private ArrayList<SkuCategory> mList;
    private LayoutInflater inflater;
    Context mcontext;
    /**
     * Maps row position to a status code: 1 shows the quehuo mark, 2 shows the complete mark, and
     * any other value or a missing key hides the mark. Keys are list positions, so the map has to
     * match the current list order.
     */
    private HashMap<Integer, Integer> finishindex = new HashMap<>();
    /**
     * Position of the highlighted row; it starts at 0, so the first row is highlighted before any
     * call to setSelectState.
     */
    private int currentposition = 0;

    /**
     * Replaces the map by reference and does not refresh, so call notifyDataSetChanged afterwards
     * for the marks to update.
     */
    public void setFinishindex(HashMap<Integer, Integer> finishindex) {
        this.finishindex = finishindex;
    }

    /**
     * Swaps the backing list without refreshing; getCount and getView read the new list only after
     * the next notifyDataSetChanged.
     */
    public void setmList(ArrayList<SkuCategory> mList) {
        this.mList = mList;
    }

    public CategoryLeftAdapter(Context context, ArrayList<SkuCategory> List) {
        mcontext = context;
        mList = List;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class Holder {
        ImageView completeImg;
        View selectedImg;
        TextView name;
        LinearLayout contentlayout;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // Holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_left_listitem, parent, false);
            holder = new Holder();
            holder.completeImg = (ImageView) convertView.findViewById(R.id.img_complet);
            holder.selectedImg = convertView.findViewById(R.id.img_selected_flag);
            holder.name = (TextView) convertView.findViewById(R.id.category_name);
            holder.contentlayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
            convertView.setTag(holder);
        } else {
            holder = (CategoryLeftAdapter.Holder) convertView.getTag();
        }
        // Every branch sets the mark's visibility explicitly, so a recycled row never keeps the
        // previous row's mark.
        if (finishindex.containsKey(position)) {
            if (finishindex.get(position) == 1) {
                holder.completeImg.setImageResource(R.mipmap.ic_left_quehuo_mark);
                holder.completeImg.setVisibility(View.VISIBLE);
            } else if (finishindex.get(position) == 2) {
                holder.completeImg.setImageResource(R.mipmap.ic_left_complatemark);
                holder.completeImg.setVisibility(View.VISIBLE);
            } else {
                holder.completeImg.setVisibility(View.GONE);
            }
        } else {
            holder.completeImg.setVisibility(View.GONE);
        }
        holder.selectedImg.setVisibility(View.INVISIBLE);
        holder.name.setText(mList.get(position).categoryName);
        // The selected row gets the flag, a white background and blue text, and every other row is
        // reset to the default background and mid text color, so recycled rows don't keep a stale
        // highlight.
        if (currentposition == position) {
            holder.selectedImg.setVisibility(View.VISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_blue));
        } else {
            holder.selectedImg.setVisibility(View.INVISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.bg_color));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_mid));
        }
        return convertView;
    }

    /**
     * Moving the highlight, e.g. from row 0 to row 3, rebinds all visible rows, so row 0 loses and
     * row 3 gains the selected styling.
     */
    public void setSelectState(int positionIndex) {
        currentposition = positionIndex;
        notifyDataSetChanged();
    }
}
