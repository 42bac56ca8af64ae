/*
 * Pairs a sku id with an integer state value.
 */
package cn.rallevex.scaffold.entity;

public class StoreFlagOperationT {
    public String skuId;
    public int state;
}
