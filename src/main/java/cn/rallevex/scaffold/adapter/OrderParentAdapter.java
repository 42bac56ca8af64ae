/*
 * Outer list adapter for groups of picked orders. Each row hosts a MyListView filled by a new
 * OrderChildAdapter for that group. A tap on an inner row reaches OnOrderDetailListener.onClick as
 * the pair (group index, child index). setShowDate controls whether each row also shows the
 * group's pick date. setListViewHeightBasedOnChildren gives a ListView a fixed height equal to all
 * of its rows measured together.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PickedOrders;
import cn.rallevex.scaffold.listener.OnOrderDetailListener;
import cn.rallevex.scaffold.widget.MyListView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.DateUtils;

import java.util.List;

public class OrderParentAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;
    List<PickedOrders> orderList;
    OnOrderDetailListener orderDetailListener;
    boolean isShowDate = false;

    public OrderParentAdapter(Context context, List<PickedOrders> orderList, OnOrderDetailListener orderDetailListener) {
        this.context = context;
        this.orderList = orderList;
        this.orderDetailListener = orderDetailListener;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * This does not refresh the list. The new value shows up only when rows are bound again.
     */
    public void setShowDate(boolean isShowDate){
        this.isShowDate = isShowDate;
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_order_parent_item, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        if (orderList != null && orderList.size() > 0) {
            // A new child adapter is built on every bind, so a recycled row always shows the
            // orders of the group now at position i.
            OrderChildAdapter adapter = new OrderChildAdapter(context, orderList.get(i).orderList);
            holder.innerListView.setAdapter(adapter);

            // The final i captured here is the group index at bind time, and i1 is the tapped
            // child's position.
            holder.innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i1, long l) {
                    if (orderDetailListener != null) {
                        orderDetailListener.onClick(i, i1);
                    }
                }
            });
            if(isShowDate){
                holder.dateTxt.setVisibility(View.VISIBLE);
                // pickDate is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown as month and
                // day in the "MM月dd日" form.
                holder.dateTxt.setText(DateUtils.dateToString(DateUtils.stringToDate(orderList.get(i).pickDate, "yyyy-MM-dd HH:mm:ss"), "MM月dd日"));
            }else{
                holder.dateTxt.setVisibility(View.GONE);
                holder.dateTxt.setText("");
            }
        }
        return view;
    }

    //要点依次为：获取listview的adpater--->获取所有child的高度---->设置新高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. For example, three rows of 100px with a
        // 2px divider give 300 + 2 * 2 = 304px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    class MyViewHolder {

        public MyViewHolder(View view){
            innerListView = view.findViewById(R.id.list_inner);
            dateTxt = view.findViewById(R.id.dateTxt);
        }

        MyListView innerListView;
        TextView dateTxt;
    }
}
