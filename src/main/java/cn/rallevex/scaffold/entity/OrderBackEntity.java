/*
 * Plain holder of one order id and its channel label.
 */
package cn.rallevex.scaffold.entity;

public class OrderBackEntity {
    public String orderId;
    public SourceTitle sourceTitle;
}
