/*
 * Shows a full-screen order filter that takes an OrderCondition and previously chosen id lists
 * from the launching intent, marks matching entries as selected, and shows three grids (channels,
 * SKU categories, group sites) plus two timeout checkboxes. The two inner adapters read the
 * activity's lists and boolean selection arrays, which line up index by index with those lists.
 * Tapping a grid item toggles its entry and redraws that grid. Reset clears selections without
 * closing, while confirm, back or a stray touch closes the screen. onDestroy posts the result as a
 * FilterOptionsEvent: the timeout flag plus comma-joined id strings, all emptied when reset was
 * the last button pressed.
 */
package cn.rallevex.scaffold.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.FilterChannelAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.Categorie;
import cn.rallevex.scaffold.entity.ChannelInfoVO;
import cn.rallevex.scaffold.entity.GroupSite;
import cn.rallevex.scaffold.entity.OrderCondition;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.widget.MyGridView;

import com.jd.appbase.utils.StatusBarCompatUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterActivity extends 	AppBaseActivity {
	private MyGridView categoryGridView,channelGridView,groupSiteGridView;
	private TextView categoryHintTxt,channelHintTxt,groupSiteHintTxt;
	private Button resetBtn;
	private Button confirmBtn;
	LinearLayout contentLayout ;
	CheckBox rb1,rb2;
	/**
	 * -1 means neither checkbox is ticked; 1 goes with rb1 (rb_timeout) and 0 with rb2
	 * (rb_no_timeout).
	 */
	private int timeOutFlag = -1;//0不超时，1超时
	private SkuCategoryAdapter categoryAdapter;
	private FilterChannelAdapter channelAdapter;
	private OrderCondition orderCondition;
	/**
	 * Comma-separated ids: the incoming values seed the selection arrays, and onDestroy overwrites
	 * them with the current selection before posting.
	 */
	public String skuCategoryIds="",groupSiteIds="";
	public List<GroupSite> groupSiteList;
	public List<Categorie> skuCategoryList ;
	public List<ChannelInfoVO> channelInfoList;
	private GroupSiteAdapter groupSiteAdapter ;

	/** 记录状态 */
	private boolean[] skuCategorySelects,groupSiteSelects;
	
	/**
	 * -1 until a button is pressed, 0 after reset, 1 after confirm; only 0 changes what onDestroy
	 * reports.
	 */
	private int progressFlag = -1 ;
	private String channelIds = "";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		StatusBarCompatUtil.setStatusBarFontIconDark(this, true, R.color.white);
		setContentView(R.layout.activity_filter);
		// Stretch the window to fill the screen; touches that no child view consumes reach
		// onTouchEvent, which closes the activity.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setFinishOnTouchOutside(true);
		if (getIntent() != null) {
			orderCondition = getIntent().getParcelableExtra("OrderCondition");
			timeOutFlag = getIntent().getIntExtra("isTimeOut",-1);
			channelIds = getIntent().getStringExtra("channelIds");
			skuCategoryIds = getIntent().getStringExtra("skuCategoryIds");
			groupSiteIds = getIntent().getStringExtra("groupSiteIds");
		}

		// Views must be looked up before listeners are attached here and before adapters are set
		// further down.
		assginView();
		assginListener2View();
		if(orderCondition != null){
			 groupSiteList = orderCondition.groupSiteDTOs;
			 skuCategoryList = orderCondition.categoryDTOs;
			channelInfoList = orderCondition.channelInfoDTOS;

			if(skuCategoryList != null){
				// The array is sized to the list so index i tracks item i. Example: skuCategoryIds
				// "3,7" with list ids [7,5,3] gives [true,false,true]. Ids not in the list are
				// ignored, and the break marks only the first matching item.
				skuCategorySelects = new boolean[skuCategoryList.size()];
				for(int i=0;i<skuCategoryList.size();i++){
					skuCategorySelects[i] = false;
				}
				if(!TextUtils.isEmpty(skuCategoryIds)){
					String categoryIds[] = skuCategoryIds.split(",");
					for(String s:categoryIds){
						int length = skuCategoryList.size();
						for(int i=0;i<length;i++){
							if(s.equals(skuCategoryList.get(i).skuCategoryId)){
								skuCategorySelects[i] = true;
								break;
							}
						}
					}
				}

			}
			// Same matching as for categories: each incoming group site id marks at most the first
			// item with that id.
			if(groupSiteList != null){
				groupSiteSelects = new boolean[groupSiteList.size()];
				for(int i=0;i<groupSiteList.size();i++){
					groupSiteSelects[i] = false;
				}
				if(!TextUtils.isEmpty(groupSiteIds)){
					String groupSiteIdsarr[] = groupSiteIds.split(",");
					for(String s:groupSiteIdsarr){
						int length = groupSiteList.size();
						for(int i=0;i<length;i++){
							if(s.equals(groupSiteList.get(i).groupSiteId)){
								groupSiteSelects[i] = true;
								break;
							}
						}
					}
				}

			}
		}

		//设置超时不超时
		setTimeOut();



		// When the condition supplies no channels, or there was no condition, the grid falls back
		// to the channels of the currently selected store.
		if (channelInfoList == null){
			channelInfoList = new ArrayList<>();

		}
		if(channelInfoList.size() == 0){
			channelInfoList.addAll(CommonUtils.getSelectedStoreInfo().channelList);

		}
		if(channelInfoList!=null&&channelInfoList.size()>0) {
			channelAdapter = new FilterChannelAdapter(channelInfoList,channelIds);
			channelGridView.setAdapter(channelAdapter);
		}else{
			channelHintTxt.setVisibility(View.GONE);

		}

		// Hint and grid are shown only for a non-empty list; the adapter relies on
		// skuCategorySelects, which is built under the same condition above.
		if(skuCategoryList != null&&skuCategoryList.size()>0) {
			categoryHintTxt.setVisibility(View.VISIBLE);
			categoryGridView.setVisibility(View.VISIBLE);
			categoryAdapter = new SkuCategoryAdapter(this);
			categoryGridView.setAdapter(categoryAdapter);
		}else{
			categoryHintTxt.setVisibility(View.GONE);
		}

		if(groupSiteList != null&&groupSiteList.size()>0) {
			groupSiteHintTxt.setVisibility(View.VISIBLE);
			groupSiteGridView.setVisibility(View.VISIBLE);
			groupSiteAdapter = new GroupSiteAdapter(this);
			groupSiteGridView.setAdapter(groupSiteAdapter);
		}else{
			groupSiteHintTxt.setVisibility(View.GONE);
			groupSiteGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Ticking one box fires its listener, which unticks the other, so the flag stays consistent.
	 * For -1 both are unticked, and each listener sets -1 only once the other box is also
	 * unticked.
	 */
	private void setTimeOut(){

		switch (timeOutFlag){
			case 0:
				rb2.setChecked(true);
				break;
			case 1:
				rb1.setChecked(true);
				break;
			default:
				rb2.setChecked(false);
				rb1.setChecked(false);

		}

	}

	/**
	 * Clears every selection in place but keeps the screen open; the result is reported only when
	 * the activity is destroyed.
	 */
	private void reset(){
		timeOutFlag = -1;
		setTimeOut();
		if(categoryAdapter != null){
			categoryAdapter.reset();
		}
		if(groupSiteAdapter != null){
			groupSiteAdapter.reset();
		}
		if(channelAdapter != null){
			channelAdapter.reset();
		}
	}
	
	/**
	 * Touches on contentLayout stop there because its click listener makes it clickable, so only
	 * touches outside the panel close the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void assginListener2View() {

		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressFlag = 0;
				reset();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No values are read here; onDestroy collects them from the adapters after finish.
				progressFlag = 1;
				finish();
			}
		});

		channelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(channelAdapter != null){
					channelAdapter.selectState(position);
				}
			}
		});


		categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(categoryAdapter != null){
					categoryAdapter.selectState(position);
				}
			}
		});
		groupSiteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(groupSiteAdapter != null){
					groupSiteAdapter.selectState(position);
				}
			}
		});
		contentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// consume clicks inside the content so they don't reach the activity
			}
		});
		// The pair behaves like radio buttons that can both be off. Example: rb2 is ticked (flag
		// 0) and the user ticks rb1, so the flag becomes 1 and rb2 is unticked. rb2's listener
		// then sees rb1 still ticked and leaves the flag at 1.
		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					timeOutFlag = 1;
					rb2.setChecked(false);
				}else{
					if (!rb2.isChecked()){
						timeOutFlag = -1;
					}
				}

			}
		}
		);
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					timeOutFlag = 0;
					rb1.setChecked(false);
				}else{
					if (!rb1.isChecked()){
						timeOutFlag = -1;
					}
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without touching progressFlag, so unless reset was the last
		// button pressed, onDestroy reports the current selections just as confirm does.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Example: reset then back gives progressFlag 0, so flag -1 and empty ids. Confirm, back
		// or an outside touch reports the adapters' selections. Where an adapter was never
		// created, the intent's value is kept, and getStringExtra returns null if the extra was
		// absent.
		if(progressFlag == 0){
			timeOutFlag = -1;
			skuCategoryIds = "";
			groupSiteIds = "";
			channelIds = "";

		}else{
			if(channelAdapter != null){
				channelIds = channelAdapter.getChannelIds();
			}
			if(categoryAdapter != null){
				skuCategoryIds = categoryAdapter.getSkuCategoryIds();
			}
			if(groupSiteAdapter != null){
				groupSiteIds = groupSiteAdapter.getGroupSiteIds();
			}
		}

		// Posted on the default EventBus, so whichever screen registered for FilterOptionsEvent
		// receives the filter as this activity is destroyed.
		EventBus.getDefault().post(new FilterOptionsEvent(timeOutFlag,channelIds,skuCategoryIds,groupSiteIds));

	}

	private void assginView() {
		categoryGridView = (MyGridView) findViewById(R.id.categoryGridView);
		categoryHintTxt = (TextView) findViewById(R.id.categoryHintTxt);
		channelHintTxt = (TextView) findViewById(R.id.channelHintTxt);
		channelGridView = (MyGridView) findViewById(R.id.channelGridView);
		groupSiteGridView = (MyGridView) findViewById(R.id.groupSiteGridView);
		groupSiteHintTxt = (TextView) findViewById(R.id.groupSiteHintTxt);
		resetBtn = (Button) findViewById(R.id.reset_btn);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		rb1 = (CheckBox) findViewById(R.id.rb_timeout);
		rb2 = (CheckBox) findViewById(R.id.rb_no_timeout);

	}
	
	/**
	 * Inner class, so it reads the activity's groupSiteList and groupSiteSelects directly; it is
	 * only created when that list is non-empty, which means the array exists.
	 */
	class GroupSiteAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private Context mContext;
		public GroupSiteAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Appends each selected id with a trailing comma, then strips the final one. Example:
		 * selects [true,false,true] with ids a,b,c gives "a,c"; nothing selected gives "".
		 */
		public String getGroupSiteIds(){
			String groupSiteIds = "";
			for (int i = 0; i < groupSiteSelects.length; i++) {
				if(groupSiteSelects[i]){
					groupSiteIds = groupSiteIds+groupSiteList.get(i).groupSiteId+",";
				}
			}
			if(groupSiteIds.length()>0){
				groupSiteIds = groupSiteIds.substring(0, groupSiteIds.length()-1);
			}
			return groupSiteIds;
		}
		@Override
		public int getCount() {
			return groupSiteList!=null?groupSiteList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return groupSiteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views carry their holder in the tag, so findViewById runs only once per
			// inflated item.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_item_group_site, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			GroupSite group = groupSiteList.get(position);
			if (group != null) {
				viewHolder.labelTxt.setText(group.groupSiteName);
				// Selected and unselected items get different text colours and backgrounds. The
				// two-argument getColor with a theme exists from API 23 (M), and older versions
				// use the one-argument form.
				if (groupSiteSelects[position] == true) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.color_blue_FF1D81FC,null));
					} else {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.color_blue_FF1D81FC));
					}

					viewHolder.labelTxt.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color_mid,null));
					} else {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color_mid));
					}
					viewHolder.labelTxt.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);
				}
			}
			return convertView;
		}

		/**
		 * Flips one entry, then notifyDataSetChanged redraws the grid so getView applies the new
		 * style.
		 */
		public void selectState(int position) {

			groupSiteSelects[position] = !groupSiteSelects[position];
			notifyDataSetChanged();
		}

		/**
		 * Looping to the list size stays in range because the array was created with that same
		 * length.
		 */
		public void reset() {
			for (int i = 0; i < groupSiteList.size(); i++) {
				groupSiteSelects[i] = false;
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			
			TextView labelTxt;

			public ViewHolder(View view) {
				labelTxt = (TextView) view.findViewById(R.id.textview);
			}
		}
	}
	
	/**
	 * Same design as GroupSiteAdapter, but over skuCategoryList and skuCategorySelects with the
	 * goods-label item layout.
	 */
	class SkuCategoryAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private Context mContext;
		public SkuCategoryAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Same join as getGroupSiteIds: selects [false,true] with ids 5,9 gives "9".
		 */
		public String getSkuCategoryIds(){
			String categoryIds = "";
			for (int i = 0; i < skuCategorySelects.length; i++) {
				if(skuCategorySelects[i]){
					categoryIds = categoryIds+skuCategoryList.get(i).skuCategoryId+",";
				}
			}
			if(categoryIds.length()>0){
				categoryIds = categoryIds.substring(0, categoryIds.length()-1);
			}
			return categoryIds;
		}
		@Override
		public int getCount() {
			return skuCategoryList!=null?skuCategoryList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return skuCategoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_item_goods_label, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			Categorie category = skuCategoryList.get(position);
			if (category != null) {
				viewHolder.labelTxt.setText(category.skuCategoryName);
				// Style depends only on the selection array, so getView must run again, through
				// notifyDataSetChanged, after any change.
				if (skuCategorySelects[position] == true) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.color_blue_FF1D81FC,null));
					} else {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.color_blue_FF1D81FC));
					}

					viewHolder.labelTxt.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color_mid,null));
					} else {
						viewHolder.labelTxt.setTextColor(mContext.getResources().getColor(R.color.txt_color_mid));
					}
					viewHolder.labelTxt.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);
				}
			}
			return convertView;
		}

		/**
		 * Toggles the tapped category; a second tap on the same item deselects it.
		 */
		public void selectState(int position) {

			skuCategorySelects[position] = !skuCategorySelects[position];
			notifyDataSetChanged();
		}

		/**
		 * Clears every category selection and redraws; the ids string is only rebuilt in
		 * onDestroy.
		 */
		public void reset() {
			for (int i = 0; i < skuCategoryList.size(); i++) {
				skuCategorySelects[i] = false;
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView labelTxt;

			public ViewHolder(View view) {
				labelTxt = (TextView) view.findViewById(R.id.textview);
			}
		}
	}
	
}
