/*
 * Adapts a list of picker entries to a list view, one row per entry showing that entry's userName.
 * A null list gives zero rows, and a row view handed back by the framework is reused rather than
 * inflated again.
 */
package cn.rallevex.scaffold.datadate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.DataOrderGroup;

import java.util.List;

/**
 * 订单行内的拣货员列表：每行一个拣货员姓名
 */
public class PickerAdapter extends BaseAdapter {
    private final List<DataOrderGroup.Picker> list;

    public PickerAdapter(List<DataOrderGroup.Picker> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows instead of failing on
        // list.get.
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
        if (convertView == null) {
            // Inflation happens only when no recycled row is offered; attachToRoot false leaves
            // adding the row to the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_picker, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pickerNameTv)).setText(list.get(position).userName);
        return convertView;
    }
}
