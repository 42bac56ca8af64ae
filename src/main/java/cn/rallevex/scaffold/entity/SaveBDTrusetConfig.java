/*
 * Request that saves a managed store's configuration: the template store, service and insurance
 * fees, channel points and the store id.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * Both ids are longs here while BDTrusteeshipConfigure.stationId is a String, so loaded values
 * need converting before they are saved.
 */
public class SaveBDTrusetConfig {

    /**
     * 模版门店id
     */
    public long templateStationId;


    /**
     * 服务费
     */
    public double serviceDeductPoint;

    /**
     * 保价费
     */
    public double insuranceDeductPoint;

    /**
     * 渠道扣点
     */
    public List<BDNewAddChannelInfo> channelPoints;

    /**
     * 代运营店铺id
     */
    public long stationId;
}
