/*
 * Response wrapper whose result holds the task list for a search.
 */
package cn.rallevex.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BillListResult extends BaseResult {
    public List<AllocationBillVO> result;
}
