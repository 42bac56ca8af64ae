/*
 * Plain holder; channelDTO lists StationChannelDTO entries, and IssueProductRequest carries a
 * same-named channelPrice field.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 建品时门店的渠道与标价方式
 */
public class CreateSkuInitInfo {
    public List<StationChannelDTO> channelDTO;
    // 1 一口价，其它 分渠道标价
    public int channelPrice;
}
