/*
 * Transfer tab: the same list and selection as the waiting-to-pick tab, with select type 2 and a
 * bottom button that sends the checked order ids to applyTransferOrder instead of merging them.
 */
package cn.rallevex.scaffold.dispatch;

import java.util.List;

import cn.rallevex.scaffold.R;

/**
 * 派单模式的“待转派”页签（任务流转时加入）：列出待转派的订单，勾选后申请转单（applyTransferOrder）
 */
public class WaitTransferFragment extends WaitPickingFragment {
    /** 待转派订单（查询后按此类型通知待转派红点） */
    private static final int SELECT_TYPE_WAIT_TRANSFER = 2;

    @Override
    protected int getSelectType() {
        return SELECT_TYPE_WAIT_TRANSFER;
    }

    @Override
    protected int getActionTextId() {
        return R.string.picking_apply_transfer;
    }

    @Override
    protected void onAction(List<String> orderIds) {
        viewModel.applyTransferOrder(orderIds);
    }
}
