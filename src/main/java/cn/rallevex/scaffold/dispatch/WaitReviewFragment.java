/*
 * Review tab built on the waiting-to-pick list, using select type 4 and no bottom action. Tapping
 * a row opens the review page for that row's first order id. Coming back with this request code
 * triggers a refresh whatever the result code.
 */
package cn.rallevex.scaffold.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallevex.scaffold.entity.WaitingForOrder;
import cn.rallevex.scaffold.pickorder.window.CheckPickOrderActivity;

/**
 * “待复核”页签（模式 1 开启复核时，派单模式按复核状态加入）：列出待复核的订单，点一单进入复核页
 * CheckPickOrderActivity，复核页关闭后刷新
 */
public class WaitReviewFragment extends WaitPickingFragment {
    /** 待复核订单（查询后按此类型通知待复核红点） */
    private static final int SELECT_TYPE_WAIT_REVIEW = 4;
    private static final int REQUEST_CODE_REVIEW = 1005;

    @Override
    protected int getSelectType() {
        return SELECT_TYPE_WAIT_REVIEW;
    }

    @Override
    protected int getActionTextId() {
        return 0;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Set after super.initView so that listView already exists; a row with no order ids
        // ignores the tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                WaitingForOrder order = viewModel.waitingForOrders.get(position);
                if (order.orderIdList != null && !order.orderIdList.isEmpty()) {
                    Intent intent = new Intent(getActivity(), CheckPickOrderActivity.class);
                    // Only the row's first id is passed, even when the row groups several orders.
                    intent.putExtra("orderId", order.orderIdList.get(0));
                    startActivityForResult(intent, REQUEST_CODE_REVIEW);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 复核完成的订单不再列出
        if (requestCode == REQUEST_CODE_REVIEW) {
            // The refresh runs regardless of resultCode, so a cancelled review also reloads the
            // list.
            ptrFrameLayout.autoRefresh();
        }
    }
}
