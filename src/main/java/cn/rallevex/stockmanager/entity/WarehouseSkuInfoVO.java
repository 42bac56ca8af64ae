/*
 * Flat record for one SKU as seen by a station and a warehouse. It holds identity and image,
 * station, warehouse and WMS quantities, and safety stock bounds. It also covers per-channel sale
 * status, price, storage cell codes and traceability titles. safeStock, maxStock and salesPrice
 * are kept as strings while the quantities are plain ints, so callers must parse those strings
 * before doing arithmetic with them.
 */
package cn.rallevex.stockmanager.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

public class WarehouseSkuInfoVO {

    /**
     * 200:一术条码，201：二术条码
     */
    public int skuLocation;
    /**
     * skuId is text here, while SkuIDandPositionLisenter passes a long skuID, so values must be
     * converted when moving between the two.
     */
    public String skuId;
    public String skuName;
    public String skuImgUrl;
    /**
     * stationId and warehouseId are long identifiers, unlike the string storeCode and
     * warehouseCode fields.
     */
    public long stationId;
    public int skuType;
    public int skuLevel;
    public int stationQty;
    public int totalAbnormalQty;
    /**
     * 待上架数量 */
    public int totalQty;

    public int totalGoodQty;

    /**0待验货 1完成*/
    public int storePre;
    public int isMaxStockDefault;
    public int isSafeStockDefault;


    public int perSevenDay;


    /*upc编码 */
    public String upc;
    /***最小安全库存     */
    public String safeStock;
    /***最大安全库存     */
    public String maxStock;
    /**保质期*/
    public int guaranteePeriod;

    public int currentQty;
    public int goodQty;
    public int orderQty;

    public String venderCategory;
    /**门店编码*/
    public String storeCode;
    /**门店名称*/
    public String stationName;
    /**供货商*/
    public String supplierName;
    /**仓库ID*/
    public long warehouseId;
    /**仓库名称*/
    public String warehouseName;
    /**仓库编码*/
    public String warehouseCode;
    /**商品渠道销售状态*/
    public List<SkuSaleStatus> channelSaleList;
    /**商品销售状态，1上架，0下架，参考商品渠道列表溯源获取经营组，经营组是否在营业中*/
    public int isSale;
    /**
     * 销售价格, 单位: 分
     */
    public String salesPrice;
    /**仓库可用库存，WMS返回商品数量*/
    public int wmsCanSaleQty;
    public int wmsOrderQty;
    /**库房可调用库存*/
    public int storeCanSale;
    public List<String> upcList;
    public int factReturnQty;
    /***商品二维码对象*/
    public String stationCellCode;
    public String storeCellCode;
    public String cellCode;

    /**
     * 昨日销量
     */
    public int yestodaySale;

    /**
     * 分拨中心类型
     * 0   中间站
     * 1   石原站点
     */
    public int stationType;

    /***
     * 营业部别组Code
     */
    public String department;

    /**
     * 营业部别组名
     */
    public String marketAreaName;

    /**
     * 梯度类型
     */
    public String marketArea;

    /***
     * 溯源信息列表
     */
    public List<SourceTitle> sourceTitleList;

}
