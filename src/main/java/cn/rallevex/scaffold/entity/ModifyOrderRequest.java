/*
 * Plain request body for adjusting one order: its ids, org, platform, remarks and trace id, plus a
 * list of ModifyRequestEntity SKU changes.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
public class ModifyOrderRequest {
    public List<ModifyRequestEntity> oaList;
    public String orderId;
    public String orgCode;
    public String pickId;
    public String platForm;
    public String remarks;
    public String stationId;
    public String traceId;
}
