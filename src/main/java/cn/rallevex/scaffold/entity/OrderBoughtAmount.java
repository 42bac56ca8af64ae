/*
 * Serializable holder of one SKU's quantities within an order: original, real and current counts,
 * packages and features. Its SKU codes come both as GoodsCodeInfo entries and as raw strings;
 * canBackPrice has the same int flag name as ChannelBarCodeSource.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBoughtAmount implements Serializable {
    public int canBackPrice;
    public String orderId;
    public int originalSkuCount;
    public String outSkuId;
    public ArrayList<String> packageList;
    public ArrayList<GoodsFeatures> productFeaturesList;
    public int realCount;
    public long sOrderId;
    public ArrayList<GoodsCodeInfo> skuCodeList;
    public ArrayList<String> skuCodes;
    public int skuCount;
    public int skuRealNum;
    public SourceTitle sourceTitle;
}
