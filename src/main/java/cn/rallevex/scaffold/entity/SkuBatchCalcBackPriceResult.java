/*
 * BaseResult response whose result is the list of calculated per-order items.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SkuBatchCalcBackPriceResult extends BaseResult {
    public List<SkuBatchCalcBackOrderVO> result;
}
