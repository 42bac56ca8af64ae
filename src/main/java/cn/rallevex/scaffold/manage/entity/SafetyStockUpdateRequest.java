/*
 * Request body updating offline safety stock for several SKUs at one station.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 更新商品安全库存
 */
public class SafetyStockUpdateRequest {
    public Integer stationId;
    public List<SafetyStockVO> list;
}
