/*
 * One picking category: its name, total and picked SKU counts, a finished flag and its SKUs.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.ArrayList;

/**
 * 拣货分类
 */
public class PickingCategoryInfo {
    public String categoryName;
    public int skuNum;
    public int realNum;
    public boolean finishedFlag;
    public ArrayList<SkuInfo> skuList;
}
