/*
 * Plain holder of one delivery record, kept in OrderDetailVO.deliveryInfoList. platformCode is an
 * int beside platformName, and rider fields have _encr_ twins.
 */
package cn.rallevex.scaffold.entity;

/**
 * 订单配送信息：配送平台、运单号、骑士（姓名、电话及其加密值）
 */
public class OrderDeliverInfo {
    public String businessId;
    public String orderDeliveryId;
    public int platformCode;
    public String platformName;
    public String riderName;
    public String riderName_encr_;
    public String riderPhone;
    public String riderPhone_encr_;
}
