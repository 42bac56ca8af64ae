/*
 * Response wrapper with one nested PackTaskInfo payload. Its mergeTaskId and taskIdList have the
 * same names as the two fields OrderAdjustRequest sends.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 扫袋打包的结果：打包后的合流任务、订单数、格口号、待打包和已打包数量
 */
public class PackTaskResult extends BaseResult {
    public PackTaskInfo result;

    public static class PackTaskInfo {
        public String mergeTaskId;
        public List<String> taskIdList;
        public int orderNum;
        public String combineGridId;
        public int waitingCount;
        public int finishCount;
    }
}
