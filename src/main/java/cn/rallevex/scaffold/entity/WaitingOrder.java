/*
 * Serializable waiting order card data. The amount fields (goodsAmount, grapAmount, lackAmount,
 * pickedAmount, totalAmount, skuAmount) and typeNum are strings, while the flags and counts are
 * ints, so any arithmetic needs parsing first. Writing a WaitingOrder also writes its GrabOrderSku
 * items and its SourceTitle, so they must be Serializable as well.
 */
package cn.rallevex.scaffold.entity;

import cn.rallevex.scaffold.pickorderstore.entity.GrabOrderSku;
import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class WaitingOrder implements Serializable {
    public int count;
    public int firstOrderFlag;
    public int fixedArrive;
    public String goodsAmount;
    public String grapAmount;
    public int groupFlag;
    public String groupSiteName;
    public boolean isGiftPromotion;
    public boolean isSelected;
    public String lackAmount;
    public int morrowArriveTag;
    public String note;
    public int orderFinishFlag;
    public String orderId;
    public int orderLackFlag;
    public String orderNo;
    public String orderNos;
    public String phone;
    public String pickDeadlineTime;
    public String pickedAmount;
    public String pickingAreaName;
    public String preDeliveryTime;
    public int remainderTime;
    public ArrayList<String> skuCategories;
    public ArrayList<GrabOrderSku> skuList;
    public int skuPickFlag;
    public SourceTitle sourceTitle;
    public ArrayList<String> tags;
    public String taskId;
    public String totalAmount;
    public String skuAmount;
    public String typeNum;
}
