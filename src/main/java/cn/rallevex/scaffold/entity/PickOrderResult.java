/*
 * Response wrapper whose result is one PickOrder pick task.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class PickOrderResult extends BaseResult {
    public PickOrder result;
}
