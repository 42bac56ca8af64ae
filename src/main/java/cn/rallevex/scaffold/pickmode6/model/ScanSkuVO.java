/*
 * Scan result: the order the scanned sku belongs to and that order's storage skus with their
 * merged and required counts.
 */
package cn.rallevex.scaffold.pickmode6.model;

import java.util.ArrayList;

public class ScanSkuVO {
    public long orderId;
    public ArrayList<StorageSku> storageSkuList;
}
