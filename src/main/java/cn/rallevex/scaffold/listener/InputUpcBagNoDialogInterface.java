/*
 * Callback pair; only the confirm method gets the entered text.
 */
package cn.rallevex.scaffold.listener;

/**
 * 输入条码/袋号对话框回调：左键取消，右键确认并带回输入内容
 */
public interface InputUpcBagNoDialogInterface {
    void leftBtnInterface();

    void rightBtnInterface(String code);
}
