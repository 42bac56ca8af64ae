/*
 * Holds the out-of-stock query filters, which OutStockActivity fills from its search box and
 * checked filter lists.
 */
package cn.rallevex.stockmanager.news;

import java.util.List;

public class GetStockWarningRequest {
    public long stationId;
    public String departmentNo;
    public String category2;
    public List<String> category1List;
    public String sku;
    public List<Integer> type;
    public List<Integer> skuLevelList;
}
