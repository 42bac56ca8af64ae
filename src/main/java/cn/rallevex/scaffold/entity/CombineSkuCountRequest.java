/*
 * Extends CombineSkuRequest with a primitive skuCount that defaults to zero when unset.
 */
package cn.rallevex.scaffold.entity;

/**
 * 组合商品查询请求，带上拣货商品的数量
 */
public class CombineSkuCountRequest extends CombineSkuRequest {
    public int skuCount;
}
