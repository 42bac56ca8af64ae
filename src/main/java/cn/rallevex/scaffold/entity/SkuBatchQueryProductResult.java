/*
 * BaseResult response whose result wraps the per-order refund groups.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class SkuBatchQueryProductResult extends BaseResult {
    public SkuBatchBackOrderVO result;
}
