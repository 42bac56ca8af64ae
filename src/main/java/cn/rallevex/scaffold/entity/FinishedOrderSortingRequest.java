/*
 * Request reporting a finished sorting run: the store, the picking batch, a trace number and the
 * sorted orders with their picked items.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

public class FinishedOrderSortingRequest {
    public String stationId; //门店号
    public long pickingNo; //拣货批号
    public long traceId; //追踪号
    public List<SortingOrderSource> orderSourceList;
}
