package cn.rallevex.scaffold.pickbyorder.entity;

import cn.rallevex.scaffold.entity.SourceTitle;
public class PickOrderInfo {
    public String orderId;
    public long orderNo;
    public String pickId;
    public int skuAmount;
    public String skuKind;
    public SourceTitle sourceTitleDTO;
}
