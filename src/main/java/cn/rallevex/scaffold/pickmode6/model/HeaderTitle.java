/*
 * Text and background colours arrive as raw strings; nothing in this class parses or checks them.
 */
package cn.rallevex.scaffold.pickmode6.model;

import cn.rallevex.scaffold.entity.SourceTitle;

/**
 * 订单详情头部：渠道、渠道单号、提示文字及其颜色；descCode 为提示类型（30 表示订单状态已变）
 */
public class HeaderTitle {
    public int descCode;
    public String desc;
    public String sOrderId;
    public SourceTitle sourceTitle;
    public String textColor;
    public String backgroundColor;
}
