/*
 * Binds a list of pickers to item views through AutoLoadAdapter's getDataView hook and shows each
 * picker's userName. Views are reused through a ViewHolder stored in each view's tag. Tapping a
 * row passes that row's PartitionPickerInfo to the supplied listener.
 */
package cn.rallevex.scaffold.partitionmanagement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PartitionPickerInfo;
import cn.rallevex.scaffold.manage.adapter.AutoLoadAdapter;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.List;

public class PartitionPickerInfoAdapter extends AutoLoadAdapter {

    private Context mContext;
    private List<PartitionPickerInfo> dataList;
    private MyListener myListener;

    /**
     * 构造函数
     */
    public PartitionPickerInfoAdapter(Context context, List<PartitionPickerInfo> dataList, MyListener listener) {
        super(context, false);
        this.mContext = context;
        this.dataList = dataList;
        this.myListener = listener;
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero items, but getItem and getDataView index the list directly.
        return dataList != null ? dataList.size() : 0;
    }

    public List<PartitionPickerInfo> getList() {
        return dataList;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    protected View getDataView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            // Inflated without a parent; the holder is saved in the tag so recycled views skip
            // findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_partition_picker, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PartitionPickerInfo data = dataList.get(position);
        if(data != null) {

            // A blank name clears the text, so a recycled view does not keep the previous picker's
            // name.
            if(!TextUtils.isEmpty(data.userName)) {
                holder.pickerNameTV.setText(data.userName);
            } else {
                holder.pickerNameTV.setText("");
            }

            // The listener is replaced on every bind, so it refers to the current position. It
            // rereads the item from dataList when clicked and skips null entries.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(myListener != null) {
                        PartitionPickerInfo mData = dataList.get(position);
                        if(mData != null) {
                            myListener.onHandle(mData);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever the list order changes.
        return position;
    }

    class ViewHolder {

        RelativeLayout parentLayout;
        TextView pickerNameTV;

        public ViewHolder(View convertView) {

            parentLayout = convertView.findViewById(R.id.parentLayout);
            pickerNameTV = convertView.findViewById(R.id.pickerNameTV);
        }
    }
}
