/*
 * Request body: ERP station number, offline status, sku id, parent and son indexes.
 */
package cn.rallevex.scaffold.entity;

public class XCSkuSaleStatusRequest {
    public String erpStationNo;
    public int offlineSaleStatus;
    public int parentIndex;
    public String skuId;
    public int sonIndex;
}
