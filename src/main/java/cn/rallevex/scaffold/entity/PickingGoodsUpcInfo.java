/*
 * Plain holder; skuWeight is a double, while the other fields are strings.
 */
package cn.rallevex.scaffold.entity;

/**
 * 拣货商品大图和条码信息
 */
public class PickingGoodsUpcInfo {
    public String skuName;
    public String imgUrl;
    public String upc;
    public String outSkuId;
    public double skuWeight;
    public String basicSpec;
    public String unit;
}
