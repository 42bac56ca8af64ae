/*
 * Plain holder; isSelected stays false until set.
 */
package cn.rallevex.scaffold.order.model;

/**
 * 搜索类型下拉中的一项：名称、值、是否选中
 */
public class SearchOrderTypeBean {
    public String typeName;
    public String typeValue;
    public boolean isSelected;
}
