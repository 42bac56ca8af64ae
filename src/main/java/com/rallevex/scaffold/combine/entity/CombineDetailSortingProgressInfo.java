/*
 * Sorting progress of one order: how many of its skuCount items are sorted, plus the order's
 * identity.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

/**
 * 分拣进度
 */
public class CombineDetailSortingProgressInfo {
    public String orderId;
    public String orderNo;
    public int skuCount;
    public int sortingCount;
    public SourceTitle sourceTitleDTO;
}
