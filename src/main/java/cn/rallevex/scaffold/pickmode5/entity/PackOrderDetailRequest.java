/*
 * Request payload naming a combine task and its combine pick task at a station, plus a trace id;
 * public fields only, no logic.
 */
package cn.rallevex.scaffold.pickmode5.entity;

public class PackOrderDetailRequest {
    public String combinePickTaskId;
    public String combineTaskId;
    public int stationId;
    public long traceId;
}
