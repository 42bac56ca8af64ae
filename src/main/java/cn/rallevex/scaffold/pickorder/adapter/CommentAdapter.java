/*
 * Renders order product rows: name, UPC with its last four characters in red, the skuNum count, a
 * shortage flag when skuNum and skuAmendNum differ, gift items, a nested list of exchange goods,
 * refund info and, above a pick-state threshold, the picked count. setGiftList builds the gift
 * rows in code into a container that getView clears on every bind. setPickState does not refresh,
 * so it must run before the rows bind for the picked line and the nested exchange adapters to see
 * the state.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderProductVO;
import cn.rallevex.scaffold.widget.MyListView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DPPXUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mcontext;
    /**
     * Order pick state: values up to 20 hide the picked count and higher values show it. It is
     * also handed to each nested exchange adapter.
     */
    private int orderPickState;
    /**
     * Holds the child views found once per inflated row; it is reused through the row's tag.
     */
    class CommentViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView upc;
        public TextView count;
        public TextView quehuoFlag;
        LinearLayout giftlistLayout;
        LinearLayout gifttotalLayout;
        MyListView exchangeGoodsLV;
        ImageView productOriginalImgIV;
        // 退货信息
        LinearLayout regressionInfoLL;
        /**
         * Refund summary text, shown only when the item has refunded units.
         */
        TextView regressionInfoTV;
        TextView pickedNumTV;
    }

    ArrayList<OrderProductVO> skulist = null;

    public CommentAdapter(Context mcontext, ArrayList<OrderProductVO> skulist) {
        this.skulist = skulist;
        mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mcontext = mcontext;
    }

    /**
     * Only stores the state; call notifyDataSetChanged to rebind visible rows with it.
     */
    public void setPickState(int orderPickState) {
        this.orderPickState = orderPickState;
    }

    @Override
    public int getCount() {
        return skulist == null ? 0 : skulist.size();
    }

    @Override
    public Object getItem(int index) {
        return skulist == null ? null : skulist.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null root, so no parent layout params are applied to the row root.
            convertView = mInflater.inflate(R.layout.layout_comment_item, null);
            holder = new CommentViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            holder.quehuoFlag = (TextView) convertView.findViewById(R.id.quehuoflag);
            holder.upc = (TextView) convertView.findViewById(R.id.upc_no);
            holder.count = (TextView) convertView.findViewById(R.id.goods_count);
            holder.giftlistLayout = (LinearLayout) convertView.findViewById(R.id.giftgoodslist_layout);
            holder.gifttotalLayout = (LinearLayout) convertView.findViewById(R.id.gift_total_layout);
            holder.exchangeGoodsLV = (MyListView) convertView.findViewById(R.id.exchangeGoodsLV);
            holder.productOriginalImgIV = (ImageView) convertView.findViewById(R.id.productOriginalImgIV);
            // 退货信息
            holder.regressionInfoLL = (LinearLayout) convertView.findViewById(R.id.regressionInfoLL);
            holder.regressionInfoTV = (TextView) convertView.findViewById(R.id.regressionInfoTV);
            holder.pickedNumTV = (TextView) convertView.findViewById(R.id.pickedNumTV);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // A null entry skips all of the binding below.
        OrderProductVO item = skulist.get(position);

        if (item != null) {
            holder.name.setText(item.skuName);
            String upcCode = item.skuUpc;
            if (!TextUtils.isEmpty(upcCode)) {
                // The red range is the last four characters, e.g. 9 to 13 for a 13-character UPC,
                // or the whole code when it has four characters or fewer.
                holder.upc.setText(CommonUtils.getTextColor(upcCode,
                        upcCode.length() <= 4 ? 0 : upcCode.length() - 4,
                        upcCode.length(), mcontext.getResources().getColor(R.color.txt_color_red)));
                holder.upc.setVisibility(View.VISIBLE);
            }else{
                holder.upc.setVisibility(View.INVISIBLE);
            }
            if (item.skuNum != item.skuAmendNum) {
                // 缺货
                holder.quehuoFlag.setVisibility(View.VISIBLE);
                // When skuNum and skuAmendNum differ, e.g. 3 and 1, the flag shows and the icon
                // gets a translucent dark filter. The else branch clears both, so a recycled row
                // doesn't stay dimmed.
                holder.icon.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.quehuoFlag.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
            }
            // The count line formats skuNum; skuAmendNum appears only in the picked line and the
            // shortage check.
            String countTip = String.format(mcontext.getString(R.string.count_tip_3),
                            item.skuNum);
            holder.count.setText(countTip);
            GlideImageLoader.getInstance().displayImage(item.getSkuImageUrl(),
                    R.mipmap.ic_default_goods_img, holder.icon,10);
            // The tap opens the large image from skuImg, re-read from the list by position at tap
            // time, while the thumbnail above loads getSkuImageUrl.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mcontext,
                            LargeImgShowActivity.class);
                    intent.putExtra("url", skulist.get(position).skuImg);
                    mcontext.startActivity(intent);
                }
            });
            // Cleared first because setGiftList only appends; without this, a recycled row would
            // pile up gift rows from every earlier bind.
            holder.giftlistLayout.removeAllViews();
            holder.gifttotalLayout.setVisibility(View.GONE);
            if (item.orderProductSlaveDetailsResponseList != null && item.orderProductSlaveDetailsResponseList.size()>0) {
                holder.gifttotalLayout.setVisibility(View.VISIBLE);
                setGiftList(holder.giftlistLayout, item.orderProductSlaveDetailsResponseList);
            } else {
                holder.gifttotalLayout.setVisibility(View.GONE);
            }
            if(item.exchangeSkuList != null && item.exchangeSkuList.size() > 0){
                holder.exchangeGoodsLV.setVisibility(View.VISIBLE);
                // A fresh nested adapter on each bind carries this row's exchange list and the
                // current pick state. Setting a null adapter in the else branch drops the previous
                // row's items.
                DataExchangeGoodsAdapter adapter = new DataExchangeGoodsAdapter(mcontext, item.exchangeSkuList);
                adapter.setPickState(orderPickState);
                holder.exchangeGoodsLV.setAdapter(adapter);
                holder.productOriginalImgIV.setVisibility(View.VISIBLE);
            }else{
                holder.exchangeGoodsLV.setVisibility(View.GONE);
                holder.exchangeGoodsLV.setAdapter(null);
                holder.productOriginalImgIV.setVisibility(View.GONE);
            }
            // 退货信息
            if (item.refundedNum > 0) {
                holder.regressionInfoLL.setVisibility(View.VISIBLE);
                // Formats refundedNum and refundedWeight into the order_detail_regression_info
                // string.
                holder.regressionInfoTV.setText(mcontext.getString(R.string.order_detail_regression_info, item.refundedNum, item.refundedWeight));
            } else {
                holder.regressionInfoLL.setVisibility(View.GONE);
            }
            // With a state of 20 or less the line is hidden. Above it, a picked count of 0 shows
            // in red and any positive count in green, e.g. "已拣2件" in green.
            if(orderPickState <= 20){
                holder.pickedNumTV.setVisibility(View.GONE);
            }else{
                holder.pickedNumTV.setVisibility(View.VISIBLE);
                String pickNumDesc = "已拣" + item.skuAmendNum + "件";
                holder.pickedNumTV.setText(pickNumDesc);
                if(item.skuAmendNum > 0){
                    holder.pickedNumTV.setTextColor(mcontext.getResources().getColor(R.color.color_green_47b34f));
                }else{
                    holder.pickedNumTV.setTextColor(mcontext.getResources().getColor(R.color.color_FF5757));
                }
            }
        }
        return convertView;
    }

    /**
     * Appends one horizontal row per gift, with a divider before every row except the first, so
     * three gifts add three rows and two dividers, five children in all. Each row holds a gift
     * badge, the gift name, and x followed by that gift's skuAmendNum.
     */
    private void setGiftList(LinearLayout giftlistLayout, List<OrderProductVO> orderProductSlaveDetailsResponseList) {
        for (int i = 0; i < orderProductSlaveDetailsResponseList.size(); i++) {
            View divider = null;
            if(i > 0){
                divider = new View(mcontext);
                // The divider is full width and 1 px high, with 10 dp of margin above and below.
                LinearLayout.LayoutParams dividerLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dividerLl.setMargins(0, DPPXUtils.dip2px(mcontext, 10), 0, DPPXUtils.dip2px(mcontext, 10));
                divider.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
                divider.setLayoutParams(dividerLl);
                giftlistLayout.addView(divider);
            }
            LinearLayout layout = new LinearLayout(mcontext);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(lp);

            giftlistLayout.addView(layout);

            TextView giftTV = new TextView(mcontext);
            giftTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            giftTV.setText("买赠");
            giftTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            giftTV.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
            int padding = DPPXUtils.dip2px(mcontext, 5);
            giftTV.setPadding(padding, 0, padding, 0);
            giftTV.setBackgroundResource(R.drawable.bg_gift);
            layout.addView(giftTV);
            TextView giftNameTV = new TextView(mcontext);
            // Weight 1 gives the name the spare width between the badge and the count.
            LinearLayout.LayoutParams giftNameLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            giftNameLL.setMargins(DPPXUtils.dip2px(mcontext, 10), 0, 0, 0);
            giftNameTV.setLayoutParams(giftNameLL);
            giftNameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            giftNameTV.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
            giftNameTV.setText(orderProductSlaveDetailsResponseList.get(i).skuName);
            giftNameTV.setLineSpacing(2f, 1.2f);
            layout.addView(giftNameTV);
            TextView giftNumTV = new TextView(mcontext);
            LinearLayout.LayoutParams giftNumLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 20 dp left margin separates the count from the name.
            giftNumLL.setMargins(DPPXUtils.dip2px(mcontext, 20), 0, 0, 0);
            giftNumTV.setLayoutParams(giftNumLL);
            giftNumTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            giftNumTV.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
            // Shows the gift's skuAmendNum with an x prefix, e.g. x2.
            giftNumTV.setText("x" + orderProductSlaveDetailsResponseList.get(i).skuAmendNum);
            layout.addView(giftNumTV);

        }

    }
}
