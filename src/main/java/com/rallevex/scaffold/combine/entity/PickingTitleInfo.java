/*
 * Picking header for a merge task: order count, reminder time and the title details for each
 * order.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.ArrayList;

/**
 * 拣货中标题信息
 */
public class PickingTitleInfo {
    public String mergeTaskId;
    public int orderNum;
    public long remindTime;
    public ArrayList<PickingTitleDetail> titleList;
}
