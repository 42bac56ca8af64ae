/*
 * Binds a list of replenishment orders to the rows of a plain list view, one row per order.
 * getView inflates a new row or reuses one through its ViewHolder tag, then fills in the order id,
 * the department and a block that depends on the order status: a remaining cancel time for
 * statuses 10 and 20, a finish time for 30 and 40, and for every status a state icon and a count
 * text. The caller's list is stored as given and read on every call, so changes to it show once
 * the list view refreshes.
 */
package cn.rallevex.stockmanager.replenishment;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.ReplenishmentOrderInfo;

import java.util.List;

public class BHAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<ReplenishmentOrderInfo> list;
    Activity context;
    /**
     * Holds the order bound by the latest getView call; each row overwrites it, so it only means
     * something inside one call.
     */
    ReplenishmentOrderInfo item;
    /**
     * The activity is kept so that getView can read colour resources from it.
     */
    public BHAdapter(Activity context, List<ReplenishmentOrderInfo> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot, not the order, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The parent is passed only for layout params (attach is false); the list view attaches
        // the row itself, and the holder stored in the tag lets reused rows skip the view lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_bhlist_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);
        if (!TextUtils.isEmpty(String.valueOf(item.id))) {
            // The getColor overload that takes a theme exists only from API 23, so older devices
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The range passed covers the last four characters, or the whole id when it has
                // four or fewer; for id 123456 the text is "123456", of length 6, so the range is
                // 2 to 6, which covers "3456".
                holder.orderIdTv.setText(CommonUtils.getTextColorSize(String.valueOf(item.id), String.valueOf(item.id).length() <= 4 ? 0 : String.valueOf(item.id).length() - 4, String.valueOf(item.id).length(), context.getResources().getColor(com.jd.appbase.R.color.txt_color_red,null), 1.0f));
            }else {
                holder.orderIdTv.setText(CommonUtils.getTextColorSize(String.valueOf(item.id), String.valueOf(item.id).length() <= 4 ? 0 : String.valueOf(item.id).length() - 4, String.valueOf(item.id).length(), context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.0f));
            }
        } else {
            holder.orderIdTv.setText(item.id + "");
        }
        // A null or empty department name shows the placeholder "无" rather than an empty label.
        if (TextUtils.isEmpty(item.departmentName)){
            holder.department.setText("部门："+"无");
        }else {
            holder.department.setText("部门："+item.departmentName);

        }
        // Every branch sets the visibility of both time views, because a reused row keeps whatever
        // the previous order left visible.
        if (item.status == 10 || item.status == 20) {
            holder.fTime.setVisibility(View.GONE);
            holder.state.setBackgroundResource(R.mipmap.icon_bh_ing);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setBackgroundResource(R.mipmap.icon_green_message);
            // The fromHtml overload that takes a flag needs API 24; older devices use the
            // single-argument call.
            if (Build.VERSION.SDK_INT >= 24) {
                holder.time.setText(Html.fromHtml("剩余" + CommonUtils.changeS2M(item.remindCancelTime) + "分钟", Html.FROM_HTML_MODE_LEGACY));//剩余取消时间
            } else {
                holder.time.setText(Html.fromHtml("剩余" + CommonUtils.changeS2M(item.remindCancelTime) + "分钟"));//剩余取消时间
            }
            // This format string takes four values (due-in and entered SKU counts and quantities),
            // while the cancel strings below take only the first two.
            holder.luruCount.setText(SSApplication.getInstance().getString(R.string.bh_data_yiluru, item.skuDueIn, item.skuCountDueIn, item.skuHaveIn, item.skuCountHaveIn));
        } else if (item.status == 30) {
            holder.time.setVisibility(View.GONE);
            holder.fTime.setVisibility(View.VISIBLE);
            holder.fTime.setText(item.orderFinishDate);//补货结束时间
            holder.state.setBackgroundResource(R.mipmap.icon_bh_finish);
            holder.luruCount.setText(SSApplication.getInstance().getString(R.string.bh_data_shibu, item.skuDueIn, item.skuCountDueIn, item.skuHaveIn, item.skuCountHaveIn));
        } else if (item.status == 40) {
            holder.time.setVisibility(View.GONE);
            holder.fTime.setVisibility(View.VISIBLE);
            holder.fTime.setText(item.orderFinishDate);//补货结束时间
            holder.state.setBackgroundResource(R.mipmap.icon_bh_cancel);
            holder.luruCount.setText(SSApplication.getInstance().getString(R.string.bh_data_cancel, item.skuDueIn, item.skuCountDueIn));
        } else {
            holder.time.setVisibility(View.GONE);
            holder.fTime.setVisibility(View.GONE);
            holder.state.setBackgroundResource(R.mipmap.icon_bh_cancel);
            holder.luruCount.setText(SSApplication.getInstance().getString(R.string.bh_data_cancel, item.skuDueIn, item.skuCountDueIn));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView orderIdTv;//订单号
        TextView department;//部门号

        TextView time;//剩余取消时间
        TextView fTime;
        TextView luruCount;
        ImageView state;

        public ViewHolder(View view) {
            orderIdTv = (TextView) view.findViewById(R.id.upc);
            time = (TextView) view.findViewById(R.id.time);
            state = (ImageView) view.findViewById(R.id.state);
            department = (TextView) view.findViewById(R.id.department);
            luruCount = (TextView) view.findViewById(R.id.luru_count);
            fTime = (TextView) view.findViewById(R.id.f_time);
        }
    }

}
