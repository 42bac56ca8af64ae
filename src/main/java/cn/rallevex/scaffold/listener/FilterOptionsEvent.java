/*
 * Event holder whose four filter values are all set by its one constructor.
 */
package cn.rallevex.scaffold.listener;

/**
 * 筛选条件：是否超时、渠道、商品分类、团点
 */
public class FilterOptionsEvent {
    public int isTimeOut;
    /**
     * channelIds, skuCategoryIds and groupSiteIds are each a single string holding the chosen ids,
     * not a list.
     */
    public String channelIds;
    public String skuCategoryIds;
    public String groupSiteIds;

    public FilterOptionsEvent(int isTimeOut, String channelIds, String skuCategoryIds, String groupSiteIds) {
        this.isTimeOut = isTimeOut;
        this.channelIds = channelIds;
        this.skuCategoryIds = skuCategoryIds;
        this.groupSiteIds = groupSiteIds;
    }
}
