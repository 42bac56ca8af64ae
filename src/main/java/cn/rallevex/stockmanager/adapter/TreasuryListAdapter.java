/*
 * Lists Treasury warehouses with a code-and-name label and a status badge on each row. setList
 * swaps in a new list, and getView reads from it, reusing rows through a ViewHolder tag. The list
 * starts as an empty ArrayList, so getCount never meets null.
 */
package cn.rallevex.stockmanager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.Treasury;

import java.util.ArrayList;
import java.util.List;

public class TreasuryListAdapter extends BaseAdapter {
    private List<Treasury> list = new ArrayList<Treasury>();

    /**
     * Null or empty input is ignored and the previous list stays. The adapter is not notified
     * here, so the view only redraws after notifyDataSetChanged is called.
     */
    public void setList(List<Treasury> list) {
        if (list != null && list.size() != 0) {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Treasury getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_item_treasury, null);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.choice_treasury = (TextView) convertView.findViewById(R.id.choice_treasury);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Treasury t = getItem(i);
        if (t != null) {
            // Example: code 102 with the name "East" shows "102:East"; with an empty name it shows
            // "102".
            if (TextUtils.isEmpty(t.warehouseName)) {
                viewHolder.choice_treasury.setText("" + t.warehouseCode);
            } else {
                viewHolder.choice_treasury.setText(t.warehouseCode + ":" + t.warehouseName);
            }

            // Status 10 gets the open-for-business label on the blue button background; any other
            // value gets the offline label on the outline background.
            if (t.status == 10) {
                viewHolder.status.setText("营业中");
                viewHolder.status.setBackgroundResource(R.drawable.bg_common_btn_blue);
            } else {
                viewHolder.status.setText("下线中");
                viewHolder.status.setBackgroundResource(R.drawable.stock_outline_bg);
            }
        }
        return convertView;
    }


    static class ViewHolder {
        public TextView status;
        public TextView choice_treasury;
    }
}
