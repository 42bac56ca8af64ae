/*
 * Request setting per-channel sale states for one SKU; the SKU id is sent as a string.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 设置商品各渠道的销售状态
 */
public class SaleStateRequest {
    public String skuId;
    public Integer stationId;
    public List<?> channelStatusList;
}
