/*
 * Response wrapper whose result is a list of SkuStoreSubarea entries.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SkuStoreSubareaResult extends BaseResult {

    public List<SkuStoreSubarea> result;
}
