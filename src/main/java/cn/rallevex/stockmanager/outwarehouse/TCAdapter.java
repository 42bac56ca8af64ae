/*
 * Binds a list of return-warehouse order summaries to list rows, inflating a row only when none is
 * passed in for reuse and keeping its views in a ViewHolder stored as the row's tag. Each row
 * shows the order number with its last four characters highlighted in red, the department, the
 * creation time, the kind and unit totals, and a status icon chosen from the order's status code.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.app.Activity;
import android.os.Build;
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
import cn.rallevex.stockmanager.entity.ReturnWarehouseInfoDTO;

import java.util.List;

public class TCAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    /**
     * Holds only the entry bound by the latest getView call and is overwritten for every row, so
     * it does not track any selection.
     */
    ReturnWarehouseInfoDTO item;
    List<ReturnWarehouseInfoDTO> list;
    Activity context;
    /**
     * The list is stored by reference, so later edits to it show after notifyDataSetChanged; a
     * null list gives a count of zero.
     */
    public TCAdapter(Activity context,List<ReturnWarehouseInfoDTO> list){
        this.layoutInflater=LayoutInflater.from(context);
        this.list=list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_bhlist_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);

        // The highlight range passed covers the last four characters: order number 1234567 has
        // length 7, so the range is 3 to 7; a number of four or fewer characters is passed as 0 to
        // its length.
        if (!TextUtils.isEmpty(item.returnWarehouseOrderNo + "")) {
            // Resources.getColor(int, Theme) exists from API 23; older releases use the
            // one-argument overload for the same red colour.
            if (Build.VERSION.SDK_INT>=23) {
                holder.orderIdTv.setText(CommonUtils.getTextColorSize((String.valueOf(item.returnWarehouseOrderNo)), (String.valueOf(item.returnWarehouseOrderNo).length() <= 4 ? 0 : String.valueOf(item.returnWarehouseOrderNo).length() - 4), String.valueOf(item.returnWarehouseOrderNo).length(), context.getResources().getColor(com.jd.appbase.R.color.txt_color_red,null), 1));
            }else{
                holder.orderIdTv.setText(CommonUtils.getTextColorSize((String.valueOf(item.returnWarehouseOrderNo)), (String.valueOf(item.returnWarehouseOrderNo).length() <= 4 ? 0 : String.valueOf(item.returnWarehouseOrderNo).length() - 4), String.valueOf(item.returnWarehouseOrderNo).length(), context.getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1));
            }
        } else {
            holder.orderIdTv.setText("" + item.returnWarehouseOrderNo);
        }
        // A null or empty department shows the 无 placeholder after the label.
        if (item.department != null && !"".equals(item.department)) {
            holder.department.setText("部门：" + item.department);
        } else {
            holder.department.setText("部门："+"无");
        }
        // 隐藏上部 时间
        holder.time.setVisibility(View.GONE);
        holder.fTime.setVisibility(View.VISIBLE);
        holder.fTime.setText(item.createTime);

        // Fills the tc_detail_num string with the kind total first and the unit total second.
        holder.luruCount.setText(SSApplication.getInstance().getString(com.jd.appbase.R.string.tc_detail_num,item.skuKindTotal,item.skuTotal));

        // Status 30 and every unlisted status share the cancel icon, so each bound row gets an
        // icon and a recycled row never keeps the previous row's icon.
        if (item.returnWarehouseOrderStatus == 10) {
            holder.state.setBackgroundResource(R.mipmap.icon_wait_ok);
        }else if (item.returnWarehouseOrderStatus == 20){
            holder.state.setBackgroundResource(R.mipmap.icon_bh_finish);
        }else if (item.returnWarehouseOrderStatus == 30){
            holder.state.setBackgroundResource(R.mipmap.icon_bh_cancel);
        }else{
            holder.state.setBackgroundResource(R.mipmap.icon_bh_cancel);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView orderIdTv;
        TextView time;
        ImageView state;
        TextView department;
        TextView luruCount;
        TextView fTime;
        public ViewHolder(View convertView) {
            orderIdTv= (TextView) convertView.findViewById(R.id.upc);
            time= (TextView) convertView.findViewById(R.id.time);
            state = convertView.findViewById(R.id.state);
            department = convertView.findViewById(R.id.department);
            luruCount = convertView.findViewById(R.id.luru_count);
            fTime = convertView.findViewById(R.id.f_time);
        }
    }

}
