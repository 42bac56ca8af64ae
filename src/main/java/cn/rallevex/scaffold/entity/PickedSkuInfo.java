/*
 * Plain holder of one picked SKU: amount, time, promotion type and state, with skuId boxed.
 */
package cn.rallevex.scaffold.entity;

public class PickedSkuInfo {
    public long pickTime;
    public int pickedAmount;
    public String promotionType;
    public Long skuId;
    public int state;
}
