/*
 * BaseResult response whose result field holds one after-sale order detail.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class RefundOrderDetailResult extends BaseResult {
    public RefundOrderDetailVO result;
}
