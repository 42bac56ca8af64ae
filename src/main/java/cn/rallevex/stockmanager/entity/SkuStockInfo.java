/*
 * Holds SKU details with the stock quantity as a long, plus sourceCell and targetCell strings for
 * a cell move.
 */
package cn.rallevex.stockmanager.entity;

public class SkuStockInfo {

    public String imgUrl;
    public String skuName;
    public long skuId;
    public String upc;
    public long stockQty;
    public int isNew;
    public int skuLocation;
    public int isSale;


    public String sourceCell;
    public String targetCell;
}
