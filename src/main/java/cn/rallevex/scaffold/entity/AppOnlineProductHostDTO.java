/*
 * Serializable product record, so it can be placed in an Intent or Bundle. It holds the store,
 * category, brand, images, description, storage and delivery flags, and a list of per-spec
 * entries, all as public fields set directly by callers.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 线上商品（建品审核单）：商品基本信息与各规格
 */
public class AppOnlineProductHostDTO implements Serializable {
    public long auditId;
    public long stationId;
    public String stationName;
    // 1 标品，0 非标品
    public int skuType;
    // 1 一口价，其它 分渠道标价
    public int channelPrice;
    // 0 已存在的线上商品（基本信息不可改）
    public int onlineProduct;
    public String spuName;
    public long brandId;
    public String brand;
    public RelationSkuCategoryDTO relationSkuCategoryDTO;
    // 逗号分隔的图片地址
    public String skuImg;
    public String skuDesc;
    public int storeWay;
    // 配送要求，逗号分隔，1 易碎 2 液体
    public String deliveryRequire;
    public List<OnlineProductSpecInfoDTO> onlineProductSpecInfoDTOS;
}
