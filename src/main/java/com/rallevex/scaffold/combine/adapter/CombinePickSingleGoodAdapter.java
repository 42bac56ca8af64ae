/*
 * Adapts a list of Sku items for a ListView, where each row holds two flexbox RecyclerViews that
 * share one label adapter. After layout, channelGridView1's height is turned into a line count
 * stored on the Sku. The expand button toggles Sku.isClosed, and that flag sets the height of
 * channelGridView through setCurLabelHeight. Because lines, isClosed and isShow live on the Sku
 * rather than the row, they survive view recycling. Holder caches lookups and per-row objects, and
 * its sku field always points at the item last bound, which the listeners read.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Sku;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import com.jd.appbase.utils.DPPXUtils;

import java.util.ArrayList;

/*
组合拣货商品列表适配器
 */
public class CombinePickSingleGoodAdapter extends BaseAdapter {
    Context mcontext;
    private ArrayList<Sku> mList;
    private LayoutInflater inflater;
    /**
     * Label data handed to every row's ChannelGridViewAdapter; the constructor fills it with seven
     * references to one PickingOrderInfo.
     */
    ArrayList<PickingOrderInfo> boughtList;

    /**
     * Swaps only the reference; getCount and getView use the new list the next time the ListView
     * asks.
     */
    public void setmList(ArrayList<Sku> mList) {
        this.mList = mList;
    }

