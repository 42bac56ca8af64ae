/*
 * Plain request body; stationId is boxed, so it stays null unless set.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 删除商品已录入的退货码
 */
public class DelSkuWeightCodeRequest {
    public Integer stationId;
    public List<Long> yztSkuIdList;
}
