/*
 * Header for an order at the top of a combine detail: order and grid numbers, package numbers,
 * selected tab index and source title.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

/**
 * 合单明细顶部订单
 */
public class CombineDetailTopInfo {
    public String orderNo;
    public String gridNo;
    public List<String> packageNos;
    public int selectTabIndex;
    public SourceTitle sourceTitleDTO;
}
