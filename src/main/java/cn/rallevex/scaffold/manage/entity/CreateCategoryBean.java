/*
 * Category tree node with level, status and codes. children starts as an empty list, so a node
 * built here has no null children list unless it is overwritten.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.ArrayList;

public class CreateCategoryBean {
    public int level;
    public int status;
    public String name;
    public String code;
    public String parentCode;
    public ArrayList<CreateCategoryBean> children = new ArrayList<>();
    public boolean isClicked;// item 是否被点击
    public String ztBackCategoryCodeLevel3;// 中台三级分类code
    public String ztBackCategoryNameLevel3;// 中台三级分类 name
    public int syncStatus;
}
