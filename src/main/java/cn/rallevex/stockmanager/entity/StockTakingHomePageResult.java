/*
 * Response wrapper whose result is a single integer count value.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 描    述：待盘仓统计
 */
public class StockTakingHomePageResult extends BaseResult {

    public int result;
}
