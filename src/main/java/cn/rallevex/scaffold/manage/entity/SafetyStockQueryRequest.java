/*
 * Request querying offline safety stock at a station, with list holding the items to query.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 查询商品安全库存
 */
public class SafetyStockQueryRequest {
    public Integer stationId;
    public List<?> list;
}
