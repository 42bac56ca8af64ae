/*
 * Event holder with three fields set once in the constructor; the first position picks the order
 * and the second picks one of its return codes.
 */
package cn.rallevex.scaffold.listener;

/**
 * 退货码手动录入：第 parentPosition 个渠道订单的第 childPosition 个退货码
 */
public class BarCodeBtnEvent {
    public int parentPosition;
    public int childPosition;
    public String barCode;

    public BarCodeBtnEvent(int parentPosition, int childPosition, String barCode) {
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.barCode = barCode;
    }
}
