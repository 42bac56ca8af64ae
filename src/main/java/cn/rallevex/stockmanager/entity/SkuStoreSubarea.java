/*
 * A named store subarea with a code and an isSelected flag.
 */
package cn.rallevex.stockmanager.entity;

public class SkuStoreSubarea {

    public String name;
    public String code;
    public boolean isSelected;

}
