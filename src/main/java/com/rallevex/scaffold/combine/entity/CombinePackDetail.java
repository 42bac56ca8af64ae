/*
 * Packing detail for one order: notes, lack flag, original and picked SKU kinds and counts,
 * delivery timing, the customer contact fields in plain and _encr_ forms, source title and the SKU
 * list.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

/**
 * 打包明细
 */
public class CombinePackDetail {
    public String orderNo;
    public String notes;
    public int lackFlag;
    public int originSkuKind;
    public int originSkuNum;
    public int pickSkuKind;
    public int pickSkuNum;
    public String preDeliveryTime;
    public long remainderTime;
    public String phone;
    public String phone_encr_;
    public String userName;
    public String userName_encr_;
    public SourceTitle sourceTitleDTO;
    public List<CombinePackGoodsInfo> skuDTOList;
}
