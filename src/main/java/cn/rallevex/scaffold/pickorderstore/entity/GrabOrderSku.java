/*
 * Serializable data holder for one SKU in a grabbed order: id, name, price as text, count, flags,
 * promotion type, user id and slaveList.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabOrderSku implements Serializable {
    public String promotionType;
    public int skuCount;
    public int skuFlag;
    public String skuId;
    public String skuName;
    public String skuPrice;
    public ArrayList<String> slaveList;
    public String userId;
}
