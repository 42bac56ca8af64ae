/*
 * Supplies the entries of the adjustment-method popup as one padded TextView per OrderAdjustAuth,
 * showing its name. The list position is the only identity, and OrderAdjustAuthPopupWindow passes
 * that position back to its listener.
 */
package cn.rallevex.scaffold.refund;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.entity.OrderAdjustAuth;

import java.util.List;

/**
 * 订单调整方式列表
 */
public class OrderAdjustAdapter extends BaseAdapter {

    private final List<OrderAdjustAuth> authList;

    public OrderAdjustAdapter(List<OrderAdjustAuth> authList) {
        this.authList = authList;
    }

    @Override
    public int getCount() {
        return authList == null ? 0 : authList.size();
    }

    @Override
    public OrderAdjustAuth getItem(int position) {
        return authList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Converts 10 dp to pixels using the display density; for example, density 2.0 gives 20 px
        // on each side.
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // getAuthName is used as is, so a null name leaves the row empty.
        tv.setText(getItem(position).getAuthName());
        return tv;
    }
}
