/*
 * Shows the products of an exchange as one text line each, giving the name followed by the amended
 * quantity and reusing a recycled TextView when one is offered. The canEdit and canExchange flags
 * are stored by their setters, but getView does not read them, so they do not change the rows
 * drawn here.
 */
package cn.rallevex.scaffold.refund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.entity.OrderProductVO;

import java.util.List;

/**
 * 换货商品列表：名称和数量
 */
public class ExchangeGoodsAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderProductVO> list;
    private boolean canEdit;
    private boolean canExchange;

    public ExchangeGoodsAdapter(Context context, List<OrderProductVO> list) {
        this.context = context;
        this.list = list;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanExchange(boolean canExchange) {
        this.canExchange = canExchange;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderProductVO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; anything else gets a fresh one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        OrderProductVO product = getItem(position);
        // Example: skuName "A" with skuAmendNum 2 shows "A  x2"; a null name is printed as "null"
        // by string concatenation.
        tv.setText(product.skuName + "  x" + product.skuAmendNum);
        return tv;
    }
}
