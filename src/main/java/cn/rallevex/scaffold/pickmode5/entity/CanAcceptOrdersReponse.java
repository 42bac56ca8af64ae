/*
 * Response wrapper that adds a CanAcceptOrdersResult, in its result field, to the fields of the
 * base result.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import com.jd.appbase.network.BaseResult;

public class CanAcceptOrdersReponse extends BaseResult {
    public CanAcceptOrdersResult result;
}
