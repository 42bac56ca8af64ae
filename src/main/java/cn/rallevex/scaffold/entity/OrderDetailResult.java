/*
 * Response wrapper whose result is one OrderDetailVO order detail.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class OrderDetailResult extends BaseResult {
    public OrderDetailVO result;
}
