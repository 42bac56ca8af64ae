/*
 * Shows the goods of one stocktaking record as an expandable list, with one group per category and
 * one child row per item. Group and child counts, headers and rows are all read from the
 * productCategoryList of the current StockTakingDetailResult, which the constructor or setData
 * supplies. Each child row shows stock, difference and real count, and the record's status picks
 * whether the real count is read-only, editable or hidden. Edits write factStockQty straight into
 * the shared item object, refresh the list and notify the SetRealityGoodsListener. An optional
 * item-click listener gets group and child positions.
 */
package cn.rallevex.stockmanager.stocktaking.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.CountHandleEditTextListener;
import cn.rallevex.stockmanager.entity.StockTakingDetailGoodsCategory;
import cn.rallevex.stockmanager.entity.StockTakingDetailGoodsListInfo;
import cn.rallevex.stockmanager.entity.StockTakingDetailResult;
import cn.rallevex.stockmanager.stocktaking.SetRealityGoodsListener;
import cn.rallevex.stockmanager.stocktaking.StockTakingItemClickListener;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CountEditText;

import com.jd.appbase.imageloader.GlideImageLoader;

public class StockTakingDetailGoodsListAdapter extends BaseExpandableListAdapter {
    /**
     * Used to load string resources and to hide the soft keyboard while rows are bound.
     */
    private Activity context;
    /**
     * Holds both the category and item tree and the record status that drives every child row's
     * layout, so replacing it must go through setData to refresh the list.
     */
    private StockTakingDetailResult dataList;
    private SetRealityGoodsListener mListener;//设置实际盘点数量的接口
    /**
     * Optional and null until setOnItemClickListener is called; it is read at click time, so it
     * can be set after rows are bound.
     */
    private StockTakingItemClickListener mItemClickListener;

    public StockTakingDetailGoodsListAdapter(Activity context, StockTakingDetailResult dataList, SetRealityGoodsListener l) {
        this.context = context;
        this.dataList = dataList;
        this.mListener = l;
    }

