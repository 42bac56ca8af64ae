/*
 * Binds a list of inbound order records to ListView rows and can append one footer row that asks
 * for the next page through the supplied LoadMoreListener. getCount, getItemViewType and
 * getViewTypeCount together decide whether the last position is that footer, and getView then
 * inflates or reuses a holder of the matching type. For an order row, the record's status decides
 * which number, quantity labels, status colour and name are shown. For each non-null record, the
 * flag, bill type, divider, name and time are then set again, so a recycled row keeps nothing from
 * its last record. setIsShowLoadMore turns the footer on or off.
 */
package cn.rallevex.stockmanager.rkinstorage.adapter;

import android.annotation.SuppressLint;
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

public class RkOrderAdapter extends BaseAdapter {
    /**
     * View type for a normal order row. When the footer is off, getItemViewType returns this for
     * every position.
     */
    private static final int TYPE_ORDER = 0;
    /**
     * View type of the single footer row, which sits at position rkOrderList.size() when shown.
     */
    private static final int TYPE_LOADMORE = 1;

    /**
     * Holds the caller's list reference, not a copy, so rows show whatever the caller has put in
     * it; a null list counts as empty.
     */
    List<WarehouseInVO> rkOrderList;

    /**
     * Called when the footer text is tapped; may be null, in which case a tap does nothing.
     */
    LoadMoreListener loadMoreListener;

    /**
     * When true, a footer row follows the records, but only if there is at least one record.
     */
    private boolean isShowLoadMore = true; //默认展示

