/*
 * Paged response whose result holds paging counters and the orders on page pageNo; pageNo is a
 * long while the other counters are ints.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**待盘仓订单详情*/
public class StockTakingOrderResult extends BaseResult {


    public PageBean result;

    public class PageBean{
        public int totalCount;
        public int pageSize;
        public int totalPage;
        public long pageNo;
        public List<StockTakingOrderDTO> resultList;

    }
}
