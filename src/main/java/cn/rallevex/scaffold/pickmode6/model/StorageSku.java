/*
 * One sku in a storage area; slaveSkuList nests further StorageSku entries of the same type, which
 * ConfluenceGiftAdapter shows as gifts with their merged and required counts.
 */
package cn.rallevex.scaffold.pickmode6.model;

import java.util.List;
public class StorageSku {
    public int combinationNum;
    public String imgUrl;
    public int originSkuNum;
    public String promotionType;
    public int skuCombineNum;
    public int skuCombineStatus;
    public String skuId;
    public String skuName;
    public int storageStatus;
    public String upc;
    public String yztSkuId;
    public int lackProduct;
    public List<StorageSku> slaveSkuList;
}
