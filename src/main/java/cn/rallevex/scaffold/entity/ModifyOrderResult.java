package cn.rallevex.scaffold.entity;

/**
 * 订单调整后一件赠品的剩余数量：主商品 masterSkuId 下的赠品 skuId 还剩 remainNum 件
 */
public class ModifyOrderResult {
    public String masterSkuId;
    public String skuId;
    /**
     * remainNum is an int count of pieces; 0 means none remain.
     */
    public int remainNum;
}
