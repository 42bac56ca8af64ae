/*
 * One workbench to-do item: a code, a display name and a count.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 工作台数据项
 */
public class WorkbenchData {
    public String code;
    public String name;
    public int num;
}
