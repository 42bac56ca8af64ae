/*
 * Pairs a SKU id with its offline safety stock quantity.
 */
package cn.rallevex.scaffold.manage.entity;

/**
 * 商品的线下安全库存
 */
public class SafetyStockVO {
    public long skuId;
    public int erpStkSafe;
}
