/*
 * Request body carrying a station id, a type code, a list of SkuInfoVO rows and a scan timestamp.
 */
package cn.rallevex.stockmanager.entity;

import java.util.List;

public class BHScanRequest {
    public long stationId;
    public int type;
    public List<SkuInfoVO> productList;
    public long scanTimeStamp;
}