    public CombinePickSingleGoodAdapter(Context context, ArrayList<Sku> list) {
        this.mcontext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mcontext);
        boughtList = new ArrayList<>();
        // The same instance is added seven times, so boughtList has size 7 with identical entries.
        PickingOrderInfo pickingOrderInfo = new PickingOrderInfo();
        boughtList.add(pickingOrderInfo);
        boughtList.add(pickingOrderInfo);
        boughtList.add(pickingOrderInfo);
        boughtList.add(pickingOrderInfo);
        boughtList.add(pickingOrderInfo);
        boughtList.add(pickingOrderInfo);
        boughtList.add(pickingOrderInfo);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not called for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // A new row is inflated only when there is nothing to recycle; recycled rows reuse the
        // Holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_combine_category_rightitem, parent, false);
            viewHolder = new Holder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        final Sku sku = (Sku) mList.get(position);
        viewHolder.sku = sku;
        // The layout managers, adapter and listeners are built only once per inflated view. The
        // listeners read the sku currently bound to the holder, so a recycled view acts on the
        // item it now shows.
        if(viewHolder.flexboxLayoutManager == null){

            // Vertical scrolling is disabled so the labels wrap onto rows inside the list item
            // instead of scrolling within it.
            viewHolder.flexboxLayoutManager = new FlexboxLayoutManager(mcontext){
                @Override
                public boolean canScrollVertically() {
                    //禁止垂直滑动
                    return false;
                }
            };

            viewHolder.flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);     // 按正常方向换行
            viewHolder.flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);    // 主轴为水平方向，起点在左端
            viewHolder.flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);       // 定义子项在每一行如何对齐
            viewHolder.flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);  // 从起点开始排列
            viewHolder.channelGridView.setLayoutManager(viewHolder.flexboxLayoutManager);

            // The second manager is configured the same way for channelGridView1, which is only
            // used for measuring line count.
            viewHolder.flexboxLayoutManager1 = new FlexboxLayoutManager(mcontext){
                @Override
                public boolean canScrollVertically() {
                    //禁止垂直滑动
                    return false;
                }
            };

            viewHolder.flexboxLayoutManager1.setFlexWrap(FlexWrap.WRAP);     // 按正常方向换行
            viewHolder.flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);    // 主轴为水平方向，起点在左端
            viewHolder.flexboxLayoutManager1.setAlignItems(AlignItems.STRETCH);       // 定义子项在每一行如何对齐
            viewHolder.flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);  // 从起点开始排列
            viewHolder.channelGridView1.setLayoutManager(viewHolder.flexboxLayoutManager1);

            if(viewHolder.madapter ==null) {
                viewHolder.madapter = new ChannelGridViewAdapter(boughtList);
            }
            // Both RecyclerViews show the same adapter instance, so they hold the same label
            // items.
            viewHolder.channelGridView.setAdapter(viewHolder.madapter);
            viewHolder.channelGridView1.setAdapter(viewHolder.madapter);
            Holder finalViewHolder = viewHolder;
            // This listener fires on every layout pass of channelGridView1, but the lines == 0
            // guard means each Sku is measured only once.
            viewHolder.channelGridView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Sku sku = finalViewHolder.sku;
                    //GridView的高度
                    int channelGridViewHeight = finalViewHolder.channelGridView1.getHeight();
                    int itemHeight = DPPXUtils.dip2px(mcontext,24.0f);
                    // The division is integer division before ceil: with itemHeight 48px, a 120px
                    // height gives 2 and a 100px height also gives 2.
                    int lines = (int)Math.ceil(channelGridViewHeight/itemHeight);
                    if(sku.lines == 0) {

                        sku.lines = lines;
                        // One line or fewer means nothing is hidden, so the expand button is
                        // removed.
                        if(sku.lines<=1) {
                            sku.isShow = false;
                            finalViewHolder.showallbtn.setVisibility(View.GONE);
                        }else{
                            sku.isShow = true;
                            finalViewHolder.showallbtn.setVisibility(View.VISIBLE);
                        }
                        // Applies the measured line count to channelGridView, the row that
                        // collapses.
                        finalViewHolder.madapter.setCurLabelHeight(finalViewHolder.channelGridView,sku.isClosed,sku.lines);
                    }

                }
            });

            viewHolder.showallbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sku sku = finalViewHolder.sku;
                    // The toggle is stored on the Sku, so a recycled row bound to this item later
                    // shows the same state.
                    sku.isClosed =  !sku.isClosed;
                    if(sku.isClosed){
                        finalViewHolder.showallbtnIcon.setImageResource(R.mipmap.icon_down_gray_30);
                    }else{
                        finalViewHolder.showallbtnIcon.setImageResource(R.mipmap.icon_up_gray_30);
                    }

                    finalViewHolder.madapter.setCurLabelHeight(finalViewHolder.channelGridView,sku.isClosed,sku.lines);
                }
            });
        }
            //初始化按钮状态
            if(sku.isClosed)
                viewHolder.showallbtnIcon.setImageResource(R.mipmap.icon_down_gray_30);
            else
                viewHolder.showallbtnIcon.setImageResource(R.mipmap.icon_up_gray_30);

            if(sku.lines<=1) {
                sku.isShow = false;
                viewHolder.showallbtn.setVisibility(View.GONE);
            }else{
                sku.isShow = true;
                viewHolder.showallbtn.setVisibility(View.VISIBLE);
            }

            //设置标签
            viewHolder.madapter.setCurLabelHeight(viewHolder.channelGridView1,sku.isClosed, sku.lines);
            // While lines is still 0, channelGridView is sized as if it had 2 lines, whereas
            // channelGridView1 above gets the raw count.
            viewHolder.madapter.setCurLabelHeight(viewHolder.channelGridView,sku.isClosed,sku.lines == 0?2:sku.lines);



        return convertView;
    }

    /**
     * Holds one inflated row's view lookups plus its own layout managers, label adapter and the
     * Sku it currently shows.
     */
    class Holder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;//upc码编号
        TextView skuCodeTv;//商品ID
        TextView skuCount;
        Button gouwulan;
        ImageView state;
        TextView canBackPriceFlag;//价格变动标签
        ImageView cangFlag;// 仓
        TextView quehuolb;// 缺货标签
        TextView storeAreaIdTv;// 货位号
        TextView basicSpecTv;//规格名称

        TextView pickedNumTv;//已拣数量
        CheckBox taskQuehuoCb,taskBackPriceCb;//任务报表商品是否缺货，是否退差价
        TextView stockNum;
        View parentLayout;
        RelativeLayout hintRL;
        TextView hintGoodsCount;
        TextView hintMsgTv;

        //组合商品标签
        View combineProductLL;
        TextView combineCountTv,productFeaturesTv;

        RecyclerView channelGridView,channelGridView1;

        FlexboxLayoutManager flexboxLayoutManager;
        FlexboxLayoutManager flexboxLayoutManager1;
        ChannelGridViewAdapter madapter;
        /**
         * Updated on each getView before the listeners fire, so listeners built once per row act
         * on the current item.
         */
        Sku sku;

        LinearLayout showallbtn;
        ImageView showallbtnIcon;

        /**
         * Runs once per inflated row; recycled rows skip these lookups.
         */
        public Holder(View view) {
            icon = (ImageView) view.findViewById(R.id.goods_icon);
            skuName = (TextView) view.findViewById(R.id.goods_name);
            skuPrice = (TextView) view.findViewById(R.id.goods_price);
            skuNo = (TextView) view.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) view.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) view.findViewById(R.id.goods_count);
            gouwulan = (Button) view.findViewById(R.id.btn_fangru);
            state = (ImageView) view.findViewById(R.id.goods_complete_flag);
            canBackPriceFlag = (TextView) view.findViewById(R.id.canBackPriceFlag);
            cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
            quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
            storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);
            basicSpecTv = (TextView) view.findViewById(R.id.basicSpecTv);

            pickedNumTv = (TextView) view.findViewById(R.id.pickedNumTv);
            taskQuehuoCb = (CheckBox) view.findViewById(R.id.taskQueHuoCb);
            taskBackPriceCb = (CheckBox) view.findViewById(R.id.taskBackPriceCb);
            stockNum = (TextView) view.findViewById(R.id.stockNum);
            parentLayout = view.findViewById(R.id.parentRL);
            hintRL = (RelativeLayout) view.findViewById(R.id.hintRL);
            hintGoodsCount = (TextView) view.findViewById(R.id.hintGoodsCount);
            hintMsgTv = (TextView) view.findViewById(R.id.hintContent);
            combineProductLL = view.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) view.findViewById(R.id.combineCountTv);
            productFeaturesTv = (TextView) view.findViewById(R.id.productFeaturesTv);//属性信息
            channelGridView = (RecyclerView) view.findViewById(R.id.channelGridView);
            showallbtn = (LinearLayout) view.findViewById(R.id.showallbtn);
            showallbtnIcon = (ImageView) view.findViewById(R.id.showallbtnIcon);
            channelGridView1 = (RecyclerView) view.findViewById(R.id.channelGridView1);
        }

    }
}
