/*
 * Quantities reported for one SKU at pick completion: ordered, picked and packed.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 拣货完成时单个商品的数量
 */
public class CombineSkuRequest {
    public String skuId;
    public int skuNum;
    public int skuRealNum;
    public int skuRealPackNum;
}
