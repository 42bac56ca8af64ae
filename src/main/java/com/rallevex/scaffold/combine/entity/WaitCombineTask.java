/*
 * A merge task waiting to be combined; PreCombineFragment passes all three fields as Intent extras
 * when its row is tapped.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.ArrayList;

/**
 * 待合流的合单任务
 */
public class WaitCombineTask {
    public String mergeTaskId;
    public int pickTaskCount;
    /** 各订单的上墙任务（货位号上墙门店扫货位码时用） */
    public ArrayList<CombineScanLocationCodeTaskInfo> locationCodeTaskInfo;
}
