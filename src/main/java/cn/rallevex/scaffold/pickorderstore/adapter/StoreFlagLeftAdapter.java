/*
 * Feeds the left-hand category column. Each row shows one SkuCategoryResult's skuCategoryName. The
 * row whose index equals currentposition is drawn as selected, with a visible marker, a white
 * background and blue text, while the other rows get a gray background and mid-tone text. The
 * selection changes only through setSelectState, which stores the index and redraws the list.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickorderstore.entity.SkuCategoryResult;

import java.util.ArrayList;

public class StoreFlagLeftAdapter extends BaseAdapter {
  Context mcontext;
  private ArrayList<SkuCategoryResult> mList;
  private LayoutInflater inflater;

  /**
   * Index of the highlighted row. It starts at 0, so the first category is highlighted before
   * setSelectState is ever called. It is not checked against the list size, so an index past the
   * end highlights no row.
   */
  private int currentposition = 0;


  /**
   * Swaps the backing list without notifying the list view, so the caller must trigger a refresh
   * itself for the new items to show.
   */
  public void setmList(ArrayList<SkuCategoryResult> list) {
    mList = list;
  }

  public StoreFlagLeftAdapter(Context context, ArrayList<SkuCategoryResult> list) {
    mcontext = context;
    mList = list;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return mList == null ? 0 : mList.size();
  }

  @Override
  public Object getItem(int position) {
    return mList == null ? null : mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.layout_category_left_listitem, parent, false);
      holder = new Holder();
      holder.completeImg = convertView.findViewById(R.id.img_complet);
      holder.selectedImg = convertView.findViewById(R.id.img_selected_flag);
      holder.name = convertView.findViewById(R.id.category_name);
      holder.contentlayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    holder.selectedImg.setVisibility(View.INVISIBLE);
    holder.name.setText(mList.get(position).skuCategoryName);

    // Both branches set the marker, background and text colour, because a recycled row keeps
    // whatever styling the position it showed before left on it.
    if (currentposition == position) {
      holder.selectedImg.setVisibility(View.VISIBLE);
      holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
      holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_blue));
    } else {
      holder.selectedImg.setVisibility(View.INVISIBLE);
      holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.bg_color_gray2));
      holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_mid));
    }

    // 精简选择按钮，默认都不显示
    holder.completeImg.setVisibility(View.GONE);

    return convertView;
  }

  class Holder {
    ImageView completeImg;
    View selectedImg;
    TextView name;
    LinearLayout contentlayout;

  }


  /**
   * notifyDataSetChanged rebinds every visible row, which clears the old highlight and draws the
   * new one in one pass.
   */
  public void setSelectState(int position) {
    currentposition = position;
    notifyDataSetChanged();
  }
}
