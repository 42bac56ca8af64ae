/*
 * One groupage waiting entry with its order ids, categories, tags and per-order channel sources;
 * isSelected is a plain boolean that defaults to false.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class WaitingForOrder {
    public int firstOrderFlag;
    public int goodsAmount;
    public String groupageOrderId;
    public boolean isSelected;
    public ArrayList<String> orderIdList;
    public long persistTime;
    public String pickDeadlineTime;
    public ArrayList<String> skuCategories;
    public ArrayList<WaitingForOrder.ChannelSource> sourceList;
    public ArrayList<String> tags;
    public String totalAmount;

    /**
     * One source per order: its small order number and channel title.
     */
    public static class ChannelSource {
        public String orderSmallNo;
        public SourceTitle sourceTitle;
    }
}
