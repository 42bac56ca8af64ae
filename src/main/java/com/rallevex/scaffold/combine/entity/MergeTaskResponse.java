/*
 * Response wrapper carrying the merge task and its pick tasks in result.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 接单结果：合单任务和其中的拣货任务
 */
public class MergeTaskResponse extends BaseResult {
    public MergeTaskResult result;
}
