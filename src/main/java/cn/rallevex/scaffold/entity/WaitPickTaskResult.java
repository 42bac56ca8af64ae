/*
 * BaseResult response whose result field holds the WaitPickTaskInfo.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class WaitPickTaskResult extends BaseResult {
    public WaitPickTaskInfo result;
}
