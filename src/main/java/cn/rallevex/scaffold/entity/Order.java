/*
 * Serializable order summary kept in PickOrder.orders. It holds consumer and phone fields with
 * _encr_ twins, notes, invoice, packages, SKU categories and ids, a channel label, and int pick
 * flags.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class Order implements Serializable {
    public String consumerName;
    public String consumerName_encr_;
    public String invoice;
    public int isContainGift;
    public int isPickingOrder;
    public String notes;
    public int orderAmendStatus;
    public String orderId;
    public ArrayList<String> packageList;
    public String phoneNo;
    public String phoneNo_encr_;
    public String pickId;
    public int pickStatus;
    public String platformTypeKeyword;
    /**
     * sOrderId is a long here, while orderId is a string.
     */
    public long sOrderId;
    public ArrayList<SkuCategory> skuCategory;
    public int skuCount;
    public List<String> skuIdList;
    public String skuKind;
    public SourceTitle sourceTitle;
    public String stationName;
    public int yn;
    public String isFirstOrder;
    public int pickFinishState;
}
