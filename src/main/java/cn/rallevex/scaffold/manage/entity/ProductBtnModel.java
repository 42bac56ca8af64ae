/*
 * An action button on a product row: a label plus a tag that identifies it.
 */
package cn.rallevex.scaffold.manage.entity;

/**
 * 商品行上的一个操作按钮
 */
public class ProductBtnModel {
    public String btnName;
    public int tag;
}
