/*
 * One item in a safety stock query, identified only by its SKU id.
 */
package cn.rallevex.scaffold.manage.entity;

/**
 * 查询安全库存的一个商品
 */
public class SafetyStockRequest {
    public long skuId;
}
