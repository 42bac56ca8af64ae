/*
 * BaseResult response whose result holds WaitingOrdersResult.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class WaitingOrdersReponse extends BaseResult {
    public WaitingOrdersResult result;
}
