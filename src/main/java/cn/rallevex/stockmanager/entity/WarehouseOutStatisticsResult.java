/*
 * Response wrapper carrying today's finished count and the count awaiting second confirmation.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class WarehouseOutStatisticsResult extends BaseResult {

    public WarehouseOutStatisticsDTO result;
}
