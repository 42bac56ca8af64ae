/*
 * Header entry for an order at the top of a combine detail, with its SKU count, selected tab
 * index, source title and an isAllOrder flag.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

/**
 * 合单明细顶部订单
 */
public class CombineDetailTopOrderInfo {
    public boolean isAllOrder;
    public String orderId;
    public String orderNo;
    public String gridNo;
    public int skuCount;
    public int selectTabIndex;
    public SourceTitle sourceTitleDTO;
}