    public RkOrderAdapter(List<WarehouseInVO> rkOrderList,LoadMoreListener loadMoreListener) {
        this.rkOrderList = rkOrderList;
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public int getCount() {
        // Without the footer this is the list size, or 0 for null. With it, the count is size plus
        // one: 10 records give 11 rows. An empty or null list gives 0, so the footer never shows
        // on its own.
        if(!isShowLoadMore){
            return null!=rkOrderList?rkOrderList.size():0;
        }else {
            return (null != rkOrderList && rkOrderList.size() > 0) ? rkOrderList.size() + 1 : 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        //返回条目类型总数
        if(!isShowLoadMore){
            // Must cover every value getItemViewType can return, or ListView recycling breaks;
            // ListView reads this only at setAdapter, so both types are always counted.
            return 2;
        }else {
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //返回条目类型，列表末尾为加载更多条目
        if(!isShowLoadMore){
            return TYPE_ORDER;
        }else {
            // Only the position equal to the list size is the footer: with 10 records, positions 0
            // to 9 are orders and position 10 is TYPE_LOADMORE.
            return ((null != rkOrderList && rkOrderList.size() > 0) && (position == rkOrderList.size())) ? TYPE_LOADMORE : TYPE_ORDER;
        }

    }

    /**
     * Changes what getCount and getItemViewType return at once, but the ListView only asks again
     * after the caller calls notifyDataSetChanged.
     */
    public void setIsShowLoadMore(boolean isShowLoadMore) {
        this.isShowLoadMore = isShowLoadMore;
    }

    /**
     * Every position returns null here and id 0 below; getView reads rkOrderList directly instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mView = convertView;
        // The type picks the layout and holder. Because getViewTypeCount reports both types, a
        // recycled convertView is handed back only for the same type, so the tag casts below
        // match.
        int type = getItemViewType(position);
        // Collects the name shown at the bottom of the row. It stays empty if the status matches
        // none of the branches, and the divider is then hidden.
        String gysName = "";
        //先判断是否为底部加载view
        switch (type) {
            case TYPE_ORDER:
                final MyViewHolder mViewHolder;
                // Inflate once and keep the holder in the tag, so later binds skip findViewById.
                if (mView == null) {
                    mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rk_list_order_item, null);
                    mViewHolder = new MyViewHolder(mView);
                    mView.setTag(mViewHolder);
                } else {
                    // Only a view of this same type arrives here, so its tag is a MyViewHolder.
                    mViewHolder = (MyViewHolder) convertView.getTag();
                }

                //设置数据
                WarehouseInVO warehouseInVO = rkOrderList.get(position);
                // Everything below reads the record, so it runs only for a non-null entry.
                if (warehouseInVO != null) {
                    // Status 3 shows the box code when present, otherwise the numeric
                    // warehouseInId. Quantities use the due-in and real-in string resources with
                    // totalQty and factTotalQty, and the name comes from supplierName.
                    if (warehouseInVO.status == 3) {
                        if(TextUtils.isEmpty(warehouseInVO.jdBoxCode)){
                            mViewHolder.rkOrderNo.setText(String.valueOf(warehouseInVO.warehouseInId));
                        }else {
                            mViewHolder.rkOrderNo.setText(warehouseInVO.jdBoxCode);
                        }
                        mViewHolder.orderStatusTv.setText(warehouseInVO.statusName);
                        // getColor(int, Theme) exists from API 23; older devices use the
                        // single-argument form. Every status branch repeats this pattern.
                        if (Build.VERSION.SDK_INT >= 23) {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                        } else {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        }
                        // Set back to VISIBLE explicitly because status 52 hides this view, and a
                        // row recycled from such a record would otherwise stay hidden.
                        mViewHolder.skuNum.setVisibility(View.VISIBLE);
                        mViewHolder.skuNum.setText("商品种类：" + warehouseInVO.skuNum);
                        mViewHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.rk_order_item_dueincount, warehouseInVO.totalQty));
                        mViewHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.rk_order_item_realincount, warehouseInVO.factTotalQty));
                        gysName = warehouseInVO.supplierName;
                    } else if (warehouseInVO.status == 31) {
						// Status 31 matches status 3, except the number is always warehouseInId,
						// with no box code check.
						mViewHolder.rkOrderNo.setText(String.valueOf(warehouseInVO.warehouseInId));
                        if (Build.VERSION.SDK_INT >= 23) {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                        } else {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        }
                        mViewHolder.orderStatusTv.setText(warehouseInVO.statusName);
                        mViewHolder.skuNum.setVisibility(View.VISIBLE);
                        mViewHolder.skuNum.setText("商品种类：" + warehouseInVO.skuNum);
                        mViewHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.rk_order_item_dueincount, warehouseInVO.totalQty));
                        mViewHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.rk_order_item_realincount, warehouseInVO.factTotalQty));
                        gysName = warehouseInVO.supplierName;
                    } else if (warehouseInVO.status == 2) {
                        // Status 2 shows allocationCode as the number and takes the name from
                        // warehouseName instead of supplierName.
                        mViewHolder.rkOrderNo.setText(String.valueOf(warehouseInVO.allocationCode));
                        mViewHolder.skuNum.setVisibility(View.VISIBLE);
                        mViewHolder.skuNum.setText("商品种类：" + warehouseInVO.skuNum);
                        if (Build.VERSION.SDK_INT >= 23) {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                        } else {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        }
                        mViewHolder.orderStatusTv.setText(warehouseInVO.statusName);
                        mViewHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.rk_order_item_dueincount, warehouseInVO.totalQty));
                        mViewHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.rk_order_item_realincount, warehouseInVO.factTotalQty));
                        gysName = warehouseInVO.warehouseName;
                    } else if (warehouseInVO.status == 52) {
                        // Status 52 hides the kinds line and reuses the two quantity views for
                        // difference figures in red: skuNum as differing kinds and totalQty as
                        // differing quantity.
                        mViewHolder.rkOrderNo.setText(String.valueOf(warehouseInVO.allocationCode));
                        mViewHolder.skuNum.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= 23) {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
                        } else {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                        }
                        mViewHolder.orderStatusTv.setText(warehouseInVO.statusName);
                        mViewHolder.dueInCount.setText("差异种类：" + warehouseInVO.skuNum);
                        mViewHolder.realInCount.setText("差异数量：" + warehouseInVO.totalQty);
                        gysName = warehouseInVO.warehouseName;
                    }else if (warehouseInVO.status == 51) {
                        mViewHolder.rkOrderNo.setText(String.valueOf(warehouseInVO.allocationCode));
                        mViewHolder.skuNum.setVisibility(View.VISIBLE);
                        mViewHolder.skuNum.setText("商品种类：" + warehouseInVO.skuNum);
                        if (Build.VERSION.SDK_INT >= 23) {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
                        } else {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                        }
                        mViewHolder.orderStatusTv.setText(warehouseInVO.statusName);
                        mViewHolder.dueInCount.setText("差异种类：" + warehouseInVO.skuNum);
                        mViewHolder.realInCount.setText("差异数量：" + warehouseInVO.totalQty);
                        gysName = warehouseInVO.warehouseName;
                    } else if (warehouseInVO.status == 1) {
                        // Status 1 labels totalQty and factTotalQty with fixed due-out and
                        // done-out prefixes instead of the string resources, and shows the
                        // warehouse name.
                        mViewHolder.rkOrderNo.setText(String.valueOf(warehouseInVO.allocationCode));
                        mViewHolder.orderStatusTv.setText(warehouseInVO.statusName);
                        if (Build.VERSION.SDK_INT >= 23) {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                        } else {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        }
                        mViewHolder.skuNum.setVisibility(View.VISIBLE);
						mViewHolder.skuNum.setText("商品种类：" + warehouseInVO.skuNum);
                        mViewHolder.dueInCount.setText("应出：" + warehouseInVO.totalQty);
                        mViewHolder.realInCount.setText("已出：" + warehouseInVO.factTotalQty);
                        gysName = warehouseInVO.warehouseName;
                    }else if (warehouseInVO.status == 4) {
                        mViewHolder.rkOrderNo.setText(String.valueOf(warehouseInVO.warehouseOutId));
                        if (Build.VERSION.SDK_INT >= 23) {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                        } else {
                            mViewHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        }
                        mViewHolder.orderStatusTv.setText(warehouseInVO.statusName);
                        mViewHolder.skuNum.setVisibility(View.VISIBLE);
                        mViewHolder.skuNum.setText("商品种类：" + warehouseInVO.skuNum);
                        mViewHolder.dueInCount.setText("应出：" + warehouseInVO.totalQty);
                        mViewHolder.realInCount.setText("已出：" + warehouseInVO.factTotalQty);
                        gysName = warehouseInVO.supplierName;
                    }

                    //根据字段显示或隐藏旗标，确保 convertview 复用时不受上一条记录影响
                    if(warehouseInVO.setFlag){
                        mViewHolder.setFlag.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.setFlag.setVisibility(View.GONE);
                    }
                    //入库单据子类型 20:调拨入库 时显示类型名称
                    if(warehouseInVO.billType==20){
                        mViewHolder.allocatebillType.setText(warehouseInVO.billTypeName);
                        mViewHolder.allocatebillType.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.allocatebillType.setVisibility(View.GONE);
                    }

                    // The divider separates the name from the time, so it shows only when both are
                    // non-empty; a name with a null bespeakTime hides it.
                    if (!TextUtils.isEmpty(gysName) && !TextUtils.isEmpty(warehouseInVO.bespeakTime)) {
                        //设置左右两个TextView之间的分割线可见
                        mViewHolder.itemDivider.setVisibility(View.VISIBLE);
                    } else {
                        //设置左右两个TextView之间的分割线不可见
                        mViewHolder.itemDivider.setVisibility(View.GONE);
                    }
                    // Set after the branches so the name chosen by status reaches the view. An
                    // empty string clears text left over from a recycled row.
                    mViewHolder.gysName.setText(gysName);
                    mViewHolder.yyTime.setText(warehouseInVO.bespeakTime);
                }
                break;
            // The footer carries no record data; it only needs its click handler.
            case TYPE_LOADMORE:
                LoadMoreViewHolder loadMoreViewHolder;
                if (mView == null) {
                    mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, null);
                    loadMoreViewHolder = new LoadMoreViewHolder(mView);
                    mView.setTag(loadMoreViewHolder);
                } else {
                    loadMoreViewHolder = (LoadMoreViewHolder) mView.getTag();
                }
                // Set on each bind. setOnClickListener replaces the earlier listener, so a
                // recycled footer holds just one and calls loadMore once per tap.
                loadMoreViewHolder.loadMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != loadMoreListener) {
                            loadMoreListener.loadMore();
                        }
                    }
                });
                break;

            default:
                break;
        }

        return mView;
    }


    /**
     * Caches an order row's child views, looked up once per inflated row.
     */
    static class MyViewHolder {

        //渲染listview条目item
        TextView rkOrderNo;
        TextView setFlag;
        TextView allocatebillType;
        TextView orderStatusTv;
        TextView skuNum;
        TextView dueInCount;
        TextView realInCount;
        TextView gysName;
        TextView yyTime;
        /**
         * Kept as a plain View, since only its visibility is changed.
         */
        View itemDivider;

		public MyViewHolder(View view) {
            rkOrderNo = (TextView) view.findViewById(R.id.rk_warehouse_order_no);
            setFlag = (TextView) view.findViewById(R.id.set_flag);
            allocatebillType = (TextView) view.findViewById(R.id.allocatebillType);
            orderStatusTv = (TextView) view.findViewById(R.id.rk_warehouse_order_statusTv);
            skuNum = (TextView) view.findViewById(R.id.rk_order_skunum);
            dueInCount = (TextView) view.findViewById(R.id.rk_warehouse_order_dueincount);
            realInCount = (TextView) view.findViewById(R.id.rk_warehouse_order_realincount);
            gysName = (TextView) view.findViewById(R.id.rk_gysname_tv);
            yyTime = (TextView) view.findViewById(R.id.rk_folder_order_yytime_tv);
            itemDivider = view.findViewById(R.id.item_divider);
        }
    }

    /**
     * Caches the footer's tappable text view.
     */
    static class LoadMoreViewHolder {

        //渲染listview条目item
        TextView loadMoreTv;

        public LoadMoreViewHolder(View view) {
            loadMoreTv = (TextView) view.findViewById(R.id.load_more_tv);
        }

    }
}
