/*
 * Groups out-of-stock Sku entries under a single key string.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class OutOfStockOrder {
    public String outOfStockKey;
    public ArrayList<Sku> outOfStockSkuList;
}
