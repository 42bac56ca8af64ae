/*
 * One order waiting to be combined, with progress as finished against total sku count, a stock-out
 * flag and its storage areas; sOrderId is a long here, while other types hold it as a String.
 */
package cn.rallevex.scaffold.pickmode6.model;

import cn.rallevex.scaffold.entity.SourceTitle;
import java.util.ArrayList;

public class WaitingCombineOrder {
    public long orderId;
    public long persistTime;
    public long sOrderId;
    public int skuCombineFinishCount;
    public SourceTitle sourceTitle;
    public boolean stockOut;
    public ArrayList<StorageInfo> storageInfoList;
    public int totalSkuCount;
}
