/*
 * Adapter that shows each operation's btnName as one text row, using the shared popup list row
 * layout.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.OperationInfo;

import java.util.List;

/**
 * 批量管理底部弹框里的操作
 */
public class BottomBtnAdapter extends BaseAdapter {

    private List<OperationInfo> btnList;

    public BottomBtnAdapter(List<OperationInfo> btnList) {
        this.btnList = btnList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are only reached for positions below
        // this count.
        return btnList == null ? 0 : btnList.size();
    }

    @Override
    public Object getItem(int position) {
        return btnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popwindow_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(btnList.get(position).btnName);
        return convertView;
    }
}
