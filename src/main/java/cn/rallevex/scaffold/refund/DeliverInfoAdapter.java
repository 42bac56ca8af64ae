/*
 * Lists an order's delivery records as two-line rows and reports taps to a DeliverInfoListener as
 * an action code plus row position, so the listener looks up the record itself. showCount caps how
 * many leading records appear. It starts at the full list size, and getCount takes the smaller of
 * it and the list size, so a cap larger than the list shows every record.
 */
package cn.rallevex.scaffold.refund;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.entity.OrderDeliverInfo;
import cn.rallevex.scaffold.listener.DeliverInfoListener;

import java.util.List;

/**
 * 订单配送信息列表：点配送平台/运单号查看配送单详情（action 1），点骑士拨打电话（action 2）
 */
public class DeliverInfoAdapter extends BaseAdapter {

    private final List<OrderDeliverInfo> list;
    private final DeliverInfoListener listener;
    private int showCount;

    public DeliverInfoAdapter(List<OrderDeliverInfo> list, DeliverInfoListener listener) {
        this.list = list;
        this.listener = listener;
        // A null list starts at zero rows; otherwise every record shows until setShowCount lowers
        // the cap.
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
        // Example: 5 records with showCount 2 give 2 rows, and showCount 9 gives 5.
        return list == null ? 0 : Math.min(showCount, list.size());
    }

    @Override
    public OrderDeliverInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new row, whose click listeners capture this position.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        OrderDeliverInfo info = getItem(position);
        TextView platform = new TextView(parent.getContext());
        // The waybill number is appended after two spaces only when it is non-empty, so a record
        // with an empty id shows just the platform name.
        platform.setText(info.platformName + (TextUtils.isEmpty(info.orderDeliveryId) ? "" : "  " + info.orderDeliveryId));
        platform.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeliverClick(1, position);
            }
        });
        row.addView(platform);
        TextView rider = new TextView(parent.getContext());
        // A null rider name or phone prints as empty, so a record with no rider still renders as
        // two spaces.
        rider.setText((info.riderName == null ? "" : info.riderName) + "  " + (info.riderPhone == null ? "" : info.riderPhone));
        rider.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeliverClick(2, position);
            }
        });
        row.addView(rider);
        return row;
    }
}
