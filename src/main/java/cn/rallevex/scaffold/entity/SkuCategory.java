/*
 * Serializable category with its skus; skuCount is stored separately from skuList's size.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuCategory implements Serializable {
    public String categoryId;
    public String categoryName;
    public int skuCount;
    public ArrayList<Sku> skuList;
}
