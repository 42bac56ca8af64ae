/*
 * Supplies one page fragment and one custom tab view per order for a pager. getTabView inflates
 * each tab and appends its out-of-stock icon and goods-count text to two lists. Those lists match
 * tab positions only when tabs are built once per position, in order, after the constructor or
 * setOrderList empties them. setOutIcons then updates those stored views by index.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private List<TextView> orderGoodsNums;
	private List<ImageView> outStockIcons;
	private List<Order> orderList;
	private Context context;

	public TabFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<Order> orderList) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.orderList = orderList;
		// Calls size(), so the order list must be non-null here even though getCount accepts null;
		// the capacity only presizes, and both lists start empty.
		outStockIcons = new ArrayList<>(this.orderList.size());
		orderGoodsNums = new ArrayList<>(this.orderList.size());
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
		outStockIcons = new ArrayList<>(this.orderList.size());
		orderGoodsNums = new ArrayList<>(this.orderList.size());
	}

	public View getTabView(int position) {
		View tab = LayoutInflater.from(context).inflate(R.layout.layout_picking_custom_tab, null);
		TextView tv_orderNum = tab.findViewById(R.id.orderIndexTv);
		TextView tv_orderGoodsNum = tab.findViewById(R.id.orderGoodsNumTv);
		orderGoodsNums.add(tv_orderGoodsNum);
		ImageView tv_outStockIcon = tab.findViewById(R.id.outOfStockIv);
		outStockIcons.add(tv_outStockIcon);
		ImageView iv_remark = tab.findViewById(R.id.remarkIv);
		ImageView iv_receive = tab.findViewById(R.id.giftStockIv);
		TextView thirdTipTv = tab.findViewById(R.id.third_tip);
		Order order = orderList.get(position);
		// Picking orders hide the number and count with INVISIBLE, which keeps their layout space,
		// and drop two of the icons.
		if (order.isPickingOrder == 1) {
			tv_outStockIcon.setVisibility(View.GONE);
			iv_remark.setVisibility(View.GONE);
			tv_orderNum.setVisibility(View.INVISIBLE);
			tv_orderGoodsNum.setVisibility(View.INVISIBLE);
		} else {
			tv_orderNum.setText("#" + order.sOrderId);
			tv_orderGoodsNum.setText(String.format(context.getString(R.string.count_tip_1), order.skuCount));
			// The remark and gift icons are only ever made visible here; otherwise a freshly
			// inflated tab keeps the layout's own visibility.
			if (order.notes != null && !order.notes.isEmpty()) {
				iv_remark.setVisibility(View.VISIBLE);
			}
			if (order.isContainGift == 1) {
				iv_receive.setVisibility(View.VISIBLE);
			}
		}
		if (order.sourceTitle != null) {
			CommonUtils.setThirdTip(thirdTipTv,
					order.sourceTitle.channelAbbreviationName,
					order.sourceTitle.backgroundColor,
					order.sourceTitle.textColor,
                    7);
		} else {
			CommonUtils.setThirdTip(thirdTipTv, "", "", "");
		}
		return tab;
	}

	/**
	 * Status 1 shows the icon with its current image, 2 swaps in the cancel image and shows it,
	 * and anything else hides it. Each visited tab also gets its count text rewritten from the
	 * order list, so the array may not be longer than the number of tabs built.
	 */
	public void setOutIcons(int [] outIconsStatus){
		for (int index = 1; index < outIconsStatus.length; index++) {
			if (outIconsStatus[index] == 1){
				outStockIcons.get(index).setVisibility(View.VISIBLE);
			}else if(outIconsStatus[index] == 2){
				outStockIcons.get(index).setImageResource(R.mipmap.ic_tag_cancel_tip);
				outStockIcons.get(index).setVisibility(View.VISIBLE);
            } else {
				outStockIcons.get(index).setVisibility(View.GONE);
			}
			orderGoodsNums.get(index).setText(String.format(context.getString(R.string.count_tip_1), orderList.get(index).skuCount));
		}
	}

	/**
	 * The fragment list needs at least as many entries as the order list, since getCount follows
	 * the orders.
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return orderList != null ? orderList.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/**
	 * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so a
	 * replaced order list is shown in full.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
