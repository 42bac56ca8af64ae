/*
 * Response wrapper whose result reuses the PickOrder type.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 已拣订单详情（queryPickedOrderDetail），交给拣货详情页显示
 */
public class PickedOrderDetailResult extends BaseResult {
    public PickOrder result;
}
