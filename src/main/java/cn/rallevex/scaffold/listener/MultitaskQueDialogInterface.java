/*
 * Callback pair; confirm passes the entered quantity as an int.
 */
package cn.rallevex.scaffold.listener;

/**
 * 输入数量的对话框回调：左键取消，右键确认并带回输入的数量
 */
public interface MultitaskQueDialogInterface {
    void leftBtnInterface();

    void rightBtnInterface(int num);
}
