/*
 * Plain holder for one SKU in a combined pick: cell, images, price, spec, stock and scan state.
 * The boxed stock counts default to null rather than zero when unset.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import java.util.ArrayList;

public class CombineSku {
    public String cellCode;
    public String iconUrl;
    public Integer pickingAreaStockCount;
    public List<String> scanCodeList;
    public int scanState;
    public String skuBasicSpec;
    public int skuCount;
    public String skuId;
    public String skuName;
    public String skuPrice;
    public String smallIconUrl;
    public Integer storeStockCount;
    public String upcCode;
}
