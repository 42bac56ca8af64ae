/*
 * Plain request body: the station id, the orders to merge, and a check flag. traceId is a long
 * here but a string in ModifyOrderRequest.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 合并订单请求
 */
public class MergeOrderRequest {
    public String stationId;
    public List<String> orderIdList;
    public boolean checkFlag;
    public long traceId;
}
