/*
 * Pairs a SKU id with its counted stock quantity, and can be Java-serialized.
 */
package cn.rallevex.stockmanager.entity;

import java.io.Serializable;

public class RealStockTakingOrder implements Serializable{
    public long skuId;
    public int factStockQty;
}
