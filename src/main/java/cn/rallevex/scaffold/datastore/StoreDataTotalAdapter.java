/*
 * Adapter that draws each OrderSummary as a grid cell showing its title and raw value, tinted by
 * whether the value parses to a positive integer. It keeps the caller's list reference, so the
 * fragment's in-place changes show after notifyDataSetChanged.
 */
package cn.rallevex.scaffold.datastore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderSummary;
import cn.rallevex.scaffold.util.ScaleUtils;

import java.util.List;

/**
 * 门店数据适配器类
 */

public class StoreDataTotalAdapter extends BaseAdapter {
    private Context context;
    List<OrderSummary> mList;

    public StoreDataTotalAdapter(Context context, List<OrderSummary> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, though getItem would still fail if called.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are stable only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses the ViewHolder stored in the tag of a recycled cell instead of looking up the
        // child views again.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_storedata_tlist, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        OrderSummary mData = mList.get(position);
        // A null item leaves a recycled cell showing its previous content.
        if (mData != null) {
            viewHolder.name.setText(mData.title);
            // num stays 0 when the value is empty or not an integer, for example "abc" or "2.5";
            // "4" gives 4 and the #FFFAEF background, while 0 or a failed parse gives #F1FFFA.
            int num = 0;
            if (!TextUtils.isEmpty(mData.value)) {
                try {
                    num = Integer.parseInt(mData.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shows the raw string, so a value that did not parse is still displayed as received.
            viewHolder.count.setText(mData.value);

            if (num > 0) {
                CommonUtils.setViewCustomBackground(viewHolder.rootLayout, "#FFFAEF", (int) ScaleUtils.dip2px(2));
            } else {
                CommonUtils.setViewCustomBackground(viewHolder.rootLayout, "#F1FFFA", (int) ScaleUtils.dip2px(2));
            }
        }
        return convertView;
    }

    /**
     * Caches the cell's child views once per inflated cell so later getView calls skip
     * findViewById.
     */
    static class ViewHolder {
        View rootLayout;
        TextView name;
        ImageView icon;
        TextView count;

        public ViewHolder(View convertView) {
            rootLayout = convertView.findViewById(R.id.rootLayout);
            name = (TextView) convertView.findViewById(R.id.name);
            icon = (ImageView) convertView.findViewById(R.id.icon);
            count = (TextView) convertView.findViewById(R.id.count);
        }
    }
}
