/*
 * Carries the UPC, goods code and classification shown in a goods popup.
 */
package cn.rallevex.stockmanager.entity;

/**
 * 商品信息弹窗数据
 */
public class GoodsInfoEntity {

    public String upcCode;
    public String goodsCode;
    public String goodsClassify;
}
