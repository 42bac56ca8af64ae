/*
 * Holds the id, name and fresh-food flag of one store product.
 */
package cn.rallevex.stockmanager.entity;

/**
 * 条码查询到的门店商品
 */
public class Product {

    public String skuId;
    public String skuName;
    /** 1 生鲜 */
    public int freshFood;
}
