/*
 * Request body: channel status, sku ids, station id, parent and son indexes.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
public class SkuSaleStatusRequest {
    public int channelStatus;
    public int parentIndex;
    public List<String> skuIdList;
    public int sonIndex;
    public int stationId;
}
