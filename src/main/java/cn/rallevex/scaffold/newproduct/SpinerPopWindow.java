/*
 * A drop-down popup that lists strings in a ListView and reports the tapped position. The inner
 * adapter reads the outer datas field on each call, so the list set by setDatas is what the popup
 * shows on its next layout. A tap closes the popup first and then passes the position, which
 * indexes that same list, to the OnItemClickListener.
 */
package cn.rallevex.scaffold.newproduct;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框pop
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private OnItemClickListener mItemSelectListener;
	List<String> datas = new ArrayList<>();

	public SpinerPopWindow(Context context, OnItemClickListener clickListener) {
		super(context);
		mContext = context;
		// init builds the content view and adapter before the listener is stored. A null listener
		// is allowed; taps then only close the popup.
		init();
		this.mItemSelectListener = clickListener;
	}

	public void setDatas(List<String> list) {
		// Stores the caller's list reference without copying, so later changes to that list show
		// up in the popup.
		datas = list;
	}

	public void setItemListener(OnItemClickListener clickListener) {
		this.mItemSelectListener = clickListener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_match_spiner_windown, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take focus while shown, so it receives key events such as back.
		setFocusable(true);
		// A fully transparent background, so the content layout alone provides the visible look.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		if (mItemSelectListener != null)
			mItemSelectListener.onClick(pos);
	}

	static class ViewHolder {
		TextView mText;

		public ViewHolder(View view) {
			mText = (TextView) view.findViewById(R.id.text);
		}
	}

	/**
	 * Non-static so it can read the enclosing popup's datas field directly.
	 */
	public class NormalSpinerAdapter extends BaseAdapter {
		private Context context;

		public NormalSpinerAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			// A null list shows an empty popup.
			return datas == null ? 0 : datas.size();
		}

		public Object getItem(int i) {
			return datas.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(final int position, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				// Inflated with no parent, so layout attributes on the item root are not applied
				// as layout params.
				view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_list, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			holder.mText.setText(datas.get(position));
			return view;
		}

	}

}
