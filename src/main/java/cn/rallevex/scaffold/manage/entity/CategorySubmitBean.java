/*
 * Serializable category choice whose children field points to a single next-level choice, forming
 * a chain rather than a tree.
 */
package cn.rallevex.scaffold.manage.entity;

import java.io.Serializable;

public class CategorySubmitBean implements Serializable {
    // 分类id
    public String code;
    public String name;

    // 中台三级分类id
    public String ztBackCategoryCodeLevel3;
    // 中台三级分类name
    public String ztBackCategoryNameLevel3;

    public CategorySubmitBean children;
}
