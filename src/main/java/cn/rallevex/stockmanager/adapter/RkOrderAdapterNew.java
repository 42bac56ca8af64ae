/*
 * Lists orders as rows and, when the load-more footer is on, adds one extra row after them whose
 * tap calls the LoadMoreListener. getCount and getItemViewType both decide from isShowLoadMore and
 * the list size. getView switches on that type to inflate and bind either a footer or an order
 * row. An order row's text comes from a switch on the order's status, which picks the id shown,
 * the name line, the count labels and whether the status is dark or red. The set flag, bill type
 * and divider are then set the same way for every order.
 */
package cn.rallevex.stockmanager.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.stockmanager.listener.LoadMoreListener;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInVO;

import com.jd.appbase.R;

import java.util.List;

public class RkOrderAdapterNew extends BaseAdapter {

    /**
     * The list is kept by reference, so changes a caller makes to it show on the next refresh of
     * the list.
     */
    List<WarehouseInVO> rkOrderList;
    private final static int TYPE_ORDER = 0;
    private final static int TYPE_LOADMORE = 1;
    /**
     * On by default; while on, a non-empty list gets one footer row after its last order.
     */
    private boolean isShowLoadMore = true;
    /**
     * May be null; a footer tap then does nothing.
     */
    LoadMoreListener loadMoreListener;

