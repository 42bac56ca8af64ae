/*
 * Response wrapper returning a list of SKU safety stock values.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SafetyStockQueryResult extends BaseResult {
    public List<SafetyStockVO> result;
}
