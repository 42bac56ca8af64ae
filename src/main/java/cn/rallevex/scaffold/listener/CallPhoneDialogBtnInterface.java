/*
 * Two-button dialog callback in which each button hands the phone number back.
 */
package cn.rallevex.scaffold.listener;

/**
 * 拨打电话对话框回调：带回号码
 */
public interface CallPhoneDialogBtnInterface {
    void leftBtnClick(String phone);

    void rightBtnClick(String phone);
}
