/*
 * Response wrapper holding one page of ReturnWarehouseInfoDTO entries and its paging counters
 * inside a non-static inner PageBean.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ReturnWarehouseInfoResult extends BaseResult {

    public PageBean result;

    public class PageBean {
        public int pageSize;
        public long pageNo;
        public int totalCount;
        public int totalPage;
        public List<ReturnWarehouseInfoDTO> resultList;
    }
}
