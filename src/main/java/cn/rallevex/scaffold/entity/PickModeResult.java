/*
 * Response wrapper delivering one PickModeEntity in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class PickModeResult extends BaseResult {
    public PickModeEntity result;
}
