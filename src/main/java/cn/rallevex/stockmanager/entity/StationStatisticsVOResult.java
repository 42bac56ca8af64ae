/*
 * Response wrapper whose result is one StationStatisticsVO.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class StationStatisticsVOResult extends BaseResult {
    public StationStatisticsVO result;
}
