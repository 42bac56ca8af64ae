/*
 * Response wrapper listing WithdrawCashResult entries in an ArrayList result.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class QueryWithdrawFlowResult extends BaseResult {
    public ArrayList<WithdrawCashResult> result;
}
