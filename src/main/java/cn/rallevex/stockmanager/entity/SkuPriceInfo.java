/*
 * Holds one channel's sale, base and VIP prices as longs, with that channel's name and code.
 */
package cn.rallevex.stockmanager.entity;

public class SkuPriceInfo {
    public long salePrice;
    public long basePrice;
    public long vipPrice;
    public String channelName;
    public int channelCode;
}
