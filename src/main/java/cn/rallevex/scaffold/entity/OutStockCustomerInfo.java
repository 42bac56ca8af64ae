/*
 * Plain holder of a customer's name and phone, each with an _encr_ twin, plus order ids and a
 * channel label.
 */
package cn.rallevex.scaffold.entity;

public class OutStockCustomerInfo {
    public String customerName;
    public String customerName_encr_;
    public String customerPhone;
    public String customerPhone_encr_;
    public String orderId;
    public String sOrderNo;
    public SourceTitle sourceTitle;
}
