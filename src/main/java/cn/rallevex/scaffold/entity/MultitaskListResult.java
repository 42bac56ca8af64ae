/*
 * Holds the picker's multitask lists, with current picking and undone tasks as MultitaskTask,
 * waiting tasks as WaitingOrder, and order and task limits. MultitaskListReponse carries this type
 * as its payload even though it extends BaseResult itself.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class MultitaskListResult extends BaseResult {
    public int limitOrdersCount;
    public int limitTaskCount;
    public ArrayList<MultitaskListResult.MultitaskTask> pickingTaskList;
    public ArrayList<MultitaskListResult.MultitaskTask> unDoTaskList;
    public ArrayList<WaitingOrder> waitingTaskList;

    /**
     * Serializable, so tasks can go through Java serialization; every id field is a string.
     */
    public static class MultitaskTask implements Serializable {
        public String taskId;
        public String orderNos;
        public int count;
        public int type;
        public SourceTitle sourceTitle;
        public String mergePickTaskId;
        public String combineTaskId;
    }

    public static class UndoTask {
        public String mergePickTaskId;
        public long persistTime;
    }
}
