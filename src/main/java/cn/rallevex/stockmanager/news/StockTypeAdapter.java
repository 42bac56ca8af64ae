/*
 * Adapter that renders each SkuLevelVO as a single name label and styles it by its isCheck flag.
 * It holds the caller's list by reference and never changes the flags itself. Owners flip isCheck
 * on the list items and then call notifyDataSetChanged to redraw.
 */
package cn.rallevex.stockmanager.news;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.SkuLevelVO;

import java.util.List;

public class StockTypeAdapter extends BaseAdapter{
    LayoutInflater layoutInflater;
    List<SkuLevelVO> list;
    SkuLevelVO item;
    Activity mcontext;

    public StockTypeAdapter(Activity context, List<SkuLevelVO> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.mcontext = context;
    }
    @Override
    public int getCount() {
        // A null list yields an empty grid instead of an exception.
        return list != null ? list.size() : 0;
    }
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Rows keep their ViewHolder in the view tag, so the TextView lookup runs once per
        // inflated row rather than on every bind.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_outstock_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // item is a shared field overwritten on every call. A null entry is skipped and keeps the
        // row's inflated or recycled content.
        item = list.get(position);
        if (item != null) {
            holder.tvName.setText(item.name);
            if(item.isCheck){
                // The getColor overload with a theme argument exists only from API 23; older
                // versions use the one-argument form. For non-null items both branches set both
                // the text color and the background, so a recycled row never keeps the other
                // state's styling.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC,null));
                }else{
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC));
                }
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
            }else{
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_dark,null));
                }else{
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_dark));
                }
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);
            }
        }
        return convertView;
    }
    static class ViewHolder {
        TextView tvName;
        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.nameTv);
        }
    }
}
