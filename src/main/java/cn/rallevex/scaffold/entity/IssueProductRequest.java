/*
 * Plain request body for publishing a product: station, spu name, UPCs, image, description, type,
 * brand, storage and delivery needs, category, and one spec DTO per listed spec. channelPrice
 * matches the pricing-mode field that CreateSkuInitInfo carries.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 发布新建商品或修改审核中的商品
 */
public class IssueProductRequest {
    public long auditId;
    public long stationId;
    public String stationName;
    public int channelPrice;
    public int onlineProduct;
    public String spuName;
    public String upcs;
    public String skuImg;
    public String skuDesc;
    public int skuType;
    public long brandId;
    public String brand;
    public int storeWay;
    public String deliveryRequire;
    public RelationSkuCategoryDTO relationSkuCategoryDTO;
    public List<OnlineProductSpecInfoDTO> onlineProductSpecInfoDTOS;
}
