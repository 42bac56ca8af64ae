package cn.rallevex.scaffold.pickmode5.entity;

public class GridNumInfo {
    public String combinePickTaskIdList;
    public String combineTaskId;
    public long orderId;
}
