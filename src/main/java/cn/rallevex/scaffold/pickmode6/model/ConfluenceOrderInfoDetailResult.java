/*
 * Response wrapper whose result is one ConfluenceOrderInfoDetail, as read by
 * ConfluenceListInfoSingleFragment after its detail request.
 */
package cn.rallevex.scaffold.pickmode6.model;

import com.jd.appbase.network.BaseResult;

public class ConfluenceOrderInfoDetailResult extends BaseResult {
    public ConfluenceOrderInfoDetail result;
}
