/*
 * Response wrapper whose result holds a list of product lines.
 */
package cn.rallevex.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SubmitBillResult extends BaseResult {
    public List<AllocationProductVO> result;
}
