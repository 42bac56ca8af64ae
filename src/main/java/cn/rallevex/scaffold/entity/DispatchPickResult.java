/*
 * Response wrapper carrying one DispatchPickVO with dispatch counts and waiting orders.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class DispatchPickResult extends BaseResult {
    public DispatchPickVO result;
}
