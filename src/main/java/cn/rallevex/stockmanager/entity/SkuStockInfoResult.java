/*
 * Response wrapper whose result is a single SkuStockInfo.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class SkuStockInfoResult extends BaseResult {

    public SkuStockInfo result;
}
