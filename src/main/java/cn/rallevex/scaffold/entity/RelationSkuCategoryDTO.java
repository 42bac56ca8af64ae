/*
 * Serializable, so it can be put into an Intent or Bundle; level one and level two each keep a
 * code and a name.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;

/**
 * 商品的前台类目（两级）
 */
public class RelationSkuCategoryDTO implements Serializable {
    public String ztFrontCategoryCode;
    public String ztFrontCategoryName;
    public String ztFrontCategoryCodeLevel2;
    public String ztFrontCategoryNameLevel2;
}
