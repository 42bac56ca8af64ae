/*
 * Callback for choosing one row in a bottom list dialog, identified by its position.
 */
package cn.rallevex.scaffold.widget;

/**
 * 底部列表弹框中选中一行
 */
public interface BottomDialogListener {
    void onSelectedClick(int position);
}
