/*
 * Request data: a station, one order id and the list of picked counts per sku.
 */
package cn.rallevex.scaffold.xcpick.entity;

import java.util.List;

/**
 * 急速达拣货完成
 */
public class RealOrderPickFinishedRequest {
    public Integer stationId;
    public String orderId;
    public List<RealOrderMarkSkuInfo> pickedSkuInfoList;
}
