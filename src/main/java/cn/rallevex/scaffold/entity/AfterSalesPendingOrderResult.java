/*
 * Response wrapper carrying the pending after-sales order list in its result.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import com.jd.appbase.network.BaseResult;

public class AfterSalesPendingOrderResult extends BaseResult {
    public List<AfterSalesPendingOrderInfo> result;
}
