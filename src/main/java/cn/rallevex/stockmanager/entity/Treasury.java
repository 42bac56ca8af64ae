package cn.rallevex.stockmanager.entity;

/**
 * 门店（库房）
 */
public class Treasury {

    public long warehouseId;
    public String warehouseCode;
    public String warehouseName;
    public int status;
}
