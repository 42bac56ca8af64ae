/*
 * One changed SKU of an order, with the amended quantity in userAmendSkuNum.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 订单变更的商品
 */
public class CombineOrderChangeInfo {
    public String skuId;
    public String yztSkuId;
    public int userAmendSkuNum;
}
