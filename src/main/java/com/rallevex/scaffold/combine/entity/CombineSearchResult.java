/*
 * Response wrapper listing the PickingOrderInfo entries that match a search.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 合拣任务搜索结果
 */
public class CombineSearchResult extends BaseResult {
    public List<PickingOrderInfo> result;
}
