/*
 * Response wrapper listing cancel reasons, each a code with its display text.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class OrderCancelReasonResult extends BaseResult {
    public List<OrderCancelReason> result;

    /**
     * 订单取消原因
     */
    public static class OrderCancelReason {
        public String ztCode;
        public String reason;
    }
}
