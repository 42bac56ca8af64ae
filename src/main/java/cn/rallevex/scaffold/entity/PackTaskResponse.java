/*
 * Response wrapper delivering one PackTaskResult in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class PackTaskResponse extends BaseResult {
    public PackTaskResult result;
}
