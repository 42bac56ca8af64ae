package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 合拣待打包订单列表
 */
public class PackingOrderResult extends BaseResult {
    /**
     * Uses the same PickingOrderInfo row type as CombineSearchResult.
     */
    public List<PickingOrderInfo> result;
}
