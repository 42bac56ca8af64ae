/*
 * Plain filter option; OrderCondition lists these in its categoryDTOs field for the order filter.
 */
package cn.rallevex.scaffold.entity;

/**
 * 商品分类（筛选条件）：分类编号、名称
 */
public class Categorie {
    public String skuCategoryId;
    public String skuCategoryName;
}
