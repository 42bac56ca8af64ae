/*
 * Focusable popup that lists stop-sale reasons by name. The adapter reads the list from the shared
 * CommonUtils lists each time it is queried, and type selects which list. Clicks go to the
 * listener given at construction, which setItemListener can replace. channelIndex lets the caller
 * record which channel row opened the popup, and it stays -1 until set.
 */
package cn.rallevex.scaffold.manage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.manage.entity.CommonReasonEntity;

import java.util.List;

/**
 * 停售原因下拉框：type 0 列出不可售原因（CommonUtils.noSaleReasonlist），1 列出永久停售原因
 * （neverStopSaleReasonlist）；点中的位置即该列表的下标
 */
public class SpinerPopWindow<T extends CommonReasonEntity> extends PopupWindow {

    private int type;
    private int channelIndex = -1;
    private ListView mListView;

    public SpinerPopWindow(Context context, int type, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_match_spiner_windown, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background lets the focusable popup close on outside touches or on back.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mListView = view.findViewById(R.id.listview);
        mListView.setAdapter(new ReasonAdapter());
        mListView.setOnItemClickListener(itemClickListener);
    }

    public void setItemListener(AdapterView.OnItemClickListener itemClickListener) {
        mListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 弹框为哪一行打开
     */
    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    private List<CommonReasonEntity> reasons() {
        // Any type other than 0 selects the permanent stop-sale list.
        return type == 0 ? CommonUtils.noSaleReasonlist : CommonUtils.neverStopSaleReasonlist;
    }

    private class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasons().size();
        }

        @Override
        public Object getItem(int position) {
            return reasons().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position, so a clicked position indexes straight into the same
            // reasons list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only their text is bound again.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popwindow_list, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text)).setText(reasons().get(position).name);
            return convertView;
        }
    }
}
