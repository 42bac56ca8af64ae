/*
 * Reuses the waiting-to-pick tab with select type 1 and action text 0. This hides the bottom bar
 * and disables row checking, leaving a read-only list.
 */
package cn.rallevex.scaffold.dispatch;

/**
 * 派单模式的“待指派”页签（任务流转时加入）：列出待指派的订单
 */
public class WaitAssignFragment extends WaitPickingFragment {
    /** 待指派订单（查询后按此类型通知待指派红点） */
    private static final int SELECT_TYPE_WAIT_ASSIGN = 1;

    @Override
    protected int getSelectType() {
        return SELECT_TYPE_WAIT_ASSIGN;
    }

    @Override
    protected int getActionTextId() {
        return 0;
    }
}
