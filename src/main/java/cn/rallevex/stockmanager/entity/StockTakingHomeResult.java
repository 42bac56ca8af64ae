/*
 * Home screen response for stock taking, where result bundles per-status statistics together with
 * one page of orders in a single payload.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 描    述：实体
 */
public class StockTakingHomeResult extends BaseResult {

    public class StockTakingHome{
        /**
         * 盘仓订单的各个状态的统计
         */
        public List<StockTakingOrderStatisticsDTO> statisticsList;
        /**
         * 盘仓某状态的某一页的列表
         */
        public List<StockTakingOrderDTO> orderList;
    }

    public StockTakingHome result;

}
