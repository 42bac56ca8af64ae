package cn.rallevex.stockmanager.entity;

public class WarehouseOutStatisticsDTO {

    /*今日完成 数量*/
    public int todayFinishCount;
    /*待二次确认出库 数量*/
    public int waitConfirmCount;

}
