/*
 * One order in a combine detail: its ids, grid number, real SKU count, source title, the pick
 * tasks it came from and its SKU lines.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

/**
 * 合单明细中的单个订单
 */
public class CombineDetailOrderInfo {
    public String orderId;
    public String orderNo;
    public String gridNo;
    public int skuRealCount;
    public SourceTitle sourceTitleDTO;
    public List<String> pickTaskIds;
    public List<CombineDetailSkuInfo> skuList;
}
