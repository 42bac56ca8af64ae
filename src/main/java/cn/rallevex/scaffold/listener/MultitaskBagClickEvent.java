/*
 * One-field event carrying the task id of the tapped bag.
 */
package cn.rallevex.scaffold.listener;

/**
 * 点击多任务拣货的袋子：taskId 任务号
 */
public class MultitaskBagClickEvent {
    public String taskId;

    public MultitaskBagClickEvent(String taskId) {
        this.taskId = taskId;
    }
}
