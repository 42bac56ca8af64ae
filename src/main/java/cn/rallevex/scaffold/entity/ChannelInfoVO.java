/*
 * Plain filter option; OrderCondition lists these in channelInfoDTOS as selectable order channels.
 */
package cn.rallevex.scaffold.entity;

/**
 * 门店的订单渠道
 */
public class ChannelInfoVO {
    public int channelCode;
    public String channelName;
}
