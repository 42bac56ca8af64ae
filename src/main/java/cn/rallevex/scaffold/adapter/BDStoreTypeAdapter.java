/*
 * Shows store types in a plain AdapterView using the bottom-dialog row layout, one row per type
 * with its display string. Row views are inflated once and then reused through a holder kept in
 * the view's tag.
 */
package cn.rallevex.scaffold.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.BDStoreTypeResult;

import java.util.List;

public class BDStoreTypeAdapter extends BaseAdapter {
    /**
     * May be null. getCount then reports zero rows.
     */
    private List<BDStoreTypeResult.BDStoreType> mData;

    public BDStoreTypeAdapter(List<BDStoreTypeResult.BDStoreType> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null. Any other out-of-range position still throws from
        // List.get.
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
        BDStoreTypeResult.BDStoreType storeType = mData.get(position);
        // Only the text is set, so a reused row needs no other reset.
        holder.storeTypeTV.setText(storeType.stationTypeStr);
        return convertView;
    }

    static class ViewHolder {
        TextView storeTypeTV;

        public ViewHolder(View itemView) {
            storeTypeTV = itemView.findViewById(R.id.bottomTextTV);
        }
    }

}
