/*
 * A filter dropdown adapter that shows each VenderCategoryDTO as a single text row. getView reuses
 * convertView through a ViewHolder stored in its tag, then fillValue styles the row from the
 * entry's own isCheck flag. Checked entries get blue text and a selected icon on the right.
 * Unchecked entries get gray text and no icon.
 */
package cn.rallevex.stockmanager.replenishment;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;

import java.util.List;

/**
 * 筛选下拉adapter
 *
 */
public class DropDownAdapter extends BaseAdapter {
    private List<VenderCategoryDTO> list;
    private Context context;
    private boolean yesCheck = false;

    public DropDownAdapter(Context context, boolean yesCheck, List<VenderCategoryDTO> list) {
        this.context = context;
        this.list = list;
        this.yesCheck = yesCheck;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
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
        // A position past the end of the list returns null instead of indexing out of bounds.
        if(position >= list.size()){
            return null;
        }
        View view;

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as a tag, so only new rows are inflated.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_bh_tc_guide_dropmenu, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        fillValue(position, viewHolder);
        return view;
    }

    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.mText.setText(list.get(position).name);

        if (list.get(position).isCheck) {

            // From API 23 the theme-aware getColor is used with a null theme, and older releases
            // use the one-argument form.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.txt_color_blue,null));
            }else{
                viewHolder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.txt_color_blue));
            }
            // The theme-aware getDrawable form needs API 21, so earlier releases use the
            // one-argument form.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.icon_filter_selected,null), null);
            }else{
                viewHolder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.icon_filter_selected), null);

            }
        } else {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.black_gray,null));
            }else{
                viewHolder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.black_gray));
            }
            // The icon must be cleared explicitly, because a recycled view may still show the icon
            // of a previously checked entry.
            viewHolder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    static class ViewHolder {
        TextView mText;

        public ViewHolder(View view) {
            this.mText = (TextView) view.findViewById(R.id.text);
        }
    }

}
