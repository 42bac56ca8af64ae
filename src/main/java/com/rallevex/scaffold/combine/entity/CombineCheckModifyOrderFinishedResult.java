/*
 * Response whose boolean result tells whether an order adjustment has finished.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 订单调整是否已完成
 */
public class CombineCheckModifyOrderFinishedResult extends BaseResult {
    public boolean result;
}
