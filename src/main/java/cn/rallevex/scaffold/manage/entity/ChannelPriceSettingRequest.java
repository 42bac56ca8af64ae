/*
 * Request body setting one SKU's per-channel sale prices, each price sent as a string in fen and
 * keyed by channel code.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 设置商品的经营渠道售价（只传填了价格的渠道）
 */
public class ChannelPriceSettingRequest {
    public Integer stationId;
    public long skuId;
    public List<ChannelPrice> channelPriceList;

    public static class ChannelPrice {
        public int channelCode;
        // 单位分
        public String price;
    }
}
