/*
 * Query for one sku: id, name, count, type, weight and its per-order bought amounts.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import java.util.ArrayList;

public class SkuBatchQueryBackProductRequest {
    public List<OrderBoughtAmount> orderBoughtList;
    public int skuCount;
    public String skuId;
    public String skuName;
    public int type;
    public double weight;
}
