/*
 * Plain holder of eight int counters: total, bundled, packed and suspended amounts, plus four
 * waiting counts.
 */
package cn.rallevex.scaffold.entity;

public class OrderAmount {
    public int bundingOrderAmount;
    public int orderAmount;
    public int packAmount;
    public int suspendAmount;
    public int waitDispatchCount;
    public int waitPickCount;
    public int waitRecheckCount;
    public int waitTransferCount;
}
