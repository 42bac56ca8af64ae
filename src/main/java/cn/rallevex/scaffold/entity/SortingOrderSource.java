/*
 * One sorted order inside a sorting request: string ids, a numeric order number and the picked
 * item details.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

public class SortingOrderSource {
    public String orderId;
    public String pickId;

    public long orderNo;
    public List<SortingPickedSkuInfo> pickedSkuInfoList;
}
