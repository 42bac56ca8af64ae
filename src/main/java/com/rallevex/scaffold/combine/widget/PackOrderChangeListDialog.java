/*
 * Tells the packer that an order's goods changed and lists them with their new quantity,
 * skuRealNum. The dialog can be created and shown before the goods arrive. setGoodsList stores the
 * list and refreshes the adapter only once onCreate has built it, and the adapter reads goodsList
 * on every draw. A list set either before or after show() therefore appears. Confirming closes the
 * dialog and calls rightBtnInterface.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

import com.rallevex.scaffold.combine.entity.CombinePackGoodsInfo;
import com.zt.common.res.R;

import java.util.List;

/**
 * 打包中订单商品发生变更：列出变更后的商品数量（skuRealNum），确认后由页面重新加载
 */
public class PackOrderChangeListDialog extends Dialog {
    private String orderId;
    private String orderNo;
    private SourceTitle sourceTitle;
    private DialogTwoBtnInterface btnInterface;
    /**
     * Replaced only through setGoodsList. A null value shows no rows.
     */
    private List<CombinePackGoodsInfo> goodsList;
    private ListView goodsListView;
    private GoodsAdapter goodsAdapter;

    public PackOrderChangeListDialog(Context context, String orderId, String orderNo, SourceTitle sourceTitle, DialogTwoBtnInterface btnInterface) {
        super(context, R.style.CustomDialog);
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.sourceTitle = sourceTitle;
        this.btnInterface = btnInterface;
    }

    /**
     * Can be called at any time after construction.
     */
    public void setGoodsList(List<CombinePackGoodsInfo> goodsList) {
        this.goodsList = goodsList;
        // goodsAdapter is null until onCreate runs. A list set earlier is picked up when the
        // adapter is first attached.
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_order_change_list);
        TextView orderNoTV = findViewById(cn.rallevex.scaffold.R.id.orderNoTV);
        StringBuilder orderText = new StringBuilder();
        if (sourceTitle != null && !TextUtils.isEmpty(sourceTitle.channelAbbreviationName)) {
            orderText.append(sourceTitle.channelAbbreviationName);
        }
        // Example: channel short name "A" and orderNo 5 give "A#5 订单商品已变更". Without a channel name
        // the text starts at "#".
        orderText.append("#").append(orderNo).append(" 订单商品已变更");
        orderNoTV.setText(orderText.toString());
        goodsListView = findViewById(cn.rallevex.scaffold.R.id.goodsListView);
        // Kept in a field so setGoodsList can notify it later.
        goodsAdapter = new GoodsAdapter();
        goodsListView.setAdapter(goodsAdapter);
        findViewById(cn.rallevex.scaffold.R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (btnInterface != null) {
                    btnInterface.rightBtnInterface();
                }
            }
        });
    }

    private class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(cn.rallevex.scaffold.R.layout.item_combine_goods_choose, parent, false);
            }
            // Only the changed quantity is shown, as "x" plus skuRealNum, for example "x2".
            CombinePackGoodsInfo goodsInfo = goodsList.get(position);
            ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.goodsNameTv)).setText(goodsInfo.skuName);
            ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.upcNoTv)).setText(goodsInfo.upcCode);
            ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.goodsCountTv)).setText("x" + goodsInfo.skuRealNum);
            return convertView;
        }
    }
}
