/*
 * Response wrapper whose result is a flat list of vendor categories.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class VenderCategoryOneResult extends BaseResult {

    public List<VenderCategoryDTO> result;

}
