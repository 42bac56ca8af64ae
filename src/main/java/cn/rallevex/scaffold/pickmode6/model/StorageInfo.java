/*
 * One storage area of an order, with its status, display colours as raw strings, picker contact
 * and the skus held there.
 */
package cn.rallevex.scaffold.pickmode6.model;

import java.util.ArrayList;

public class StorageInfo {
    public String backgroundColor;
    public String phoneNo;
    public String pickerName;
    public String storageName;
    public ArrayList<StorageSku> storageSkuList;
    public int storageStatus;
    public String storageStatusName;
    public String textColor;
}
