/*
 * Response wrapper whose result holds one page of GoodsQueryListVO rows together with its paging
 * counters.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class GoodsQueryPBResult extends BaseResult {

    public PageBean result;

    public class PageBean implements Serializable {
        public List<GoodsQueryListVO> resultList;
        public int pageSize;
        public long pageNo;
        public int totalPage;
        public int totalCount;


    }


}
