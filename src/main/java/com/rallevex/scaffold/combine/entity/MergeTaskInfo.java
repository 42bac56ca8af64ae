/*
 * One pick task inside a merge task, with its SKU kind and amount held as strings. It is
 * Serializable so that MergeTaskResult, which keeps these in an ArrayList, can be passed as one
 * Serializable value.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.io.Serializable;

/**
 * 合单中的拣货任务
 */
public class MergeTaskInfo implements Serializable {
    public String pickTaskId;
    public String orderNo;
    public String skuKind;
    public String skuAmount;
    public String channelId;
    public SourceTitle sourceTitleDTO;
}
