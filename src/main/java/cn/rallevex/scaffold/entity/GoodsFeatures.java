/*
 * Serializable holder of one feature string; GoodsFeaturesInfo and OrderBoughtAmount keep lists of
 * these.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;

/**
 * 商品特征
 */
public class GoodsFeatures implements Serializable {
    public String productFeatures;
}
