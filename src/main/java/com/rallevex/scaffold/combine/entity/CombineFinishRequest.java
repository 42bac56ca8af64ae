/*
 * Pick-finish request body: station, trace id, merge task id and the picked SKUs grouped by pick
 * task.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 拣货完成请求
 */
public class CombineFinishRequest {
    public long stationId;
    public String traceId;
    public String mergeTaskId;
    public List<CombineTaskSku> taskList;
}
