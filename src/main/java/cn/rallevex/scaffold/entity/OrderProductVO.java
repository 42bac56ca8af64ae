/*
 * Plain holder of one order product: ids, name, image, UPC, spec, weight, features, counts, prices
 * and capability flags. Two nested lists hold exchange SKUs and slave detail products of the same
 * type.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 订单商品
 */
public class OrderProductVO {
    public long id;
    public String skuId;
    public long yztSkuId;
    public String erpSkuId;
    public String outSkuId;
    public String goodsId;
    public String skuName;
    public String skuImg;
    public String skuUpc;
    public String skuBasicSpec;
    public String skuWeight;
    public String productFeatures;
    public String promotionType;
    public String transId;
    // 商品数量（调整后），为空表示未调整
    public Integer productCount;
    public int skuNum;
    public int skuAmendNum;
    public int remainderNum;
    public int refundedNum;
    public String refundedWeight;
    public long skuPrice;
    public long skuActivityPrice;
    // 0 不能调整，1 可调整
    public int canAdjust;
    // 0 不能退差，1 可退差
    public int canBackPrice;
    // 0 不能换货，1 可换货
    public int canExchange;
    // 1 组合商品，2 超市商品
    public int combinationFlag;
    public int combinationNum;
    // 1 在售，2 停售
    public Integer saleStatus;
    /**
     * Recursive: both lists hold OrderProductVO, so a product can contain further products.
     */
    public List<OrderProductVO> exchangeSkuList;
    public List<OrderProductVO> orderProductSlaveDetailsResponseList;

    /**
     * Alias getter that returns skuImg unchanged, for code that reads an image URL by this name.
     */
    public String getSkuImageUrl() {
        return skuImg;
    }
}
