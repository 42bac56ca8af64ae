/*
 * A ListView subclass that adds no behaviour. Its three constructors pass straight through to
 * ListView, so it can be built in code or inflated from XML with attributes and a style.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 订单详情的商品列表（列表头为订单信息）
 */
public class SwipeListView extends ListView {

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
