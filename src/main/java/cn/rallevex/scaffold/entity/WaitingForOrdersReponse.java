/*
 * BaseResult response whose result holds the page and counts in WaitingForOrderResult.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class WaitingForOrdersReponse extends BaseResult {
    public WaitingForOrderResult result;
}
