/*
 * Serializable holder pairing a SKU code with an int isOpen flag; OrderBoughtAmount lists these.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
public class GoodsCodeInfo implements Serializable {
    public int isOpen;
    public String skuCode;
}
