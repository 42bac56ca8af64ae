/*
 * Plain holder of one SKU change in an order adjustment: flags for out-of-stock or a count change,
 * count and price kept as strings, and linked slave SKU ids.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class ModifyRequestEntity {
    public boolean isModifySkuNumber;
    public boolean isOutStock;
    public String prt;
    public String skuCount;
    public String skuId;
    public String skuJdPrice;
    public String skuName;
    public ArrayList<String> slaveSkuIds;
    public long yztSkuId;
}
