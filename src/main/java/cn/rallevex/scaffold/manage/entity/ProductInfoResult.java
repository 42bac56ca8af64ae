/*
 * Paged product response with a total count, page size, page number and a product list that starts
 * empty.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoResult extends BaseResult {
    public long totalCount;
    public int pageSize;
    public long pageNo;
    public List<ProductInfoVO> resultList = new ArrayList<>();
}
