/*
 * Serializable holder for a category's selected flag and goods count, read and written through
 * plain getters and setters. The flag defaults to false and the count to zero.
 */
package cn.rallevex.scaffold.manage.entity;

import java.io.Serializable;

public class BatchManageSelectCategory implements Serializable {
    private boolean isSelect;//选中状态
    private int totalCount;//商品数量

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
