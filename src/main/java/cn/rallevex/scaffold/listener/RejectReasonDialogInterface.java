/*
 * Callback pair; only the confirm method receives the chosen reason.
 */
package cn.rallevex.scaffold.listener;

/**
 * 选择驳回原因的弹窗回调：取消、确定（原因）
 */
public interface RejectReasonDialogInterface {
    void leftBtnInterface();

    void rightBtnInterface(String reason);
}
