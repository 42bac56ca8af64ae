/*
 * Event holder shaped like the manual-entry event; it carries the scanned code with its two
 * positions, all set once in the constructor.
 */
package cn.rallevex.scaffold.listener;

/**
 * 扫描退货码的结果：第 parentPosition 个渠道订单的第 childPosition 个退货码
 */
public class RegressionBarCodeEvent {
    public int parentPosition;
    public int childPosition;
    public String barCode;

    public RegressionBarCodeEvent(int parentPosition, int childPosition, String barCode) {
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.barCode = barCode;
    }
}
