/*
 * Response wrapper listing WaitCombineTask entries; PreCombineFragment treats a null list as
 * empty.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 待合流任务列表
 */
public class WaitCombineTaskResult extends BaseResult {
    public List<WaitCombineTask> result;
}
