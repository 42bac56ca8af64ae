/*
 * Response body for a paged list of replenishment orders: the page's orders with total count,
 * total pages, page number and size, alongside BaseResult's fields.
 */
package cn.rallevex.stockmanager.replenishment;

import cn.rallevex.stockmanager.entity.ReplenishmentOrderInfo;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ReplenishmentOrderInfoListResult extends BaseResult {

    public PageBean result;

    public static class PageBean{
        public int totalCount;
        public int totalPage;
        public List<ReplenishmentOrderInfo> resultList;
        public int pageNo;
        public int pageSize;

    }
}
