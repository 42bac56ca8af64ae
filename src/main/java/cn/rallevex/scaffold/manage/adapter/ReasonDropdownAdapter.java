/*
 * Adapter that shows a list of strings, one per row, in a dropdown. Row views are reused through a
 * ViewHolder kept in each view's tag.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import java.util.List;

public class ReasonDropdownAdapter extends BaseAdapter {
    private List<String> list;


    public ReasonDropdownAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget never calls getItem on it.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered. Its holder is stored in the tag
        // so later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wii_spinner_item, null);
            viewHolder.choiceTreasury = (TextView) convertView.findViewById(R.id.reasonValue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String reason = getItem(position);
        if (TextUtils.isEmpty(reason)) {
            viewHolder.choiceTreasury.setText(reason + "");
        } else {
            viewHolder.choiceTreasury.setText(reason);
        }


        return convertView;
    }

    static class ViewHolder {
        public TextView choiceTreasury;
    }
}
