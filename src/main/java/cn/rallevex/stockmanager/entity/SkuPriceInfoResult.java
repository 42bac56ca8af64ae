/*
 * Response wrapper whose result is a list of SkuPriceInfo entries.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SkuPriceInfoResult extends BaseResult {
    public List<SkuPriceInfo> result;
}
