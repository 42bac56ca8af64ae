/*
 * Response type for the order list: the BaseResult fields plus a page with a count and the rows,
 * either of which may be absent.
 */
package cn.rallevex.scaffold.order.model;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 订单列表分页结果
 */
public class CompletedOrderListInfo extends BaseResult {
    public PageResult result;

    public static class PageResult {
        public long totalCount;
        public List<CompletedOrderListItem> resultList;
    }
}
