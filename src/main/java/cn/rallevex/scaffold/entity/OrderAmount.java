package cn.rallevex.scaffold.entity;

public class OrderAmount {
    public String bundingOrderAmount;
    public String orderAmount;
    public String packAmount;
    public String suspendAmount;
    public String waitDispatchCount;
    public String waitPickCount;
    public String waitRecheckCount;
    public String waitTransferCount;
}
