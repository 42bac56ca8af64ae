/*
 * Plain holder; isSelected stays false until set.
 */
package cn.rallevex.scaffold.order.model;

/**
 * 订单查询时间选项
 */
public class SearchOrderTimeBean {
    public String timeName;
    public boolean isSelected;
}
