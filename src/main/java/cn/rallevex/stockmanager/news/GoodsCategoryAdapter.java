/*
 * Supplies category rows to a list widget, showing each entry's categoryName1 and drawing checked
 * entries in blue on a light blue background, others in dark text. Rows are recycled through a
 * ViewHolder kept in each view's tag. The adapter keeps a reference to the caller's list, so a
 * changed isCheck flag shows on the next getView call for that row.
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
import cn.rallevex.stockmanager.entity.SkuCategoryInfoVO;

import java.util.List;

public class GoodsCategoryAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    /**
     * Scratch field that getView overwrites on every call; it only ever holds the last row drawn.
     */
    SkuCategoryInfoVO item;
    List<SkuCategoryInfoVO> list;
    Activity mcontext;

    public GoodsCategoryAdapter(Activity mcontext, List<SkuCategoryInfoVO> list
    ) {
        this.layoutInflater = LayoutInflater.from(mcontext);
        this.list = list;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        return list != null ? list.size() : 0;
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
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent the layout's root layout parameters are not applied; the holder
            // goes into the tag so recycled rows skip findViewById.
            convertView = layoutInflater.inflate(R.layout.item_outstock_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item = list.get(position);
        // A null entry leaves the recycled view showing whatever text and colors it last had.
        if (item != null) {
            //信息
            holder.tvName.setText(item.categoryName1);
            if(item.isCheck){
                // getColor with a theme argument exists from API 23 (M); older devices use the
                // one-argument form, which gives the same color here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC,null));
                }else{
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC));
                }
                // Both branches set text color and background, so a recycled row never keeps the
                // look of the row it showed before.
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_dark,null));
                }else{
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_dark));
                }
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);
            }

        }
        return convertView;
    }

    /**
     * Caches the single name view of an inflated row.
     */
    static class ViewHolder {

        TextView tvName;
        // 获取布局文件控件
        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.nameTv);

        }
    }
}
