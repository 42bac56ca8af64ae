/*
 * Response wrapper around one nested MergeSuspendTask, whose two fields give the merged pick task
 * id or the list of pick task ids, so a caller reads the field that fits its mode.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 继续拣货挂起任务的结果：合并后的拣货任务号（模式5），或可继续的拣货任务（模式4）
 */
public class MergeSuspendTaskResult extends BaseResult {
    public MergeSuspendTask result;

    public static class MergeSuspendTask {
        public String mergePickTaskId;
        public List<String> pickTaskIdList;
    }
}
