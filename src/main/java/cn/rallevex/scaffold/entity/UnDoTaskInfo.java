package cn.rallevex.scaffold.entity;

public class UnDoTaskInfo {
    public String mergePickTaskId;
    public String persistTime;
    public int type;
}
