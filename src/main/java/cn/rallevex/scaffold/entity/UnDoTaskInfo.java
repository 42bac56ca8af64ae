/*
 * One task entry: merge pick task id, persist time and type.
 */
package cn.rallevex.scaffold.entity;

public class UnDoTaskInfo {
    public String mergePickTaskId;
    public long persistTime;
    public int type;
}
