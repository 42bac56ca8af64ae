/*
 * Serializable request that sets one channel's listing status, where 0 lists and 1 delists.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;

public class GoodsSaleStatusSetChannelRequest implements Serializable {
    public int saleStatus;//上下架状态 0-上架，1-下架
    public int channelCode;
}
