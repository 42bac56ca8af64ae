/*
 * Groups the CombineSkuRequest quantities sent at pick completion under one pick task id.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 拣货完成时单个拣货任务的商品
 */
public class CombineTaskSku {
    public String pickTaskId;
    public List<CombineSkuRequest> skuList;
}
