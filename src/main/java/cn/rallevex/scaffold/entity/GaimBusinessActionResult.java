/*
 * Response wrapper delivering one BusinessActionResult with a link, a title and content.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class GaimBusinessActionResult extends BaseResult {
    public BusinessActionResult result;
}
