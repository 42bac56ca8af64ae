/*
 * Flat holder with no behavior; basePrice is a string while currentQty and orderQty are integers.
 */
package cn.rallevex.scaffold.entity;

/**
 * 售后验货中的一个退回商品：图片、名称、UPC、部门与储位、仓内现货与数量、价格、可售状态（1 可售）
 */
public class ReturnSkuInfoDTO {
    public long skuId;
    public String skuName;
    public String skuImgUrl;
    public String upc;
    public String department;
    public String cellCode;
    public int currentQty;
    public int orderQty;
    public String basePrice;
    public int saleStatus;
}
