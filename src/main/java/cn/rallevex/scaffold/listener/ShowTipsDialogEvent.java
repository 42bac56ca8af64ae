package cn.rallevex.scaffold.listener;

/**
 * 显示拣货提示对话框
 */
public class ShowTipsDialogEvent {
}
