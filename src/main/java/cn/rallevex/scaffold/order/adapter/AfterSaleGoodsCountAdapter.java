/*
 * Shows return SKUs in an expandable list with a fixed count of two groups. Group 0 draws the
 * pick-warehouse list and every other group position draws the market list. The group headers are
 * constant Chinese titles. Child rows are bound from ReturnSkuInfoDTO through a recycled
 * ViewHolder. Tapping the quantity text sends a "group;child" string to one listener, and tapping
 * the row sends the skuId to the other. getSpan is separate from the lists and builds a count
 * summary with two red number runs.
 */
package cn.rallevex.scaffold.order.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ReturnSkuInfoDTO;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleGoodsCountAdapter extends BaseExpandableListAdapter {

    LayoutInflater layoutInflater;

    /**
     * These initial empty lists are replaced by the constructor arguments, which may be null.
     * getChildrenCount treats null as empty, but getChild has no null check.
     */
    List<ReturnSkuInfoDTO> pickList = new ArrayList<>();
    List<ReturnSkuInfoDTO> marketList = new ArrayList<>();
    Activity mcontext;
    /**
     * This field is overwritten by every getChildView call, so it only ever holds the row bound
     * last. The click handlers read their data through getChild instead of this field.
     */
    ReturnSkuInfoDTO item;
    /**
     * Receives the skuId when a row body is tapped. Both listeners are called with no null check,
     * so the caller must pass non-null instances.
     */
    MyListener myListener;
    /**
     * Receives "groupPosition;childPosition" when a row's quantity text is tapped.
     */
    MyListener modifyQtyListener;

    public AfterSaleGoodsCountAdapter(Activity context, List<ReturnSkuInfoDTO> cellList, List<ReturnSkuInfoDTO> marketList,
                                      MyListener myListener, MyListener modifyQtyListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.pickList = cellList;
        this.marketList = marketList;
        this.mcontext = context;
        this.myListener = myListener;
        this.modifyQtyListener = modifyQtyListener;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Group 0 maps to the pick list and any other position maps to the market list. A null
        // list reports zero children.
        if (groupPosition == 0) {
            return pickList != null ? pickList.size() : 0;
        } else {
            return marketList != null ? marketList.size() : 0;
        }
    }

    @Override
    public ReturnSkuInfoDTO getChild(final int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return pickList.get(childPosition);
        } else {
            return marketList.get(childPosition);
        }
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // The id is only the child position, so the same ids repeat in both groups; hasStableIds
        // returns false to match.
        return childPosition;
    }


    @Override
    public String getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return "拣货仓商品";
        } else {
            return "退回卖场商品";
        }
    }

    @Override
    public int getGroupCount() {
        // Both headers are always shown, even when one of the lists is empty.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }



    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FatherViewHolder holder;
        if (convertView == null) {
            // The view is inflated against the parent but not attached, so the list can add it
            // itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aftersale_goodscount_father, parent, false);
            holder = new FatherViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FatherViewHolder) convertView.getTag();
        }
        holder.titleTime.setVisibility(View.VISIBLE);
        holder.titleTime.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aftersale_goodscount, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The null check guards against null entries inside the list and returns the recycled view
        // without rebinding it.
        item = getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }
        GlideImageLoader.getInstance().displayImage(item.skuImgUrl, R.mipmap.ic_default_goods_img, holder.goodsIcon);
        holder.skuName.setText(item.skuName);
        if (item.upc != null) {
            // The start index selects the last four characters of the UPC. For example, a
            // 13-character UPC gives the range 9 to 13, and a 3-character UPC gives the range 0 to
            // 3, which is the whole string.
            int statPositon = item.upc.length() <= 4 ? 0 : item.upc.length() - 4;
            holder.tvUpc.setText(CommonUtils.getTextColor(item.upc, statPositon, item.upc.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red)));
        } else {
            // When there is no UPC the numeric skuId is shown, converted to a string by
            // concatenating it with "".
            holder.tvUpc.setText(item.skuId + "");
        }
        holder.cellCodeTv.setText("部门：" + item.department + " | 储位：" + item.cellCode);
        holder.tvCurrentQty.setText("仓内现货：" + item.currentQty + "      数量：" + item.orderQty);
        holder.tvPrice.setText(item.basePrice);
        // A saleStatus of 1 hides the not-for-sale marker and any other value shows it. Both
        // branches are needed because recycled rows keep their earlier visibility.
        if (item.saleStatus == 1) {
            holder.notSale.setVisibility(View.GONE);
        } else {
            holder.notSale.setVisibility(View.VISIBLE);
        }
        // The listeners are replaced on every bind and capture this call's final positions, so a
        // recycled view reports the row it currently shows.
        holder.tvCurrentQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, group 1, child 3 sends "1;3", so the receiver has to split on ';'.
                modifyQtyListener.onHandle(groupPosition + ";" + childPosition);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child is looked up again at click time, because the shared item field by
                // then points at whichever row was bound last.
                myListener.onHandle(getChild(groupPosition, childPosition).skuId);
            }
        });
        return convertView;
    }

    LinearLayout.LayoutParams layoutParams;

    /**
     * Caches the child-row lookups so that findViewById runs only when a row is inflated.
     */
    static final class ViewHolder {
        ConstraintLayout contentLayout;
        ImageView goodsIcon;
        ImageView notSale;
        TextView skuName;
        TextView tvUpc;
        TextView cellCodeTv;
        TextView tvCurrentQty;
        TextView tvPrice;

        public ViewHolder(View v) {
            contentLayout = v.findViewById(R.id.contentLayout);
            goodsIcon = (ImageView) v.findViewById(R.id.goodsImg);
            notSale = (ImageView) v.findViewById(R.id.notSale);
            skuName = (TextView) v.findViewById(R.id.skuNameTv);
            tvUpc = (TextView) v.findViewById(R.id.tvUpc);
            cellCodeTv = (TextView) v.findViewById(R.id.cellCodeTv);
            tvCurrentQty = (TextView) v.findViewById(R.id.tvCurrentQty);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
        }
    }


    static final class FatherViewHolder {
        TextView titleTime;


        public FatherViewHolder(View v) {
            titleTime = (TextView) v.findViewById(R.id.titleTime);
        }
    }


    /**
     * 计算部分字体变色
     */
    public SpannableString getSpan(int productsKindCount, int goodsCount) {
        // With 3 and 12 the text is "共3种12件商品". The first span runs from 1 to 2 and covers "3".
        // The second span runs from ("共3种").length() = 3 to 5 and covers "12". A negative count
        // keeps its minus sign inside the red run. With the exclusive flags, text typed at either
        // edge is not coloured.
        String scrString = "共" + productsKindCount + "种" + goodsCount + "件商品";
        SpannableString spanString = new SpannableString(scrString);
        // 设置字体颜色，setSpan() 中两个 int 值是变色的起止索引
        spanString.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red)),
                1, ("共" + productsKindCount + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red)),
                ("共" + productsKindCount + "种").length(), ("共" + productsKindCount + "种" + goodsCount + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


}
