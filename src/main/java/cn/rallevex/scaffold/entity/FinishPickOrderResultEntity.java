package cn.rallevex.scaffold.entity;

public class FinishPickOrderResultEntity {
    public DeliveryCoalitionResult deliveryCoalitionResult;
    public String failReason;
    public String orderNo;
    public SourceTitle sourceTitleDTO;
}
