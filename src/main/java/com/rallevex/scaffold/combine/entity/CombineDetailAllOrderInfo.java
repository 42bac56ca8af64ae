/*
 * One row of a combine detail's all-SKU summary: id, name and total count.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 合单明细中的全部商品
 */
public class CombineDetailAllOrderInfo {
    public String skuId;
    public String skuName;
    public int skuCount;
}
