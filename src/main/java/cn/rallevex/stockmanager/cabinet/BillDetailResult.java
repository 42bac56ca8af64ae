/*
 * Response wrapper whose result holds a single task with its products.
 */
package cn.rallevex.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

public class BillDetailResult extends BaseResult {
    public AllocationBillVO result;
}
