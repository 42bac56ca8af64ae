/*
 * Response wrapper whose result carries the list of front-end product categories.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class CategoryResult extends BaseResult {
    public List<ProductCategoryVO> result;
}
