/*
 * Response wrapper for one page of grouped orders: resultList carries DataOrderGroup entries, and
 * totalCount, pageNo and totalPage describe paging.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 个人/门店订单列表（personalOrderList / personalOrderListNew）的一页
 */
public class DataOrderResult extends BaseResult {
    public DataOrderPage result;

    public static class DataOrderPage {
        public List<DataOrderGroup> resultList;
        public int totalCount;
        public int pageNo;
        public int totalPage;
    }
}