    public RkOrderAdapterNew(List<WarehouseInVO> rkOrderList, LoadMoreListener loadMoreListener) {
        this.rkOrderList = rkOrderList;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getViewTypeCount() {
        // Without the footer only order rows exist, so one view type is enough.
        if (!isShowLoadMore) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getCount() {
        if (!isShowLoadMore) {
            return rkOrderList != null ? rkOrderList.size() : 0;
        }
        // The footer is added only to a non-empty list: 3 orders give 4 rows, while no orders, or
        // a null list, give 0 rows and so no footer.
        return rkOrderList != null && rkOrderList.size() > 0 ? rkOrderList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isShowLoadMore){
            return TYPE_ORDER;
        }

        // An empty or null list has no footer row, so every position counts as an order.
        if (rkOrderList == null || rkOrderList.size() <= 0) {
            return TYPE_ORDER;
        } else {
            // The footer sits just past the last order: with 3 orders, positions 0 to 2 are orders
            // and position 3 is the footer.
            if (position == rkOrderList.size()) {
                return TYPE_LOADMORE;
            } else {
                return TYPE_ORDER;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        LoadMoreViewHolder loadMoreViewHolder;
        // The type comes from the same rule as getCount, so the footer position never reaches
        // rkOrderList.get below.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {

            case TYPE_LOADMORE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, null);
                    loadMoreViewHolder = new LoadMoreViewHolder(convertView);
                    convertView.setTag(loadMoreViewHolder);
                } else {
                    loadMoreViewHolder = (LoadMoreViewHolder) convertView.getTag();
                }

                // A new listener is set on every bind, so a recycled footer view always calls the
                // current loadMoreListener.
                loadMoreViewHolder.loadMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreListener != null) {
                            loadMoreListener.loadMore();
                        }
                    }
                });
                break;

            case TYPE_ORDER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rk_order_new, null);
                    myViewHolder = new MyViewHolder(convertView);
                    convertView.setTag(myViewHolder);
                } else {
                    myViewHolder = (MyViewHolder) convertView.getTag();
                }

                // Only TYPE_ORDER positions get here, and these are always below the list size.
                final WarehouseInVO rkOrderVO = rkOrderList.get(position);
                if (rkOrderVO != null) {
                    // Each status branch fills this name, and it is shown after the switch; if no
                    // branch matches it stays empty, so the name line is blanked.
                    String gysName = "";
                    // A status not listed here runs no branch, so the order number, status, counts
                    // and their colors keep what the view last showed.
                    switch (rkOrderVO.status) {
                        case 1:
                            // Statuses 1, 2, 51 and 52 show allocationCode as the order number and
                            // take the name from warehouseName.
                            myViewHolder.rkOrderNo.setText(String.valueOf(rkOrderVO.allocationCode));
                            myViewHolder.orderStatusTv.setText(rkOrderVO.statusName);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                            } else {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            }
                            myViewHolder.skuNum.setVisibility(View.VISIBLE);
                            // Statuses 1 and 4 use fixed literal labels for the counts, while 2, 3
                            // and 31 format them through string resources.
                            myViewHolder.skuNum.setText("商品种类：" + rkOrderVO.skuNum);
                            myViewHolder.dueInCount.setText("应出：" + rkOrderVO.totalQty);
                            myViewHolder.realInCount.setText("已出：" + rkOrderVO.factTotalQty);
                            gysName = rkOrderVO.warehouseName;
                            break;
                        case 4:
                            // Status 4 shows warehouseOutId and, like 3 and 31, takes the name
                            // from supplierName.
                            myViewHolder.rkOrderNo.setText(String.valueOf(rkOrderVO.warehouseOutId));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                            } else {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            }
                            myViewHolder.orderStatusTv.setText(rkOrderVO.statusName);
                            myViewHolder.skuNum.setVisibility(View.VISIBLE);
                            myViewHolder.skuNum.setText("商品种类：" + rkOrderVO.skuNum);
                            myViewHolder.dueInCount.setText("应出：" + rkOrderVO.totalQty);
                            myViewHolder.realInCount.setText("已出：" + rkOrderVO.factTotalQty);
                            gysName = rkOrderVO.supplierName;
                            break;
                        case 2:
                            myViewHolder.rkOrderNo.setText(String.valueOf(rkOrderVO.allocationCode));
                            myViewHolder.skuNum.setVisibility(View.VISIBLE);
                            myViewHolder.skuNum.setText("商品种类：" + rkOrderVO.skuNum);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                            } else {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            }
                            myViewHolder.orderStatusTv.setText(rkOrderVO.statusName);
                            // The due and real counts go into string resources as format
                            // arguments, so each resource's format must accept these values.
                            myViewHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.text_due_in_count, rkOrderVO.totalQty));
                            myViewHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.text_real_in_count, rkOrderVO.factTotalQty));
                            gysName = rkOrderVO.warehouseName;
                            break;
                        case 3:
                            // Status 3 prefers the box code and falls back to warehouseInId when
                            // the box code is empty or null.
                            if (TextUtils.isEmpty(rkOrderVO.jdBoxCode)) {
                                myViewHolder.rkOrderNo.setText(String.valueOf(rkOrderVO.warehouseInId));
                            } else {
                                myViewHolder.rkOrderNo.setText(rkOrderVO.jdBoxCode);
                            }
                            myViewHolder.orderStatusTv.setText(rkOrderVO.statusName);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                            } else {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            }
                            myViewHolder.skuNum.setVisibility(View.VISIBLE);
                            myViewHolder.skuNum.setText("商品种类：" + rkOrderVO.skuNum);
                            myViewHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.text_due_in_count, rkOrderVO.totalQty));
                            myViewHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.text_real_in_count, rkOrderVO.factTotalQty));
                            gysName = rkOrderVO.supplierName;
                            break;
                        case 31:
                            // Status 31 always shows warehouseInId, with no box-code check.
                            myViewHolder.rkOrderNo.setText(String.valueOf(rkOrderVO.warehouseInId));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                            } else {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            }
                            myViewHolder.orderStatusTv.setText(rkOrderVO.statusName);

                            myViewHolder.skuNum.setVisibility(View.VISIBLE);
                            myViewHolder.skuNum.setText("商品种类：" + rkOrderVO.skuNum);
                            myViewHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.text_due_in_count, rkOrderVO.totalQty));
                            myViewHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.text_real_in_count, rkOrderVO.factTotalQty));
                            gysName = rkOrderVO.supplierName;
                            break;
                        case 51:
                            myViewHolder.rkOrderNo.setText(String.valueOf(rkOrderVO.allocationCode));
                            myViewHolder.skuNum.setVisibility(View.VISIBLE);
                            myViewHolder.skuNum.setText("商品种类：" + rkOrderVO.skuNum);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Statuses 51 and 52 are the only ones with a red status text; all
                                // others are dark.
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
                            } else {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                            }
                            myViewHolder.orderStatusTv.setText(rkOrderVO.statusName);
                            // For 51 and 52 the count lines reuse skuNum and totalQty under
                            // difference labels instead of due and real counts.
                            myViewHolder.dueInCount.setText("差异种类：" + rkOrderVO.skuNum);
                            myViewHolder.realInCount.setText("差异数量：" + rkOrderVO.totalQty);
                            gysName = rkOrderVO.warehouseName;
                            break;
                        case 52:
                            myViewHolder.rkOrderNo.setText(String.valueOf(rkOrderVO.allocationCode));
                            // Status 52 hides the product-type line, while every other listed
                            // status shows it, so a recycled row never keeps it hidden by mistake.
                            myViewHolder.skuNum.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
                            } else {
                                myViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                            }
                            myViewHolder.orderStatusTv.setText(rkOrderVO.statusName);
                            myViewHolder.dueInCount.setText("差异种类：" + rkOrderVO.skuNum);
                            myViewHolder.realInCount.setText("差异数量：" + rkOrderVO.totalQty);
                            gysName = rkOrderVO.warehouseName;
                            break;
                    }

                    // Both branches set the visibility, so a recycled row does not keep the flag
                    // from its earlier order.
                    if (rkOrderVO.setFlag) {
                        myViewHolder.setFlag.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.setFlag.setVisibility(View.GONE);
                    }

                    // Only billType 20 shows the bill type name; any other value hides that view.
                    if (rkOrderVO.billType == 20) {
                        myViewHolder.allocatebillType.setText(rkOrderVO.billTypeName);
                        myViewHolder.allocatebillType.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.allocatebillType.setVisibility(View.GONE);
                    }

                    // The divider appears only when both the name and the bespeak time are
                    // non-empty.
                    if (!TextUtils.isEmpty(gysName) && !TextUtils.isEmpty(rkOrderVO.bespeakTime)) {
                        myViewHolder.itemDivider.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.itemDivider.setVisibility(View.GONE);
                    }
                    // Set outside the status switch, so these two views are refreshed for every
                    // order, even with an unlisted status.
                    myViewHolder.gysName.setText(gysName);
                    myViewHolder.yyTime.setText(rkOrderVO.bespeakTime);
                }
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * Changing this does not notify the list; the new row count and footer take effect only on the
     * next refresh, such as notifyDataSetChanged.
     */
    public void setIsShowLoadMore(boolean isShowLoadMore) {
        this.isShowLoadMore = isShowLoadMore;
    }

    static class LoadMoreViewHolder {
        TextView loadMoreTv;

        public LoadMoreViewHolder(View view) {
            loadMoreTv = (TextView) view.findViewById(R.id.load_more_tv);
        }
    }

    static class MyViewHolder {

        TextView rkOrderNo;
        TextView setFlag;
        TextView allocatebillType;
        TextView orderStatusTv;
        TextView skuNum;
        TextView dueInCount;
        TextView realInCount;
        TextView gysName;
        TextView yyTime;
        View itemDivider;

        public MyViewHolder(View view) {
            rkOrderNo = (TextView) view.findViewById(R.id.rk_order_code_tv);
            setFlag = (TextView) view.findViewById(R.id.set_flag);
            allocatebillType = (TextView) view.findViewById(R.id.allocate_bill_type);
            orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
            skuNum = (TextView) view.findViewById(R.id.sku_num_tv);
            dueInCount = (TextView) view.findViewById(R.id.due_in_count_tv);
            realInCount = (TextView) view.findViewById(R.id.real_in_count_tv);
            gysName = (TextView) view.findViewById(R.id.gys_name_tv);
            yyTime = (TextView) view.findViewById(R.id.yy_time_tv);
            itemDivider = view.findViewById(R.id.item_divider);
        }
    }
}
