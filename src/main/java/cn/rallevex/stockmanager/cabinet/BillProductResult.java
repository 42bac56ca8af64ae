/*
 * Response wrapper whose result holds a single product line.
 */
package cn.rallevex.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

public class BillProductResult extends BaseResult {
    public AllocationProductVO result;
}
