/*
 * Plain holder of one SKU operation in an order: states, adjusted count, suspend flag and
 * timeSpan.
 */
package cn.rallevex.scaffold.entity;

public class GoodsOperationT {
    public int adjustSkuCount;
    public int adjustState;
    public String orderId;
    public String skuId;
    public int state;
    public int suspend;
    public long timeSpan;
}
