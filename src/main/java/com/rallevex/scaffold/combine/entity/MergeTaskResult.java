/*
 * Merge task id plus its pick tasks; the ArrayList field type keeps the whole object Serializable.
 */
package com.rallevex.scaffold.combine.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抢单结果
 */
public class MergeTaskResult implements Serializable {
    public String mergeTaskId;
    public ArrayList<MergeTaskInfo> taskList;
}
