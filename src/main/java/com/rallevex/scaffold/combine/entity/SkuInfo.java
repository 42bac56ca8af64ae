/*
 * A SKU in combined picking, with its display data, ordered and picked quantities, tips, flags,
 * scanned codes and the orders it belongs to. CombineCommonUtils.clone deep-copies it through
 * JSON, nested orderList included.
 */
package com.rallevex.scaffold.combine.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 合单拣货商品
 */
public class SkuInfo implements Serializable {
    public String skuId;
    public String skuName;
    public String upcCode;
    public String iconUrl;
    public String cellCode;
    public String basicSpec;
    public String unit;
    public String goodsOrOutSkuId;
    public long skuPrice;
    public long originalPrice;
    public double skuWeight;
    public int skuType;
    public int skuNum;
    public int skuRealNum;
    public int skuNumTip;
    public int skuRealNumTip;
    public int state;
    public int moreSpecFlag;
    public int combinationFlag;
    public int combinationNum;
    /**
     * Boxed Integer, unlike the int counts, so a missing stock value stays null; unboxing it
     * without a null check throws.
     */
    public Integer pickingAreaStockCount;
    public Integer storeStockCount;
    public boolean isAllBackFlag;
    public boolean isShowHintView;
    public boolean isShowBagInfoFlag;
    public ArrayList<String> scanCodeList;
    public List<Integer> markList;
    public List<PickingOrderInfo> orderList;

    public String getIconUrl() {
        return iconUrl;
    }
}
