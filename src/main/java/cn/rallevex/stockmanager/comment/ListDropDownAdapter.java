/*
 * List adapter for the options inside a drop-down popup: it shows one string per row and marks the
 * checked row with a blue text color and a check drawable. setCheckItem stores the checked
 * position and refreshes the list. getView reuses row views through a ViewHolder kept in the view
 * tag, and fillValue applies the text and styling.
 */
package cn.rallevex.stockmanager.comment;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import java.util.List;

public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Starts at 0, so the first row is marked until setCheckItem is called; -1 skips every color
     * and drawable change.
     */
    private int checkItemPosition = 0;     //选中项

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so no second findViewById is
        // needed.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout params of the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down_default, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        fillValue(position, holder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder holder) {
        holder.mText.setText(list.get(position));
        // When a position is checked, both branches set the color and the drawable, so a recycled
        // row never keeps another row's check mark.
        if(checkItemPosition != -1){
            if (checkItemPosition == position) {
                // getColor with a theme argument exists from Marshmallow on, and the drawable call
                // below splits on Lollipop for the same reason.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.txt_color_blue, null));
                } else {
                    holder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.txt_color_blue));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.icon_filter_selected, null), null);
                } else {
                    holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.icon_filter_selected), null);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.black_gray, null));
                } else {
                    holder.mText.setTextColor(context.getResources().getColor(com.jd.appbase.R.color.black_gray));
                }

                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Caches the row's text view, found by id once per inflated row.
     */
    static class ViewHolder {
        TextView mText;

        public ViewHolder(View view) {
            mText = (TextView) view.findViewById(R.id.text);
        }
    }

}
