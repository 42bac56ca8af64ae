/*
 * Per-order group: its refunded products and a sku count.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class SkuBatchBackOrder {
    public ArrayList<RefundedProduct> refundedProductInfos;
    public int skuCount;
}
