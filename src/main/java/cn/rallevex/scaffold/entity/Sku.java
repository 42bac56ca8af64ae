/*
 * Serializable, so a Sku and the nested lists it reaches are written by Java serialization; every
 * element reached must be Serializable too, or writing throws NotSerializableException.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拣货单中的一个商品：应拣/实拣数量、状态、所属订单、换货与组合品信息
 */
public class Sku implements Serializable {
    public int backedCount;
    public int backedWeight;
    public ArrayList<BagInfo> bagInfoList;
    public String basicSpec;
    public int canAdjust;
    public int canBackPrice;
    public int canBackPriceSignFinish;
    public int canExchange;
    public int combinationNum;
    public int erpSaleStatus;
    public String erpSkuId;
    /**
     * Exchange options are Sku objects themselves, so serialization walks this nested list as
     * well.
     */
    public ArrayList<Sku> exchangeSkuList;
    public int giftSkuCount;
    public String goodsId;
    public String goodsOrOutSkuId;
    public String iconUrl;
    public boolean isClosed;
    public boolean isGiftPromotion;
    public int isMark;
    public boolean isShow;
    public boolean isShowHintView;
    public int lackProduct;
    public int lines;
    public ArrayList<String> masterSkuIds;
    public int moreSpecFlag;
    public int noStandardProductBackPrice;
    public ArrayList<OrderBoughtAmount> orderBoughtList;
    public int originalCanExchange;
    public String originalPrice;
    public int originalSkuCount;
    /**
     * Boxed Integer, so an absent value stays null rather than zero; unboxing it into an int then
     * throws NullPointerException.
     */
    public Integer pickingAreaStockCount;
    public String promotionType;
    public int realcount;
    public int remainderNum;
    /**
     * Boxed like pickingAreaStockCount; check for null before reading it as an int.
     */
    public Integer saleStatus;
    public int skuCount;
    public String skuId;
    public String skuName;
    public String skuPrice;
    public int skuRealNum;
    public long skuWeight;
    /**
     * Another nested Sku list, serialized along with its parent.
     */
    public ArrayList<Sku> slaveSkuList;
    public int state;
    public String stockQty;
    public String storageName;
    public String storeAreaId;
    /**
     * Boxed Integer as well, so it can be null when absent.
     */
    public Integer storeStockCount;
    public String unit;
    public String upcCode;
    public ArrayList<String> upcList;
    public long yztSkuId;

    /**
     * The only getter besides the public fields; other code reads fields directly.
     */
    public String getIconUrl() {
        return iconUrl;
    }
    /**
     * A separate field from skuRealNum above; the two hold distinct values.
     */
    public int skuRealCount;
}
