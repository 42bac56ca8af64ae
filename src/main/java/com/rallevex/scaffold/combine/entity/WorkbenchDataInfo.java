/*
 * Workbench payload with a list of tabs and a list of WorkbenchData counts.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 工作台数据
 */
public class WorkbenchDataInfo {
    public List<WorkbenchTab> tabList;
    public List<WorkbenchData> numList;
}
