package cn.rallevex.scaffold.entity;

public class AdjustOrder {
    public String orderNo;
    public String skuInfoList;
}
