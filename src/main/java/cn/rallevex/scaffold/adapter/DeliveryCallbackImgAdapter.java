/*
 * BaseAdapter for a grid of up to five image paths, followed by an "add" cell while there is still
 * room. Each cell loads its image with Glide, using rounded corners. Taps are reported through
 * OnOrderDetailListener.onClick with a code: 0 removes the image at a position, 1 adds a new one,
 * and 2 opens an existing one. canEditFlag blocks codes 0 and 1 with a toast but always lets code
 * 2 through.
 */
package cn.rallevex.scaffold.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnOrderDetailListener;

import com.bumptech.glide.Glide;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.imageloader.GlideRoundTransform;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryCallbackImgAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> list;
    /**
     * When false, remove and add taps show a toast instead of reaching the listener.
     */
    private boolean canEditFlag = true;

    public void setCanEditFlag(boolean canEditFlag) {
        this.canEditFlag = canEditFlag;
    }

    public DeliveryCallbackImgAdapter(Context context, List<String> list, OnOrderDetailListener myInterface) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mContext = (Activity) context;
        this.list = list;
        this.myInterface = myInterface;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * This only swaps the reference; the caller must call notifyDataSetChanged afterwards to
     * refresh the grid.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public void setListAll(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * For one to four images there is an extra trailing add cell; for example, three images give
     * four cells. Exactly five images give five cells and no add cell. A null list, an empty list
     * or more than five images give a single cell.
     */
    @Override
    public int getCount() {
        if (list == null) {
            return 1;
        } else if (list.size() > 0 && list.size() < 5) {
            return list.size() + 1;
        } else if (list.size() == 5) {
            return 5;
        } else {
            return 1;
        }
    }

    OnOrderDetailListener myInterface;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_np_appealpic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Cell sizing happens only when a view is first inflated; recycled views keep the size
            // they already have.
            getGridViewHeight(holder.relativeLayout);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The main overlay icon is hidden on every bind.
        holder.ivMain.setVisibility(View.GONE);
        if (list == null || list.size() == 0) {
            Glide.with(mContext).load(R.mipmap.icon_common_add).transform(new GlideRoundTransform(BaseApplication.getInstance().getApplicationContext(), 10)).error(R.mipmap.goods_default).into(holder.imgAppealpic);
            holder.imgClose.setVisibility(View.GONE);
        } else {
            // The cell just past the last image is the add cell.
            if (position == list.size()) {
                Glide.with(mContext).load(R.mipmap.icon_common_add).transform(new GlideRoundTransform(BaseApplication.getInstance().getApplicationContext(), 10)).error(R.mipmap.goods_default).into(holder.imgAppealpic);
                holder.imgClose.setVisibility(View.GONE);
            } else {
                holder.imgClose.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(list.get(position)).transform(new GlideRoundTransform(BaseApplication.getInstance().getApplicationContext(), 10)).placeholder(R.mipmap.goods_default).into(holder.imgAppealpic);
            }
        }
        // The position is stored on the view, so the listener reads the position the cell had at
        // its last bind.
        holder.imgClose.setTag(position);
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEditFlag) {
                    Toast.makeText(mContext, "图片不可修改", Toast.LENGTH_LONG).show();
                } else {
                    int arrPos = (int) v.getTag();
                    if (myInterface != null) {
                        myInterface.onClick(0, arrPos);
                    }
                }

            }
        });
        // A keyed tag is used here, so it stays separate from any plain tag on this view.
        holder.imgAppealpic.setTag(R.id.img_appealpic, position);
        holder.imgAppealpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int arrPos = (int) v.getTag(R.id.img_appealpic);
                // with no list the only cell is the add button
                if (list == null || arrPos == list.size()) {
                    // Both the add cell and the single empty-list cell report code 1, carrying the
                    // list size as their position.
                    if (!canEditFlag) {
                        Toast.makeText(mContext, "图片不可修改", Toast.LENGTH_LONG).show();
                    } else {
                        if (myInterface != null) {
                            myInterface.onClick(1, arrPos);
                        }
                    }
                } else {
                    // Tapping an existing image reports code 2 even when editing is off.
                    if (myInterface != null) {
                        myInterface.onClick(2, arrPos);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Same square sizing as the RelativeLayout overload below, but applied to an ImageView.
     */
    private int getGridViewHeight(ImageView iv) {
        int width = (ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(mContext, 60)) / 3;
        iv.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        return width;
    }

    private int getGridViewHeight(RelativeLayout rel) {
        // Three columns share the screen width minus 60dp; for example, on a 1080px screen where
        // 60dp is 180px, each cell is 300px square.
        int width = (ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(mContext, 60)) / 3;
        rel.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        return width;
    }

    /**
     * No item objects or ids are exposed; callers reach the data through getList.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static final class ViewHolder {
        ImageView ivMain;
        ImageView imgAppealpic;
        ImageView imgClose;
        RelativeLayout relativeLayout;

        public ViewHolder(View inflate) {
            relativeLayout = (RelativeLayout) inflate.findViewById(R.id.rel_img);
            imgAppealpic = (ImageView) inflate.findViewById(R.id.img_appealpic);
            imgClose = (ImageView) inflate.findViewById(R.id.img_close);
            ivMain = (ImageView) inflate.findViewById(R.id.iv_main);
        }

    }


}
