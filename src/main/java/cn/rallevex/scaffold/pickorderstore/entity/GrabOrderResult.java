/*
 * Response type that adds no fields beyond those of BaseResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class GrabOrderResult extends BaseResult {
}
