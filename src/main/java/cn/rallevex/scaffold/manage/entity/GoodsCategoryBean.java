/*
 * Category tree node with a name, a code and a children list that starts empty. The only
 * constructor sets the name and leaves the code null.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryBean {
    public String categoryName;
    public String categoryCode;
    public int hasChildren;
    public boolean isChoose;
    public List<GoodsCategoryBean> children = new ArrayList<>();

    public GoodsCategoryBean(String categoryName) {
        this.categoryName = categoryName;
    }
}
