/*
 * Response wrapper whose result is a single SkuInfoVO.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class SkuInfoVOResult extends BaseResult {
    public SkuInfoVO result;
}
