/*
 * Header details for one order being picked: its ids, channel, notes, SKU kind and amount as
 * strings, the phone in plain and _encr_ forms, the backType and showRealStatus codes, source
 * title and packages.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.io.Serializable;
import java.util.List;

/**
 * 拣货中订单
 */
public class PickingTitleDetail implements Serializable {
    public String orderId;
    public String orderNo;
    public String pickTaskId;
    public long channelId;
    public String notes;
    public String skuKind;
    public String skuAmount;
    public String phone;
    public String phone_encr_;
    public int backType;
    public int showRealStatus;
    public SourceTitle sourceTitleDTO;
    public List<String> packageList;
}
