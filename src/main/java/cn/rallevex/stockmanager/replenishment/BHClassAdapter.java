/*
 * Shows replenishment course cards in a ListView, each with a title and a cover image loaded
 * through GlideImageLoader. The inflater is created once from the Activity. Rows are recycled
 * through a ViewHolder stored in the view tag. The list is kept by reference, so later changes to
 * it need notifyDataSetChanged to show.
 */
package cn.rallevex.stockmanager.replenishment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.ReplenishmentCourse;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

/**
 * 补货必看课程列表：封面图和标题，点击由列表的 OnItemClickListener 处理
 */
public class BHClassAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<ReplenishmentCourse> list;
    Activity context;

    public BHClassAdapter(Activity context, List<ReplenishmentCourse> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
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
        // Inflate only when no recycled row is offered; otherwise the cached holder avoids
        // repeated view lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.stock_item_bh_class, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplenishmentCourse item = list.get(position);
        holder.titleTv.setText(item.title);
        // Rebinding on every call replaces the image of a recycled row; goods_default is passed as
        // the placeholder image.
        GlideImageLoader.getInstance().displayImage(item.imgUrl, R.mipmap.goods_default, holder.imgIv);
        return convertView;
    }

    /**
     * Looks up the two child views once per inflated row; the ids must exist in
     * stock_item_bh_class.
     */
    static class ViewHolder {
        TextView titleTv;
        ImageView imgIv;

        ViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.titleTv);
            imgIv = (ImageView) view.findViewById(R.id.imgIv);
        }
    }
}
