/*
 * FinishedOrderRequest lists these; each holds an order's ids and its picked SKUs.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import java.util.ArrayList;

public class OrderSource {
    public String isFirstOrder;
    public String orderId;
    public long orderNo;
    public String pickId;
    public List<PickedSkuInfo> pickedSkuInfoList;
    public String platformTypeKeyword;
}
