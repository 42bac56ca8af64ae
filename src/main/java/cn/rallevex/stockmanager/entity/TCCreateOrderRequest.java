/*
 * Request body pairing a station id and scan timestamp with the products being returned.
 */
package cn.rallevex.stockmanager.entity;

import java.util.List;

public class TCCreateOrderRequest {

    public long stationId;
    public long scanTimeStamp;
    public List<SkuInfoVO> returnProductList;
}
