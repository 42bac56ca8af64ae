/*
 * Serializable pick task payload shared by three response wrappers. It holds memo tips, orders
 * with their ids and per-task order number info, SKU categories and count, task ids, channel
 * label, type and a tip. orderNosInfo implements Serializable as well, which Java serialization of
 * the outer object requires of each non-transient field.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PickOrder implements Serializable {
    public ArrayList<PickingTip> memoList;
    public int noPaperStation;
    public ArrayList<String> orderIdList;
    public ArrayList<PickOrder.orderNosInfo> orderNosInfoList;
    public ArrayList<Order> orders;
    public long persistTime;
    public String pickId;
    public String pickTaskId;
    public ArrayList<String> pickTaskIdList;
    public ArrayList<SkuCategory> skuCategorys;
    public int skuCount;
    public SourceTitle sourceTitle;
    public int type;

    public String userAdjustOrderTip;
    public static class orderNosInfo implements Serializable {
        public String pickTaskId;
        public String combineTaskId;
        public String orderNos;
        public int skuCount;
        public SourceTitle sourceTitle;
    }
}
