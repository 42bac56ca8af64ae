/*
 * Request changing sale status in bulk, either for a category at a given level or for a list of
 * SPU ids.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 按分类或商品批量设置销售状态
 */
public class SetSaleStateAllRequest {
    public Integer stationId;
    public int level;
    public String categoryCode;
    public List<Long> spuIdList;
    public int saleStatus;
}
