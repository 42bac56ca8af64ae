/*
 * Callback pair with no arguments, one method for each dialog button.
 */
package cn.rallevex.scaffold.listener;

/**
 * 两个按钮的对话框回调：左键、右键
 */
public interface DialogTwoBtnInterface {
    void leftBtnInterface();

    void rightBtnInterface();
}
