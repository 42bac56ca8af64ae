/*
 * Adds no behaviour of its own; only newInstance differs from the parent, setting the type
 * argument to 3 before the fragment is attached.
 */
package cn.rallevex.scaffold.order.activity;

import android.os.Bundle;

/**
 * 订单列表页的“售后单”tab：CompletedOrderListFragment 以该 tab 下标 3 为 type 的一页，查询售后单（queryCompletedReFunOrderList）
 */
public class SaleAfterOrderListFragment extends CompletedOrderListFragment {

    public static SaleAfterOrderListFragment newInstance() {
        SaleAfterOrderListFragment fragment = new SaleAfterOrderListFragment();
        Bundle arg = new Bundle();
        arg.putInt(KEY_COMPLETED_ORDER_TYPE, 3);
        fragment.setArguments(arg);
        return fragment;
    }
}
