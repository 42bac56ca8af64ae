/*
 * One scanned product: id, name, count and its per-order channel barcode sources.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class ScanRegressionGoods {
    public ArrayList<ChannelBarCodeSource> refundedOrderDtos;
    public int skuCount;
    public String skuId;
    public String skuName;
}
