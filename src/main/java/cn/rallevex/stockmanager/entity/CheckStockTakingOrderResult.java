/*
 * Network result whose payload is a single integer in result.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class CheckStockTakingOrderResult extends BaseResult {
    public int result;
}
