/*
 * Callback pair; only the confirm method receives the chosen start and end times as strings.
 */
package cn.rallevex.scaffold.listener;

/**
 * 选择时间段的弹窗回调：取消、确定（开始和结束时间）
 */
public interface DialogTimeBtnInterface {
    void leftBtnInterface();

    void rightBtnInterface(String pickUpStartTime, String pickUpEndTime);
}
