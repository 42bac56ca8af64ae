/*
 * Field bag with no logic: the SKU's identity and image, coded status flags, and a set of int
 * quantities.
 */
package cn.rallevex.stockmanager.entity;

/**
 * 扫码补货/退仓商品信息
 */
public class SkuInfoVO {

    /**
     * skuId is a long here while Product.skuId is a String, so values must be converted when
     * passed between the two.
     */
    public long skuId;
    public String skuName;
    public String upc;
    public String imgUrl;
    /** 储位 */
    public String cellCode;
    /** 部门 */
    public String department;
    /** 商品等级 10..60 */
    public int skuLevel;
    /** 20 停售 */
    public int isSale;
    /** 20 新品 */
    public int isNew;
    /** 10 预占 */
    public int isCampOn;
    /** 0 正常退货，1 可退不可售，2 可退非今日商品 */
    public int tcType;
    /** 补货数量 */
    public int dueInQty;
    /** 建议采购数量 */
    public int suggestPurchaseQty;
    public int maxStock;
    /** 在仓数量 */
    public int stationQty;
    /** 在仓可售数量 */
    public int stationCanSaleQty;
    public int currentQty;
    public int canSaleQty;
    public int canReturnQty;
    /** 实退数量 */
    public int factReturnQty;
}
