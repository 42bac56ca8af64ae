/*
 * One product line of FinishRkOrderRequest, holding its ids, the actual in and out quantities, a
 * remark, the shelf-life period and the produce date.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

public class FinishRkOrderSku {
    /**
     * id : 1
     * factInQty : 1
     * factOutQty : 1
     * remark : 1
     * skuId : 1
     */

    public String id;
    public long factInQty;
    public long factOutQty;
    public String remark;
    public String skuId;

    public long guaranteePeriod;
    public String produceDate;
}
