package cn.rallevex.scaffold.listener;

/**
 * Row action of the waiting-task list (TaskAnyListAdapter): the grab button, or the select box
 * when tasks are being added to a running pick; isSelected is the row's new selected state.
 */
public interface OnTaskAnyClickListener {
    /**
     * isSelected is the row's new state, not its state before the tap.
     */
    void taskClick(int position, boolean isSelected);
}
