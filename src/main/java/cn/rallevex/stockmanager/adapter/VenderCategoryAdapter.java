/*
 * Shows selectable category names in a filter list. Checked entries get the blue text colour and
 * the eaf3ff background drawable; unchecked ones get the dark text colour and the fafafa drawable.
 * getView reuses rows through a ViewHolder tag and restyles every row it binds, because a recycled
 * view may still carry the other state.
 */
package cn.rallevex.stockmanager.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;

import java.util.List;

public class VenderCategoryAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    /**
     * Entries are the entity package's top-level VenderCategoryDTO, not the class of the same name
     * nested in BHGuideProductResult114.
     */
    List<VenderCategoryDTO> list;
    Activity mcontext;
    /**
     * Holds the last bound entry and is overwritten on every getView call, so it is not per-row
     * state.
     */
    VenderCategoryDTO item;
    public VenderCategoryAdapter(Activity context, List<VenderCategoryDTO> data) {
        layoutInflater = LayoutInflater.from(context);
        list = data;
        mcontext = context;
    }

    @Override
    public int getCount() {
        return list !=null ?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_outstock_filter, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        item = list.get(i);
        // A null entry leaves the recycled row's text and colours unchanged.
        if (item != null) {
            holder.tvName.setText(item.name);
            if (item.isCheck) {
                // getColor with a Theme argument exists from API 23 on; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC,null));
                } else {
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC));
                }
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_dark,null));
                } else {
                    holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.txt_color_dark));
                }
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);
            }
        }

        return view;
    }

    static class ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            tvName  = view.findViewById(R.id.nameTv);
        }
    }

}
