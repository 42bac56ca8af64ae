/*
 * Renders logistics records of unknown shape as single text lines. A Map record is flattened to
 * its non-null values joined by two spaces, and any other record is shown through toString.
 * showCount limits the rows to the first few records for a collapsed view, and getCount clamps it
 * to the list size.
 */
package cn.rallevex.scaffold.refund;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 订单物流记录：每项的内容按顺序显示在一行
 */
public class LogisticsInfoAdapter extends BaseAdapter {

    private final List<Object> list;
    private int showCount;

    public LogisticsInfoAdapter(List<Object> list) {
        this.list = list;
        this.showCount = list == null ? 0 : list.size();
    }

    /**
     * 展示的条数（收起时只展示前几条）
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : Math.min(showCount, list.size());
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
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        Object item = getItem(position);
        StringBuilder sb = new StringBuilder();
        // Values appear in the map's own iteration order, so the column order depends on the Map
        // implementation the data arrives in.
        if (item instanceof Map) {
            for (Object value : ((Map<?, ?>) item).values()) {
                if (value != null) {
                    // The separator is added only once some text exists, so skipped nulls leave no
                    // leading or doubled spaces; for example, values "x", null, "y" give "x  y".
                    if (sb.length() > 0) {
                        sb.append("  ");
                    }
                    sb.append(value);
                }
            }
        } else if (item != null) {
            sb.append(item);
        }
        tv.setText(sb.toString());
        return tv;
    }
}
