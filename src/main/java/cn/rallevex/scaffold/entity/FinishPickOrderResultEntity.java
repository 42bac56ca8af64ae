package cn.rallevex.scaffold.entity;

public class FinishPickOrderResultEntity {
    public Object deliveryCoalitionResult;
    public String failReason;
    public String orderNo;
    public Object sourceTitleDTO;
}
