/*
 * Stock message settings: a SKU level list plus four integer values.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

public class StockMsgSetVO {

    public List<SkuLevelVO> skuLevelList;

    public int skuLevel;

    public int safeStock;

    public int negativeStock;

    public int zeroStock;
}
