/*
 * Holds one public name string and nothing else.
 */
package cn.rallevex.scaffold.entity;

/**
 * 订单标签
 */
public class Tag {
    public String name;
}
