/*
 * Data for a merge-order request: a station, the order ids to merge, a trace id, a source and a
 * check flag.
 */
package cn.rallevex.scaffold.xcpick.entity;

import java.util.List;

/**
 * 香橙合单：stationId 传门店编号 stationNo
 */
public class XCMergeOrderRequest {
    public String stationId;
    public List<String> orderIdList;
    public long traceId;
    public int source;
    public boolean checkFlag;
}
