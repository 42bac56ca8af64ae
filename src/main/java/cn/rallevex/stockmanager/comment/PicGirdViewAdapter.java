/*
 * Supplies one ImageView per picture URL to a grid, loading each through GlideImageLoader with a
 * default placeholder. The cell height is pushed in afterwards through setItemViewHeight, which
 * redraws the grid. Until the height is set above zero, cells keep their default layout params.
 */
package cn.rallevex.stockmanager.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;

/**
 * 图片网格：每格一张图片（地址列表），格子高度由调用方按屏幕宽度算好后设置
 */
public class PicGirdViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> picList;
    private int itemViewHeight;

    public PicGirdViewAdapter(Context context, ArrayList<String> picList) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and getItem need no null checks.
        this.picList = picList != null ? picList : new ArrayList<String>();
    }

    public void setItemViewHeight(int itemViewHeight) {
        this.itemViewHeight = itemViewHeight;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public String getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView can be reused; anything else is replaced by a fresh one with center
        // crop.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A height of zero or less leaves the layout params untouched, so a reused cell keeps
        // whatever height it had before.
        if (itemViewHeight > 0) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemViewHeight));
        }
        GlideImageLoader.getInstance().displayImage(getItem(position), R.mipmap.goods_default, imageView);
        return imageView;
    }
}
