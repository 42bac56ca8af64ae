package cn.rallevex.scaffold.entity;

public class ModifyRequestEntity {
    public boolean isModifySkuNumber;
    public boolean isOutStock;
    public String prt;
    public String skuCount;
    public String skuId;
    public String skuJdPrice;
    public String skuName;
    public String slaveSkuIds;
    public long yztSkuId;
}
