/*
 * Data holder pairing a SKU id with its integer isMark flag.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

public class MarkSkuInfoDto2 {
    public int isMark;
    public String skuId;
}
