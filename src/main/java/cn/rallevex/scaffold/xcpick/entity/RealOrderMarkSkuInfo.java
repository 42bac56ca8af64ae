/*
 * A plain holder for one sku id and its picked count.
 */
package cn.rallevex.scaffold.xcpick.entity;

/**
 * 急速达拣货完成：商品及拣货数量
 */
public class RealOrderMarkSkuInfo {
    public long yztSkuId;
    public int pickedAmount;
}
