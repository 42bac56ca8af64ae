/*
 * Response wrapper delivering one MoneyMain payload in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class MoneyMainResult extends BaseResult {
    public MoneyMain result;
}
