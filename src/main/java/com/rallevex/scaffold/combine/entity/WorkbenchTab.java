/*
 * One workbench tab: its name, a type code and a total count.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 工作台tab
 */
public class WorkbenchTab {
    public String tabName;
    public int tabType;
    public int totalNum;
}
