/*
 * Lists bundled orders for pre-picking in a RecyclerView. Each row shows the order id, a remaining
 * or overdue time badge, delivery, first-order and gift tags, a quantity, a checkbox and a nested
 * SKU list built with SonAdapter. Checkbox state lives in the static isSelected map, keyed by row
 * position. The map is filled with true for every row at construction, written by checkbox clicks
 * and read back by isCkeckedAll. When an empty view is set and there is no data, one extra item of
 * the empty type is reported and left unbound. Long-pressing a SKU posts a DeleteLongClickEvent on
 * the default EventBus.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.DeleteLongClickEvent;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.pickorderstore.entity.BundingOrder;
import cn.rallevex.scaffold.pickorderstore.entity.BundingOrderSku;
import cn.rallevex.scaffold.widget.MyListView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StorePrePickOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int ITEM_TYPE_NORMAL = 0;
  /**
   * Any value different from ITEM_TYPE_NORMAL works here, because it only tells onCreateViewHolder
   * to use mEmptyView.
   */
  private static final int ITEM_TYPE_EMPTY = 3;

  Context context;
  List<BundingOrder> data;
  /**
   * Static, so every instance of this adapter shares the map, and each constructor call replaces
   * it.
   */
  private static HashMap<Integer, Boolean> isSelected;
  LayoutInflater mInflater;

  OnCheckedChangeListener onCheckedChangeListener;
  private View mEmptyView;

  public StorePrePickOrderAdapter(Context context, List<BundingOrder> List, OnCheckedChangeListener onCheckedChangeListener) {
    this.context = context;
    this.data = List;
    this.onCheckedChangeListener = onCheckedChangeListener;
    this.mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    // Must run after data is assigned, because it sizes the selection map from data. A null list
    // throws here.
    initDate();
  }

  // 初始化isSelected的数据
  private void initDate() {
    // Marks every row as checked by default. For example, three orders give {0=true, 1=true,
    // 2=true}. Rows added to data later have no entry until a checkbox click stores one.
    isSelected = new HashMap<Integer, Boolean>();
    for (int i = 0; i < data.size(); i++) {
      getIsSelected().put(i, true);
    }
  }

  public HashMap<Integer, Boolean> getIsSelected() {
    return isSelected;
  }

  /**
   * Replaces the shared static map, which affects every instance. Its keys are read as row
   * positions by isCkeckedAll and onBindViewHolder.
   */
  public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    StorePrePickOrderAdapter.isSelected = isSelected;
  }


  /**
   * Returns false for a null or empty list. Otherwise it returns true only if each index from 0 to
   * size-1 maps to true. The map must hold an entry for every index, because a missing one unboxes
   * null.
   */
  public boolean isCkeckedAll() {
    if (data == null || data.size() == 0) {
      return false;
    }

    for (int i = 0; i < data.size(); i++) {
      if (!getIsSelected().get(i)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int getItemViewType(int position) {
    // The empty type applies only when an empty view is set and data is empty. In that case
    // getItemCount reports a single item at position 0.
    if (mEmptyView != null && data.size() == 0) {
      return ITEM_TYPE_EMPTY;
    } else {
      return ITEM_TYPE_NORMAL;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewGroup view;
    // The empty view is cast to ViewGroup, so it must be one. It is wrapped in ViewContentHolder
    // even though its child lookups may return null, because binding returns early for that type.
    if (viewType == ITEM_TYPE_EMPTY && mEmptyView != null) {
      view = (ViewGroup) mEmptyView;
    } else {
      view = (ViewGroup) mInflater.inflate(R.layout.layout_store_pre_pickorder_header, parent, false);
    }
    ViewContentHolder viewContentHolder = new ViewContentHolder(view);
    return viewContentHolder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // Nothing is bound for the empty placeholder.
    if (getItemViewType(position) == ITEM_TYPE_EMPTY) {
      return;
    }
    BundingOrder bundingOrder;

    ArrayList<BundingOrderSku> bundingOrderSku ;
    final ViewContentHolder vGroup;
    bundingOrder = data.get(position);
    if (bundingOrder == null) {
      return;
    }
    bundingOrderSku = bundingOrder.skuList;
    vGroup = (ViewContentHolder) holder;
    //订单信息
    vGroup.tOrderNum.setText("订单：" + bundingOrder.sOrderId);
    //剩余时间
    String timeStr = CommonUtils.getTimeText(Math.abs(bundingOrder.persistTime));
    if (bundingOrder.persistTime > 0) {
      vGroup.tTime.setBackgroundResource(R.drawable.bg_prepick_green);
      vGroup.tTime.setText(Html.fromHtml("剩余：" + timeStr));
    } else {
      vGroup.tTime.setBackgroundResource(R.drawable.bg_prepick_red);
      vGroup.tTime.setText(Html.fromHtml("超时：" + timeStr));
    }

    // Map entries exist only for positions 0 to n-1, filled at construction or by later clicks.
    // This size check keeps the unboxing to positions that have an entry.
    if (position < isSelected.size()) {
      vGroup.mcb.setChecked(isSelected.get(position));
    }
    vGroup.totalCount.setText("x" + bundingOrder.skuCount);

    // Set to 1 when any of the three tags is shown. The tag container is hidden afterwards only if
    // none was shown.
    int displayFlag = 0;
    //开始处理标记
    // 是否显示定时达标记
    if (bundingOrder.fixedArrive == 0) {
      vGroup.tdsdFlag.setVisibility(View.GONE);
    } else {
      vGroup.tdsdFlag.setVisibility(View.VISIBLE);
      vGroup.viewGrpFlag.setVisibility(View.VISIBLE);
      displayFlag = 1;
    }
    // 是否显示首单标记
    if (bundingOrder.firstOrderFlag == 0) {
      vGroup.tsdFlag.setVisibility(View.GONE);
    } else {
      vGroup.tsdFlag.setVisibility(View.VISIBLE);
      vGroup.viewGrpFlag.setVisibility(View.VISIBLE);
      displayFlag = 1;
    }
    // 是否显示满赠标记
    if (!bundingOrder.isGiftPromotion) {
      vGroup.tmzFlag.setVisibility(View.GONE);
    } else {
      vGroup.tmzFlag.setVisibility(View.VISIBLE);
      vGroup.viewGrpFlag.setVisibility(View.VISIBLE);
      displayFlag = 1;
    }

    if (displayFlag == 0) {
      vGroup.viewGrpFlag.setVisibility(View.GONE);
    }

    //子条目订单信息
    final SonAdapter adapter = new SonAdapter(context, bundingOrderSku);
    vGroup.lvSon.setAdapter(adapter);

    vGroup.lvSon.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // Posts the outer row position together with the index of the pressed SKU. Returning true
        // consumes the long press.
        EventBus.getDefault().post(new DeleteLongClickEvent(position, pos));
        return true;
      }
    });

    if (position < isSelected.size()) {
      vGroup.mcb.setChecked(isSelected.get(position));
    }

    vGroup.mcb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Reads the checkbox after its own toggle has run, so the map stores the new state under
        // the position captured at bind time. The listener is then called with no arguments, so it
        // must read any state it needs from this adapter.
        isSelected.put(position, vGroup.mcb.isChecked());
        if (onCheckedChangeListener != null) {
          onCheckedChangeListener.onCheckedChanged();
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    int count = data == null ? 0 : data.size();
    // Adds one slot for the empty view when there is no data. For example, 0 orders with an empty
    // view set gives a count of 1, and a null list counts as 0 orders.
    if (mEmptyView != null && count == 0) {
      count++;
    }
    return count;
  }

  /**
   * Refreshes right away so the placeholder appears or disappears without waiting for a data
   * change.
   */
  public void setEmptyView(View emptyView) {
    mEmptyView = emptyView;
    this.notifyDataSetChanged();
  }

  public class ViewContentHolder extends RecyclerView.ViewHolder {
    public TextView tOrderNum;//订单号
    public CheckBox mcb; //选择
    public TextView tTime;//剩余时间
    public TextView tdsdFlag; //定时达标记
    public TextView tsdFlag; //首单标记
    public TextView tmzFlag;  //满赠标记
    public LinearLayout viewGrpFlag; // 标记容器
    public MyListView lvSon;
    public TextView totalCount;

    public View rootView;

    public ViewContentHolder(View view) {
      super(view);
      rootView = view;
      mcb = (CheckBox) view.findViewById(R.id.checkbox);
      tOrderNum = (TextView) view.findViewById(R.id.orderXhTv);
      tTime = (TextView) view.findViewById(R.id.timeTv);
      tdsdFlag = (TextView) view.findViewById(R.id.dsdFlagTv);
      tsdFlag = (TextView) view.findViewById(R.id.firstOrderFlag);
      tmzFlag = (TextView) view.findViewById(R.id.giftFlag);
      viewGrpFlag = (LinearLayout) view.findViewById(R.id.viewGrpFlag);
      lvSon = (MyListView) view.findViewById(R.id.lv_son);
      totalCount = (TextView) view.findViewById(R.id.tv_order_count);
    }
  }

  //子层商品列表的适配器
  public class SonAdapter extends BaseAdapter {
    Context context;
    ArrayList<BundingOrderSku> mDatas;
    LayoutInflater layoutInflater;


    public SonAdapter(Context context, ArrayList<BundingOrderSku> data) {
      this.context = context;
      this.mDatas = data;
      this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      // A null SKU list gives zero rows.
      return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
      return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
      final MyHolder holder;
      View root = view;

      // Views are inflated and looked up only for a new row. A recycled row reuses the MyHolder
      // stored in its tag.
      if (root == null) {
        holder = new MyHolder();
        root = layoutInflater.inflate(R.layout.layout_store_pre_pickorder_content, null);
        holder.rootView = root;

        holder.icon = (ImageView) root.findViewById(R.id.img_icon);
        holder.name = (TextView) root.findViewById(R.id.tv_name);
        holder.count = (TextView) root.findViewById(R.id.tv_count);
        root.setTag(holder);
      } else {
        holder = (MyHolder) view.getTag();
      }

      // Loads the SKU icon through GlideImageLoader, with ic_default_goods_img as the default
      // resource.
      GlideImageLoader.getInstance().displayImage(mDatas.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, holder.icon, 10);
      // Tapping the icon opens LargeImgShowActivity with the SKU's iconUrl under the "url" extra.
      // The listener is reset on every bind so it captures the current position.
      holder.icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(context, LargeImgShowActivity.class);
          intent.putExtra("url", mDatas.get(position).iconUrl);
          context.startActivity(intent);
        }
      });

      holder.name.setText(mDatas.get(position).skuName);
      holder.count.setText("x" + mDatas.get(position).skuCount);

      return root;
    }

    class MyHolder {
      public View rootView;
      public TextView count, name;
      public ImageView icon;
    }
  }

}
