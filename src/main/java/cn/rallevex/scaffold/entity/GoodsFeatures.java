package cn.rallevex.scaffold.entity;

/**
 * 商品特征
 */
public class GoodsFeatures {
    public String productFeatures;
}
