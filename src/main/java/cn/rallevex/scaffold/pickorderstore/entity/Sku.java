/*
 * Plain data holder with two identifier fields, three independent count fields and an integer
 * lackFlag, none validated.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

/**
 * 拣货完成时上报的一条商品：应拣数、实拣数、是否缺货
 */
public class Sku {
    public String skuId;
    public String sku;
    public int skuCount;
    public int realcount;
    public int count;
    public int lackFlag;
}
