/*
 * Server response wrapper whose result field carries one stock-taking detail record.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 描    述：盘仓详情返回
 */
public class StockTakingDetailResponse extends BaseResult {

    public StockTakingDetailResult result;

}
