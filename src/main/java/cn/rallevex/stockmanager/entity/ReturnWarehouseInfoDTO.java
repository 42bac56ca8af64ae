/*
 * Summarizes one return-to-warehouse order: order number, department, status, submit time, and SKU
 * and category totals.
 */
package cn.rallevex.stockmanager.entity;

public class ReturnWarehouseInfoDTO {
    public long returnWarehouseOrderNo;
    public String department;
    public int returnWarehouseOrderStatus;
    public String createTime;//提交时间
    public int skuTotal;//提交sku数量
    public int skuKindTotal;//提交品类数量
}
