package cn.rallevex.scaffold.listener;

/**
 * 显示打印机连接对话框
 */
public class ShowPrintConnectDialogEvent {
}
