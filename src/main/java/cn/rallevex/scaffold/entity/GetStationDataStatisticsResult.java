/*
 * Response wrapper whose result is a single StationDataStatistics object.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 门店数据统计（stationDataStatistics）的结果
 */
public class GetStationDataStatisticsResult extends BaseResult {
    public StationDataStatistics result;
}
