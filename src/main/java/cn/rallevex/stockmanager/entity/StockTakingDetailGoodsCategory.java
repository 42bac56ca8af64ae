/*
 * Groups the stock-taking products of one category under its name, together with the category's
 * SKU count and kind totals; it can be Java-serialized.
 */
package cn.rallevex.stockmanager.entity;

import java.io.Serializable;
import java.util.List;

public class StockTakingDetailGoodsCategory implements Serializable {

    public int categoryCount;//品类sku总和
    public int categoryKind; //品类总
    public String categoryStr;//品类名称
    public List<StockTakingDetailGoodsListInfo> productList;


}
