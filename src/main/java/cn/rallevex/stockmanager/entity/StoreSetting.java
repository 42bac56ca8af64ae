package cn.rallevex.stockmanager.entity;

/**
 * An unset state is kept apart from a real 0 by defaulting the flags to -1.
 */
public class StoreSetting {

    /***门店Id     */
    public long stationId;
    /**
     * 站点外部编号
     */
    public String outStationNo;

    public String stationName;

    /**
     * 站点营业状态 ：- 1未设置, 0营业, 1休息
     */
    public int stationStatus = -1;

    /***是否开启自动接单   0开启  1关闭    -1：未设置       */
    public int autoReceiveOrder = -1;

}
