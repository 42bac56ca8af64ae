/*
 * Names an order, its pick task, combine grid and packages. It is Serializable, as is
 * WaitingCombinePackageIdInfo, so PreCombineFragment can put a list of these into an Intent
 * through WaitCombineTask.locationCodeTaskInfo.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.io.Serializable;
import java.util.List;

/**
 * 扫货位码上墙的任务
 */
public class CombineScanLocationCodeTaskInfo implements Serializable {
    public String orderId;
    public String orderNo;
    public long pickTaskId;
    public String combineGridNo;
    public SourceTitle sourceTitleDTO;
    public List<WaitingCombinePackageIdInfo> packageList;
}
