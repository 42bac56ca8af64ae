/*
 * Return line for one SKU, with the quantity allowed versus the quantity actually returned.
 */
package cn.rallevex.stockmanager.entity;

/**
 * 描    述：退货商品信息
 */

public class TCReturnProduct {

    public String skuId;
    public String skuName;
    public int canReturnQty;
    public int factReturnQty;

}