    /**
     * Swaps in a new result and redraws; a null result is allowed because both count methods then
     * return 0.
     */
    public void setData(StockTakingDetailResult dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null result or category list gives an empty list instead of an error.
        if (dataList != null && dataList.productCategoryList != null) {
            return dataList.productCategoryList.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a missing result, a null category at that position or a null product list.
        if (dataList != null && dataList.productCategoryList != null && dataList.productCategoryList.get(groupPosition) != null && dataList.productCategoryList.get(groupPosition).productList != null) {
            return dataList.productCategoryList.get(groupPosition).productList.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the count methods this does no null checks, so callers must pass positions inside
        // getGroupCount.
        return dataList.productCategoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.productCategoryList.get(groupPosition).productList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_stock_taking_goods_info_parent, parent, false);
            holder = new ParentViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        // The divider above a header is dropped only for the first group, so it separates groups
        // without a gap at the top.
        if (groupPosition == 0) {
            holder.groupDividerView.setVisibility(View.GONE);
        } else {
            holder.groupDividerView.setVisibility(View.VISIBLE);
        }
        StockTakingDetailGoodsCategory category = dataList.productCategoryList.get(groupPosition);
        holder.stockTakingGoodsAreaTV.setText(category.categoryStr);
        // Formats the total_data string with the category's kind and item counts and wraps the
        // result in parentheses.
        holder.stockTakingGoodsCountTV.setText("(" + context.getString(com.jd.appbase.R.string.total_data,category.categoryKind,category.categoryCount) + ")");
        return convertView;
    }

    /**
     * Caches the header views so a recycled header skips findViewById.
     */
    final static class ParentViewHolder {

        TextView stockTakingGoodsAreaTV;
        TextView stockTakingGoodsCountTV;
        View groupDividerView;

        public ParentViewHolder(View rootView) {
            this.stockTakingGoodsAreaTV = (TextView) rootView.findViewById(R.id.stockTakingGoodsAreaTV);
            this.stockTakingGoodsCountTV = (TextView) rootView.findViewById(R.id.stockTakingGoodsCountTV);
            this.groupDividerView = rootView.findViewById(R.id.groupDividerView);
        }
    }

    /**
     * Caches every view of a goods row; the same holder is reused by rows of different items, so
     * every field is set on each bind.
     */
    final static class ChildViewHolder {
        public ConstraintLayout stockTakingItemParent;
        public ImageView goodsIconIV;
        public ImageView goodsRankIV;
        public ImageView goodsStateIV;
        public TextView skuNameTV;
        public TextView upcCodeNoTV;
        public TextView goodsStorageAreaTV;
        public TextView stockQtyTV;
        public TextView stockDifferenceTV;
        public TextView realityGoodsCountTV;
        public TextView realityGoodsCount2TV;
        public CountEditText realityGoodsCountET;
        public View lineView;

        public ChildViewHolder(View rootView) {
            this.stockTakingItemParent = (ConstraintLayout) rootView.findViewById(R.id.stockTakingItemParent);
            this.goodsIconIV = (ImageView) rootView.findViewById(R.id.goodsIconIV);
            this.goodsRankIV = (ImageView) rootView.findViewById(R.id.goodsRankIV);
            this.goodsStateIV = (ImageView) rootView.findViewById(R.id.goodsStateIV);
            this.skuNameTV = (TextView) rootView.findViewById(R.id.skuNameTV);
            this.upcCodeNoTV = (TextView) rootView.findViewById(R.id.upcCodeNoTV);
            this.goodsStorageAreaTV = (TextView) rootView.findViewById(R.id.goodsStorageAreaTV);
            this.stockQtyTV = (TextView) rootView.findViewById(R.id.stockQtyTV);
            this.stockDifferenceTV = (TextView) rootView.findViewById(R.id.stockDifferenceTV);
            this.realityGoodsCountTV = (TextView) rootView.findViewById(R.id.realityGoodsCountTV);
            this.realityGoodsCount2TV = (TextView) rootView.findViewById(R.id.realityGoodsCount2TV);
            this.realityGoodsCountET = (CountEditText) rootView.findViewById(R.id.realityGoodsCountET);
            this.lineView = rootView.findViewById(R.id.lineView);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses convertView and its tagged holder when given, and inflates a new row only
        // otherwise.
        View rootView = null;
        ChildViewHolder holder = null;
        if (convertView == null) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_taking_goods_info, parent, false);
            holder = new ChildViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }
        final StockTakingDetailGoodsListInfo info = dataList.productCategoryList.get(groupPosition).productList.get(childPosition);
        // The difference is the absolute gap, so stock 10 with a real count of 7 and stock 7 with
        // a real count of 10 both show 3.
        int diff = Math.abs(info.stockQty - info.factStockQty);
        GlideImageLoader.getInstance().displayImage(info.imgUrl, R.mipmap.goods_default, holder.goodsIconIV);
        // Visibility is reset first because a recycled row may have had the icon hidden; level
        // values 10 to 60 in steps of 10 pick icons a to f, and any other value hides it.
        holder.goodsRankIV.setVisibility(View.VISIBLE);
        if (info.skuLevel == 10) {
            holder.goodsRankIV.setImageResource(R.mipmap.icon_level_a);
        } else if (info.skuLevel == 20) {
            holder.goodsRankIV.setImageResource(R.mipmap.icon_level_b);
        } else if (info.skuLevel == 30) {
            holder.goodsRankIV.setImageResource(R.mipmap.icon_level_c);
        } else if (info.skuLevel == 40) {
            holder.goodsRankIV.setImageResource(R.mipmap.icon_level_d);
        } else if (info.skuLevel == 50) {
            holder.goodsRankIV.setImageResource(R.mipmap.icon_level_e);
        } else if (info.skuLevel == 60) {
            holder.goodsRankIV.setImageResource(R.mipmap.icon_level_f);
        } else {
            holder.goodsRankIV.setVisibility(View.GONE);
        }

        // Shown only when isNew equals 20 and hidden otherwise, so a recycled row never keeps an
        // old icon.
        if (info.isNew == 20)
            holder.goodsStateIV.setVisibility(View.VISIBLE);
        else
            holder.goodsStateIV.setVisibility(View.GONE);

        holder.skuNameTV.setText(info.skuName);
        String upcCode = info.upc;

        // An empty or null UPC shows placeholder text in place of the code.
        if(TextUtils.isEmpty(upcCode)){
            holder.upcCodeNoTV.setText("暂无");
        }else {
            // 末四位标红
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Colours the last four characters red; a 12-character code colours 8 to 12, and a
                // code of four or fewer characters starts at 0 and is coloured whole.
                // Resources.getColor with a theme exists only from API 23, so older devices use
                // the single-argument form.
                holder.upcCodeNoTV.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode.length() - 4, upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.0F));
            } else {
                holder.upcCodeNoTV.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode.length() - 4, upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.0F));
            }
        }

        if (TextUtils.isEmpty(info.cellCode))
            holder.goodsStorageAreaTV.setText("储位 " + "暂无");
        else
            holder.goodsStorageAreaTV.setText("储位 " + info.cellCode);

        // Status 3 and the default case show the difference and the line below it, while status 4
        // hides both and labels the stock as taken at cancellation.
        if (dataList.status == 3) {//已完成
            holder.stockQtyTV.setText("完成时仓内现货 " + info.stockQty);
            holder.stockDifferenceTV.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else if (dataList.status == 4) {
            holder.stockQtyTV.setText("取消时仓内现货 " + info.stockQty);
            holder.stockDifferenceTV.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.stockQtyTV.setText("仓内现货 " + info.stockQty);
            holder.stockDifferenceTV.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.stockDifferenceTV.setText("差异件数 " + diff);
        // Picks the real-count display: read-only for status 3, hidden for status 4, editable for
        // status 2 only with the func_App_Rechecking authority, and editable for every other
        // status.
        if (dataList.status == 3) {//已完成
            onlyShowRealStockQty(holder, info);
        } else if (dataList.status == 4){//已取消
            holder.realityGoodsCountET.setVisibility(View.GONE);
            holder.realityGoodsCountTV.setVisibility(View.GONE);
            holder.realityGoodsCount2TV.setVisibility(View.GONE);
        } else if (dataList.status == 2) {
            if(CommonUtils.isHaveAuthority("func_App_Rechecking")){
                showChangeRealStockTaking(holder, info);
            }else {
                onlyShowRealStockQty(holder, info);
            }
        } else {
            showChangeRealStockTaking(holder, info);
        }
        // A new listener is set on each bind so the captured positions always match the row's
        // current item.
        holder.stockTakingItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener!=null){
                    mItemClickListener.onItemClick(groupPosition, childPosition);
                }
            }
        });
        return rootView;
    }

    /**
     * 只显示实际现货，不显示实际盘点数量输入框
     */
    private void onlyShowRealStockQty(final ChildViewHolder childViewHolder, final StockTakingDetailGoodsListInfo info) {
        // Hides the input and its label and shows the stored factStockQty as text.
        childViewHolder.realityGoodsCountET.setVisibility(View.GONE);
        childViewHolder.realityGoodsCountTV.setVisibility(View.GONE);
        childViewHolder.realityGoodsCount2TV.setVisibility(View.VISIBLE);
        childViewHolder.realityGoodsCount2TV.setText("实际现货 " + info.factStockQty);
    }

    private void showChangeRealStockTaking(final ChildViewHolder childViewHolder, final StockTakingDetailGoodsListInfo info) {
        // The old listener is removed before setCount so that filling a recycled row does not
        // reach the listener bound for the item it showed before.
        childViewHolder.realityGoodsCountET.setListener(null);
        childViewHolder.realityGoodsCountET.setVisibility(View.VISIBLE);
        childViewHolder.realityGoodsCountTV.setVisibility(View.VISIBLE);
        childViewHolder.realityGoodsCount2TV.setVisibility(View.GONE);
        // The tag carries the item now bound to this input, and both listeners read it back at
        // event time instead of holding the item captured when they were made.
        childViewHolder.realityGoodsCountET.setTag(info);
        ViewUtil.hideSoftInput(context,childViewHolder.realityGoodsCountET.getEditText());
        childViewHolder.realityGoodsCountET.setCount(info.factStockQty);
        childViewHolder.realityGoodsCountET.setListener(new CountHandleEditTextListener() {
            @Override
            public void countChangeInterface(int count) {
                StockTakingDetailGoodsListInfo info = (StockTakingDetailGoodsListInfo) childViewHolder.realityGoodsCountET.getTag();
                // Writes the edited count into the shared item, then notifyDataSetChanged rebinds
                // visible rows so the difference text follows the new value.
                info.factStockQty = count;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onRealityGoodsCount();
                }
            }
        });
        childViewHolder.realityGoodsCountET.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // A new focus listener is made on each bind, so "first" means the first focus since
            // this row was last bound.
            private boolean isFirst = true;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 首次获得焦点且实际数量为0时，默认填入仓内现货数量
                if(hasFocus && isFirst){
                    isFirst = false;
                    StockTakingDetailGoodsListInfo info = (StockTakingDetailGoodsListInfo) childViewHolder.realityGoodsCountET.getTag();
                    // Only a real count of 0 is prefilled; with stock 12 it becomes 12, the
                    // difference drops to 0 and the listener is told, while any non-zero count is
                    // kept.
                    if(info.factStockQty == 0){
                        info.factStockQty = info.stockQty;
                        notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onRealityGoodsCount();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops click callbacks because the row click
     * checks for null.
     */
    public void setOnItemClickListener(StockTakingItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list can handle taps on it as well as the row's
        // own click listener.
        return true;
    }


}
