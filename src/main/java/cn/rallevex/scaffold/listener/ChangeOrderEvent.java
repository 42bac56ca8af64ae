/*
 * Event holder for a change in the pick list, with an optional prompt flag.
 */
package cn.rallevex.scaffold.listener;

/**
 * 拣货单有变化（新增订单等）：msg 提示，id 新增的订单号，showDialog 是否弹窗提示
 */
public class ChangeOrderEvent {
    public String msg;
    public String id;
    public boolean showDialog;

    /**
     * With this constructor showDialog stays false, the Java default for a boolean field.
     */
    public ChangeOrderEvent(String msg, String id) {
        this.msg = msg;
        this.id = id;
    }

    /**
     * Chains to the two-argument constructor first, then sets the flag.
     */
    public ChangeOrderEvent(String msg, String id, boolean showDialog) {
        this(msg, id);
        this.showDialog = showDialog;
    }
}
