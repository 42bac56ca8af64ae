/*
 * Plain request body for finishing picked orders: station and org identifiers, order numbers,
 * per-order sources with picked SKUs, marked SKUs, and scan and step flags. pickingNo is boxed and
 * stays null unless set, while the int flags default to zero.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import cn.rallevex.scaffold.pickorderstore.entity.MarkSkuInfoDto2;
import java.util.ArrayList;

public class FinishedOrderRequest {
    public String erpStationNo;
    public int haveScanned;
    public List<MarkSkuInfoDto2> markSkuList;
    public List<String> orderNoList;
    public List<OrderSource> orderSourceList;
    public String orgCode;
    public Long pickingNo;
    public int pickingSteps;
    public String stationNo;
    public String traceId;
}
