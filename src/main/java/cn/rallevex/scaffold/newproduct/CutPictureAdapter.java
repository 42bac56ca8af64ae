/*
 * Renders up to five picture thumbnails for a product in an AdapterView such as a GridView, plus a
 * trailing add tile while fewer than five are present. Every tap is forwarded to the
 * OnOrderDetailListener as onClick(code, position): 0 for the close icon, 1 for the add tile and 2
 * for viewing an existing picture. When canEditFlag is false, close and add taps show a toast
 * instead, but viewing still goes through. Cell size is set once per inflated view from the screen
 * width.
 */
package cn.rallevex.scaffold.newproduct;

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
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：贴图adapter
 */
public class CutPictureAdapter extends BaseAdapter {
	private Activity mContext;
	OnOrderDetailListener myInterface;
	/**
	 * Image paths or URLs loaded by Glide. The adapter keeps the caller's list by reference, so
	 * edits the caller makes to it show on the next refresh.
	 */
	private List<String> list;
	private boolean canEditFlag = true;  //用于是否可以修改判断：新建商品 true；商品信息 false(存在商品不能修改)

	/**
	 * 贴图adapter
	 */
	public CutPictureAdapter(Context context, List<String> list, OnOrderDetailListener myInterface) {
		this.mContext = (Activity) context;
		this.list = list;
		this.myInterface = myInterface;
	}
	
	public void setCanEditFlag(boolean canEdit) {
		this.canEditFlag = canEdit;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	
	public void setListAll(ArrayList<String> list) {
		this.list = list;
	}

	/**
	 * One to four pictures give size + 1 cells, so 3 pictures yield 4 cells with the add tile at
	 * position 3. A null list gives one cell, the add tile. Exactly five pictures give 5 cells and
	 * no add tile. Any other size, including empty, gives 1.
	 */
	public int getCount() {
		if (null == list) {
			return 1;
		} else if (list.size() > 0 && list.size() < 5) {
			return list.size() + 1;
		} else if (list.size() == 5) {
			return 5;
		} else {
			return 1;
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_np_appealpic, parent, false);
			holder = new ViewHolder(convertView);

			// Runs only on inflation, because recycled views keep their layout params.
			getGridViewHeight(holder.relativeLayout); // 根据屏幕宽度设置容器大小
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null == list || list.size() == 0) {
			Glide.with(mContext).load(R.mipmap.create_icon_add).error(R.mipmap.goods_default).into(holder.imgAppealpic);
			holder.imgClose.setVisibility(View.GONE);
			holder.ivMain.setVisibility(View.GONE);
		} else if (position == list.size()) {
			Glide.with(mContext).load(R.mipmap.create_icon_add).error(R.mipmap.goods_default).into(holder.imgAppealpic);
			holder.imgClose.setVisibility(View.GONE);
			holder.ivMain.setVisibility(View.GONE);
		} else {
			holder.imgClose.setVisibility(View.VISIBLE);
			// Position 0 gets the ivMain marker, so the first picture in the list is shown as the
			// main one.
			if (position == 0) {
				holder.ivMain.setVisibility(View.VISIBLE);
			} else {
				holder.ivMain.setVisibility(View.GONE);
			}
			// 设置图片的的默认占位图
			Glide.with(mContext).load(list.get(position)).placeholder(R.mipmap.goods_default).into(holder.imgAppealpic);

		}
		// 删除图标点击
		holder.imgClose.setTag(position);
		// Listeners are reattached on every bind and read the position from the view tag. A
		// recycled cell therefore reports its current position, not the one it had when it was
		// inflated.
		holder.imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!canEditFlag) {
					Toast.makeText(mContext, "已存在商品信息不可修改", Toast.LENGTH_LONG).show();
					return;
				}
				Integer tag = (Integer) v.getTag();
				if (myInterface != null) {
					myInterface.onClick(0, tag);
				}
			}
		});
		// 增加/照片点击
		holder.imgAppealpic.setTag(R.id.img_appealpic, position);
		holder.imgAppealpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is keyed by R.id.img_appealpic because keyed view tags must use a
				// resource id.
				Integer tag = (Integer) v.getTag(R.id.img_appealpic);
				// A tap counts as add when the list is null or the tapped position equals the list
				// size. With an empty list, position 0 is the add tile. With five pictures no
				// position matches, so every tap views a picture.
				if (null == list || tag == list.size()) {
					if (!canEditFlag) {
						Toast.makeText(mContext, "已存在商品信息不可修改", Toast.LENGTH_LONG).show();
						return;
					}
					if (myInterface != null) {
						myInterface.onClick(1, tag);
					}
				} else {
					// 点击图片查看
					if (myInterface != null) {
						myInterface.onClick(2, tag);
					}
				}

			}
		});
		return convertView;

	}

	/**
	 * 按屏幕宽度五等分设置容器大小
	 */
	private int getGridViewHeight(ImageView imageView) {
		// Five square cells share the screen width minus six 10dp gaps. On a 1080px-wide screen
		// where 60dp is 180px, each side is (1080 - 180) / 5 = 180px.
		int picHeight = (ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(mContext, (10 * 6))) / 5;
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(picHeight, picHeight);
		imageView.setLayoutParams(lp1);
		return picHeight;
	}

	/**
	 * 按屏幕宽度五等分设置容器大小
	 */
	private int getGridViewHeight(RelativeLayout imageView) {
		int picHeight = (ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(mContext, (10 * 6))) / 5;
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(picHeight, picHeight);
		imageView.setLayoutParams(lp1);
		return picHeight;
	}

	/**
	 * Caches the inflated cell's child views so getView skips findViewById on recycled rows.
	 */
	static final class ViewHolder {
		public ImageView imgAppealpic;
		public ImageView imgClose, ivMain;
		public RelativeLayout relativeLayout;

		public ViewHolder(View view) {
			relativeLayout = (RelativeLayout) view.findViewById(R.id.rel_img);
			imgAppealpic = (ImageView) view.findViewById(R.id.img_appealpic);
			imgClose = (ImageView) view.findViewById(R.id.img_close);
			ivMain = (ImageView) view.findViewById(R.id.iv_main);
		}

	}

}
