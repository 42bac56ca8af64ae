/*
 * One stock-taking line with SKU identity, image, cell code, recorded stockQty and counted
 * factStockQty. Here skuId is a String, unlike the long skuId in RealStockTakingOrder.
 */
package cn.rallevex.stockmanager.entity;

import java.io.Serializable;

public class StockTakingDetailGoodsListInfo implements Serializable {


    public String imgUrl;
    public String skuName;
    public String skuId;
    public String upc;
    public int stockQty;
    public int isNew;
    public int skuLevel;
    public int factStockQty;
    public String cellCode;
}
