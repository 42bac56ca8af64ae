/*
 * Response wrapper delivering a single PickOrder in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class OrderResult extends BaseResult {

    public PickOrder result;
}
