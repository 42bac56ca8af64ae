/*
 * One product row holding a name, refunded and amended counts, and a weight.
 */
package cn.rallevex.scaffold.entity;

public class BackPriceProduct {
    public String skuName;
    public int refundedNum;
    public int skuAmendNum;
    public double weight;
}
