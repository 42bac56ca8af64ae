/*
 * Request body for finishing one merged pick task, carrying its steps, station and trace id plus
 * SKUs grouped by task.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import java.util.ArrayList;

/**
 * 多任务拣货完成请求：每个拣货任务一条，带上该任务下各袋的商品数量
 */
public class MultitaskFinishRequest {
    public String mergePickTaskId;
    /**
     * Starts as an empty list, so callers can add entries without a null check; the same holds for
     * each skuList.
     */
    public ArrayList<MultitaskFinishRequest.MultitaskSku> mergeSkuList = new ArrayList<>();
    public int pickingSteps;
    public String stationNo;
    public String traceId;

    public static class MultitaskSku {
        public String taskId;
        public ArrayList<Sku> skuList = new ArrayList<>();
    }
}
