/*
 * Network result wrapping one page of BHGuideProductVO items with its page number, page size,
 * total count and total page count.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BHGuideProductResult extends BaseResult {

    public PageBean result;

    public class PageBean {
        public List<BHGuideProductVO> resultList;
        public long pageNo;
        public int pageSize;
        public int totalCount;
        public int totalPage;
    }
}
