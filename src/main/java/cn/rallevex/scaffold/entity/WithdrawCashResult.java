/*
 * Network response whose result lists WithdrawCashContent withdrawal records.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class WithdrawCashResult extends BaseResult {
    public ArrayList<WithdrawCashContent> result;
}
