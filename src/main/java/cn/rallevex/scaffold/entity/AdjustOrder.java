/*
 * Pairs an order number with a list of SKU info strings.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
public class AdjustOrder {
    public String orderNo;
    public List<String> skuInfoList;
}
