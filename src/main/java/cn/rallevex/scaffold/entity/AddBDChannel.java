/*
 * Request body that pairs one store id with the list of channel configurations to add to that
 * store.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

public class AddBDChannel {
    /**
     * 配置信息
     */
    public List<BDNewAddChannelInfo> stationChannels;

    /**
     * 门店id
     */
    public long stationId;
}
