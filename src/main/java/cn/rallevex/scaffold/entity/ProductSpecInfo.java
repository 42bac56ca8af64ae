/*
 * Mutable form state for one spec row; the prices, weight and stock are kept as strings, just as
 * they were entered.
 */
package cn.rallevex.scaffold.entity;

/**
 * 新建商品页上编辑中的一个规格（价格为元，重量按 gkg 的单位）
 */
public class ProductSpecInfo {
    public String upc;
    public String basicSpec;
    public String unit;
    // "g" 或 "kg"，新规格按克
    public String gkg = "g";
    // 1 g，2 kg
    public int weightUnit = 1;
    /**
     * Weight text is in the unit that gkg and weightUnit name; their defaults agree (g and 1), so
     * change both together.
     */
    public String weight;
    public String unifyPrice;
    public String djPrice;
    public String mtPrice;
    public String elePrice;
    public String stock;
    public int djSaleStatus;
    public int mtSaleStatus;
    public int eleSaleStatus;
    // 已使用的规格不可删除、不可改
    public boolean canDelete = true;
}
