/*
 * Shows a list of Treasury warehouses as one text label per row, reusing rows through a ViewHolder
 * tag. Each label is the warehouse name, or the warehouse code when the name is empty.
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

import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    /**
     * Held as given; a null list shows no rows.
     */
    private List<Treasury> list;

    public StoreListAdapter(List<Treasury> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size(): 0;
    }

    @Override
    public Treasury getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_adapter_store_listitem, null);
            viewHolder.choiceTreasury = convertView.findViewById(R.id.choice_treasury);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Treasury t = getItem(i);
        // A null entry leaves the recycled label showing its previous text.
        if (t != null) {
            // Example: an empty name with code 102 shows "102"; the name "East" shows "East".
            if (TextUtils.isEmpty(t.warehouseName)) {
                viewHolder.choiceTreasury.setText(t.warehouseCode + "");
            } else {
                viewHolder.choiceTreasury.setText(t.warehouseName);
            }
        }
        return convertView;
    }


    static class ViewHolder {
        public TextView choiceTreasury;
    }
}
