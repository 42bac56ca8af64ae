/*
 * Query for the weight-difference details of one SKU across several orders at a station.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 查询退差明细请求
 */
public class CombineQueryRegressionDetailRequest {
    public long stationId;
    public String skuId;
    public List<String> orderIds;
}
