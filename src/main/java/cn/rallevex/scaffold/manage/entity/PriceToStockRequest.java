/*
 * Request editing one SKU's unified price in fen and its stock, with the non-editable one left
 * null.
 */
package cn.rallevex.scaffold.manage.entity;

/**
 * 改价改库存：价格单位分；不可改的一项为空，不传
 */
public class PriceToStockRequest {
    public Integer stationId;
    public long skuId;
    public String unifyPrice;
    public Integer stock;
}
