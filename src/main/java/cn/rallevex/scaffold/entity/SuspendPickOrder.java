/*
 * Suspended pick order row: ids, phone, persist time, counts and channel title.
 */
package cn.rallevex.scaffold.entity;

public class SuspendPickOrder {
    public int categoryCount;
    public String orderId;
    public long persistTime;
    public String phoneNo;
    public String pickId;
    public String sOrderId;
    public int skuCount;
    public SourceTitle sourceTitle;
}
