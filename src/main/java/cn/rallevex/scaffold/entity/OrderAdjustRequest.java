/*
 * Plain request body carrying one merge task id and its task id list.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 订单调整页面的请求参数（合流任务及其任务列表）
 */
public class OrderAdjustRequest {
    public String mergeTaskId;
    public List<String> taskIdList;
}
