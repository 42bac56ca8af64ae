/*
 * BaseResult response whose result is a list of SkuBatchBackProduct items.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SkuScanRegressionResult extends BaseResult {
    public List<SkuBatchBackProduct> result;
}
