/*
 * Both title and value are strings, so the value is shown as given.
 */
package cn.rallevex.scaffold.entity;

/**
 * 数据看板中的一项指标：名称与数值
 */
public class ZbInfo {
    public String title;
    public String value;
}
