/*
 * Grid adapter for channel filtering. The constructor matches each comma-separated id to the
 * channel with that code and marks it in a boolean array parallel to the list. selectState flips
 * one position, reset clears all of them, and getChannelIds rebuilds the comma string from the
 * array. getView colors each cell from the same array.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ChannelInfoVO;

import java.util.List;

/**
 * 订单筛选页的渠道网格：channelIds（逗号分隔的渠道编号）为初始选中项，点击切换选中
 */
public class FilterChannelAdapter extends BaseAdapter {

    private final List<ChannelInfoVO> channelInfoList;
    /**
     * One flag per channel, sized once in the constructor, so the channel list must not change
     * length afterwards.
     */
    private final boolean[] channelSelects;

    public FilterChannelAdapter(List<ChannelInfoVO> channelInfoList, String channelIds) {
        this.channelInfoList = channelInfoList;
        channelSelects = new boolean[channelInfoList.size()];
        if (!TextUtils.isEmpty(channelIds)) {
            // Ids are compared as strings with String.valueOf(channelCode), so "12" matches code
            // 12. Ids with no matching channel are ignored, and a duplicate id marks the same cell
            // again.
            for (String id : channelIds.split(",")) {
                for (int i = 0; i < channelInfoList.size(); i++) {
                    if (id.equals(String.valueOf(channelInfoList.get(i).channelCode))) {
                        channelSelects[i] = true;
                        // Stops at the first channel with that code.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 选中的渠道编号，逗号分隔；未选中时为空串
     */
    public String getChannelIds() {
        // Output follows list order, not the order of clicks. For example, channels [3,7,9] with 9
        // and then 3 selected give "3,9".
        StringBuilder channelIds = new StringBuilder();
        for (int i = 0; i < channelInfoList.size(); i++) {
            if (channelSelects[i]) {
                if (channelIds.length() > 0) {
                    channelIds.append(",");
                }
                channelIds.append(channelInfoList.get(i).channelCode);
            }
        }
        return channelIds.toString();
    }

    public void selectState(int position) {
        // position must be within 0..size-1 of the channel list.
        channelSelects[position] = !channelSelects[position];
        notifyDataSetChanged();
    }

    public void reset() {
        for (int i = 0; i < channelSelects.length; i++) {
            channelSelects[i] = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channelInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            // Both branches below set color and background, so a recycled cell shows no stale
            // highlight.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_goods_label, parent, false);
        }
        TextView labelTxt = convertView.findViewById(R.id.textview);
        ChannelInfoVO channelInfo = channelInfoList.get(position);
        labelTxt.setText(channelInfo.channelName);
        if (channelSelects[position]) {
            labelTxt.setTextColor(context.getResources().getColor(R.color.color_blue_FF1D81FC, null));
            labelTxt.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
        } else {
            labelTxt.setTextColor(context.getResources().getColor(R.color.txt_color_mid, null));
            labelTxt.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);
        }
        return convertView;
    }
}
