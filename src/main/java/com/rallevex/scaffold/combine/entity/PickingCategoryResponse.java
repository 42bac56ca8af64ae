/*
 * Response whose nested result holds the category list used for picking, each category with its
 * own SKUs.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class PickingCategoryResponse extends BaseResult {
    public PickingCategoryResult result;

    public static class PickingCategoryResult {
        public ArrayList<PickingCategoryInfo> categoryList;
    }
}
