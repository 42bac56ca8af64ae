/*
 * Combine detail payload: pick end time, order count, the breakdown for each order and an all-SKU
 * summary.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 合单明细
 */
public class CombineDetailInfo {
    public long pickEndTime;
    public int orderCount;
    public List<CombineDetailOrderInfo> orderList;
    public List<CombineDetailAllOrderInfo> allSkuList;
}
