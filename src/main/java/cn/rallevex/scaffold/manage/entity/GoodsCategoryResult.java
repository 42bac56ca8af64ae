/*
 * Response carrying a list of goods category nodes; the list starts empty, not null.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryResult extends BaseResult {
    public List<GoodsCategoryBean> result = new ArrayList<>();
}
