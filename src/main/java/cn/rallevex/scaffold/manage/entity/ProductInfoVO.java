/*
 * One store product row in the management list: identity, prices in fen held as strings, stock,
 * offline sync flags, front category codes and per-channel states, plus page-only selection flags.
 * It is Serializable, so every nested type it holds must be serializable too.
 */
package cn.rallevex.scaffold.manage.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 门店商品（商品管理列表的一行）
 */
public class ProductInfoVO implements Serializable {
    public long skuId;
    public String productName;
    public String upc;
    public String outSkuId;
    public String picUrl;
    public String miniPicUrl;
    // 单位分
    public String unifyPrice;
    public int stock;
    // 4 组合商品
    public int flag;
    public int auditFlag;
    // 单位分
    public String auditPrice;
    public int neverStopSaleStatus;
    // 线下售卖状态 1：可售 0：不可售
    public int offlineSaleStatus;
    public int syncPriceFlag;
    public int syncStockFlag;
    // 线下库存是否生效标识，1-生效，0-停用
    public int syncErpStockFlag;
    public int erpStkSafe;
    public String firstFrontCategoryCode;
    public String secondFrontCategoryCode;
    public String thirdFrontCategoryCode;
    public List<ProductChannelVO> switchVOS;
    // 以下为页面状态
    public boolean isSelect;
    public boolean isNull;
}
