package com.rallevex.scaffold.combine.entity;

/**
 * 待合流的合单任务
 */
public class WaitCombineTask {
    public String mergeTaskId;
    public int pickTaskCount;
}
