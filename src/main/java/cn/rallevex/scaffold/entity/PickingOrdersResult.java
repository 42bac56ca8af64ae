/*
 * Response wrapper whose result is one PickingOrdersEntity.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class PickingOrdersResult extends BaseResult {
    public PickingOrdersEntity result;
}
