/*
 * Plain store record for a new store: supply-side id, store number, name, numeric type, owner's
 * bound phone, address text, area name and area id.
 */
package cn.rallevex.scaffold.entity;

/**
 * Not observable, unlike BDStoreInfo, so changes here send no data-binding notifications.
 */
public class BDNewStoreInfo {

    /**
     * 供给侧id
     **/
    public String ztStationId;


    /**
     * 门店id
     **/
    public String outStationNo;

    /**
     * 店铺名字
     **/
    public String stationName;


    /**
     * 店铺类型
     **/
    public int stationType;


    /**
     * 当前店铺负责人绑定的手机号
     **/
    public String tel;

    /**
     * 地址
     **/
    public String address;


    /**
     * 地址名字
     **/
    public String area;

    /**
     * 地址Id
     **/
    public long areaId;
}
