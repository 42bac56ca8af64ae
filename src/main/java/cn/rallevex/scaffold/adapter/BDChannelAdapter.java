/*
 * Shows a list of channel entries in a plain AdapterView, one row per entry, each displaying the
 * channel name. Rows are inflated once and then reused through a holder kept in the view's tag.
 * Each bind sets the text color from the entry's isSelected flag, so a reused row never keeps the
 * previous entry's color.
 */
package cn.rallevex.scaffold.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;

import java.util.List;

public class BDChannelAdapter extends BaseAdapter {
    /**
     * May be null. getCount then reports zero rows, so getView is never asked to bind a position.
     */
    private List<BDNewAddChannelInfo> mData;

    public BDChannelAdapter(List<BDNewAddChannelInfo> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BDNewAddChannelInfo getItem(int position) {
        // A null or empty list yields null instead of an exception. Any other out-of-range
        // position still throws from List.get.
        if (mData == null || mData.size() == 0) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bd_bottom_dialog, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BDNewAddChannelInfo channelInfo = mData.get(position);
        holder.bindingChannelTV.setText(channelInfo.channelName);
        // Selected entries are drawn in gray and the others in the darker black. From API 23 (M)
        // the color lookup takes a theme argument, and below it the older one-argument form is
        // used.
        if (channelInfo.isSelected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.bindingChannelTV.setTextColor(parent.getContext().getResources().getColor(R.color.color_gray_FF999999, null));
            } else {
                holder.bindingChannelTV.setTextColor(parent.getContext().getResources().getColor(R.color.color_gray_FF999999));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.bindingChannelTV.setTextColor(parent.getContext().getResources().getColor(R.color.color_black_FF333333, null));
            } else {
                holder.bindingChannelTV.setTextColor(parent.getContext().getResources().getColor(R.color.color_black_FF333333));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView bindingChannelTV;

        public ViewHolder(View itemView) {
            bindingChannelTV = itemView.findViewById(R.id.bottomTextTV);
        }
    }

}
