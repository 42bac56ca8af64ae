/*
 * Turns a list of CombineExceptionOrder into list rows inflated from item_data_order, caching
 * child lookups in a ViewHolder stored as the row's tag. Each getView call fills in a recycled or
 * new row. It colors the channel badge from the order's channel, with fallback colors. It clears
 * and rebuilds the status and picking-area containers with freshly created TextViews, and routes
 * taps on the row to MyListener with that order. formatPickTime and getSpan build the time and
 * count texts. The drawable, layoutParams and areaTvSum fields are scratch references overwritten
 * on every call, so they only ever hold the last object built.
 */
package cn.rallevex.scaffold.datastore;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineExceptionOrder;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.List;

/**
 * 仓库数据
 */

public class StoreDataListAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<CombineExceptionOrder> list;
    GradientDrawable drawable;
    LinearLayout.LayoutParams layoutParams;
    TextView areaTvSum;
    Activity mcontext;
    MyListener myListener;

    /**
     * Stores the caller's list reference itself, so later edits to that list are what getCount and
     * getView read once the adapter is notified.
     */
    public StoreDataListAdapter(Activity mcontext, boolean isFinish, List<CombineExceptionOrder> list, MyListener listener) {
        this.layoutInflater = LayoutInflater.from(mcontext);
        this.list = list;
        this.mcontext = mcontext;
        myListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView assume a non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_order, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CombineExceptionOrder order = list.get(position);
        // A new drawable per row is needed because each row gets its own colors; setting one
        // shared instance on several views would make them all show the last color set.
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(50);
        // White background and dark text are used when the order has no channel or a color is
        // empty; a non-empty but malformed color string makes Color.parseColor throw.
        String channelBgColor = order.orderChannel != null && !TextUtils.isEmpty(order.orderChannel.backgroundColor) ? order.orderChannel.backgroundColor : "#ffffff";
        String channelTextColor = order.orderChannel != null && !TextUtils.isEmpty(order.orderChannel.textColor) ? order.orderChannel.textColor : "#333333";
        drawable.setColor(Color.parseColor(channelBgColor));
        drawable.setStroke(1, Color.parseColor(channelTextColor));
        viewHolder.platformName.setTextColor(Color.parseColor(channelTextColor));
        viewHolder.platformName.setBackground(drawable);
        if (order.orderChannel != null && !TextUtils.isEmpty(order.orderChannel.channelAbbreviationName)) {
            viewHolder.platformName.setText(order.orderChannel.channelAbbreviationName);
        } else {
            // Clearing the text matters because a recycled row would otherwise keep the previous
            // order's channel name.
            viewHolder.platformName.setText("");
        }
        viewHolder.sOrderNo.setText("#" + order.orderNo);
        // Recycled rows still hold the previous order's status tags, so the container is emptied
        // before rebuilding; statusMsgList must be non-null.
        viewHolder.orderStatus.removeAllViews();
        int statusMsgListSize = order.statusMsgList.size();
        for (int i = 0; i < statusMsgListSize; i++) {
            SourceTitle statusMsgDTO = order.statusMsgList.get(i);
            TextView tvSum = new TextView(parent.getContext());
            tvSum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvSum.setPadding(5, 5, 5, 5);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            tvSum.setLayoutParams(layoutParams);
            // A null status entry still adds an unstyled, empty TextView, keeping one slot per
            // list entry.
            if (statusMsgDTO != null) {
                CommonUtils.setThirdTip(tvSum, statusMsgDTO.channelAbbreviationName, statusMsgDTO.backgroundColor, statusMsgDTO.textColor);
            }
            viewHolder.orderStatus.addView(tvSum);
        }
        viewHolder.pickingNo.setText("订单号：" + order.orderId);
        // For example, a pickTotalTime of 125000 shows as "2分钟5秒".
        viewHolder.allPickTime.setText("总拣货时长：" + formatPickTime(order.pickTotalTime));
        viewHolder.productData.setText(getSpan(order.categoryCount, order.skuCount));

        // Same clear-then-rebuild as the status tags; unlike that loop, a null area entry throws
        // here.
        viewHolder.areall.removeAllViews();
        int vAreaSize = order.pickingArea.size();
        for (int i = 0; i < vAreaSize; i++) {
            SourceTitle areaDTO = order.pickingArea.get(i);
            areaTvSum = new TextView(parent.getContext());
            areaTvSum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            areaTvSum.setPadding(2, 2, 2, 2);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            areaTvSum.setLayoutParams(layoutParams);
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (areaDTO.backgroundColor != null && !TextUtils.isEmpty(areaDTO.backgroundColor)) {
                drawable.setColor(Color.parseColor(areaDTO.backgroundColor));
            } else {
                drawable.setColor(Color.parseColor("#ffffff"));
            }
            drawable.setCornerRadius(2);
            if (areaDTO.textColor != null && !TextUtils.isEmpty(areaDTO.textColor)) {
                areaTvSum.setTextColor(Color.parseColor(areaDTO.textColor));
            } else {
                areaTvSum.setTextColor(Color.parseColor("#333333"));
            }
            areaTvSum.setBackground(drawable);
            // This reads the same element as areaDTO, through the list.
            areaTvSum.setText(list.get(position).pickingArea.get(i).title);
            viewHolder.areall.addView(areaTvSum);
        }
        // The listener is replaced on every bind and reads the list at click time, so a tap
        // reports whatever order then sits at this position; myListener must be non-null.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.onHandle(list.get(position));
            }
        });
        return convertView;
    }


    /**
     * CN:格式化拣货时间
     */
    public static String formatPickTime(long time) {
        String text;
        long mTime = time / 1000 / 60;
        long sTime = time / 1000 % 60;
        if (mTime != 0) {
            text = "" + mTime + "分钟";
            if (sTime != 0) {
                text += sTime + "秒";
            }
        } else {
            text = "" + sTime + "秒";
        }
        return text;
    }

    /**
     * Builds "共{CountStr}种{commodityNumber}件商品" with both numbers in red; for 3 and 12 the spans
     * cover [1,2) and [3,5), which is "3" and "12". The offsets are string lengths, which line up
     * because 共 and 种 are each one UTF-16 unit.
     */
    public SpannableString getSpan(int CountStr, int commodityNumber) {
        SpannableString str1 = new SpannableString("共" + CountStr + "种" + commodityNumber + "件商品");
        ForegroundColorSpan span = new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
        str1.setSpan(span, 1, ("共" + CountStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan spans = new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
        str1.setSpan(spans, ("共" + CountStr + "种").length(), ("共" + CountStr + "种" + commodityNumber).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str1;
    }

    /**
     * Looks up each child view once per inflated row so rebinding skips findViewById.
     */
    static final class ViewHolder {
        ConstraintLayout contentLayout;
        LinearLayout areall;//拣货区域集合
        TextView platformName;//平台名
        TextView productData;//多少种商品多少件
        TextView sOrderNo;//订单号
        LinearLayout orderStatus;//状态集合
        TextView pickingNo;
        TextView allPickTime;//总拣货时长

        public ViewHolder(View view) {
            contentLayout = view.findViewById(R.id.contentLayout);
            areall = view.findViewById(R.id.areall);
            platformName = view.findViewById(R.id.platformName);
            productData = view.findViewById(R.id.productData);
            sOrderNo = view.findViewById(R.id.sOrderNo);
            orderStatus = view.findViewById(R.id.orderStatus);
            pickingNo = view.findViewById(R.id.pickingNo);
            allPickTime = view.findViewById(R.id.allPickTime);
        }
    }
}
