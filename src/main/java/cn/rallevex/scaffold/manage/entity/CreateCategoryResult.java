/*
 * Response carrying a list of category nodes, each with its own children.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class CreateCategoryResult extends BaseResult {
    public List<CreateCategoryBean> result;
}
