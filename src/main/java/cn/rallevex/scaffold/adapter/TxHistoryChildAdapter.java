/*
 * Feeds withdrawal records to a ListView, one row per WithdrawCashContent showing its date, a
 * status label and the rounded amount. getView reuses convert views and keeps each row's
 * ViewHolder in the view tag, so the three TextViews are looked up once per inflated row. Status 0
 * shows the in-progress label, 2 the success label, and any other value the failure label, each
 * with its own text color.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.WithdrawCashContent;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提现记录列表的适配器
 */
public class TxHistoryChildAdapter extends BaseAdapter {

    Context context;
    /**
     * 填充器
     */
    LayoutInflater layoutInflater;
    List<WithdrawCashContent> mList;

    public TxHistoryChildAdapter(Context context, List<WithdrawCashContent> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return mList != null ? mList.size() : 0;
    }


    /**
     * 使用ViewHolder优化自定义Adapter
     * 主要是优化getView方法，提高程序的效率
     */
    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        ViewHolder holder = null;
        if (aConvertView == null) {
            aConvertView = layoutInflater.inflate(R.layout.layout_item_tx_history, null);
            holder = new ViewHolder(aConvertView);
            aConvertView.setTag(holder);
        } else {
            // A recycled view always carries the holder that was stored when it was first
            // inflated.
            holder = (ViewHolder) aConvertView.getTag();
        }

        WithdrawCashContent bean = mList.get(aPosition);
        if (bean != null) {
            // Concatenating with an empty string turns the date into text, so a null date shows as
            // the word null.
            holder.timeTv.setText(bean.withdrawDate + "");
            if (bean.withdrawStatus == 0) {
                holder.stateTv.setText("提现中");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.txt_color_dark));
            } else if (bean.withdrawStatus == 2) {
                holder.stateTv.setText("提现成功");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.color_green));
            } else {
                holder.stateTv.setText("提现失败");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.txt_color_red));
            }

            holder.moneyTv.setText(formatMoney(bean.account));
        }

        return aConvertView;
    }

    public String formatMoney(BigDecimal money) {
        //金额四舍五入，保留两位小数
        money = money.setScale(2, 4);
        return CommonUtils.formatNumber2Point(money.doubleValue());
    }

    @Override
    public Object getItem(int aPosition) {
        // Returns null for every position, and getItemId likewise returns 0 for all rows.
        return null;
    }

    @Override
    public long getItemId(int aPosition) {
        return 0;
    }

    /**
     * 相当于类 ，view作为参数传递
     */
    class ViewHolder {

        TextView timeTv;
        TextView moneyTv;
        TextView stateTv;

        public ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.dateTv);
            moneyTv = (TextView) view.findViewById(R.id.moneyTv);
            stateTv = (TextView) view.findViewById(R.id.stateTv);
        }
    }

}
