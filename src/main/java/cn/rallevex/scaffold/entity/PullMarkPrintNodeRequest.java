/*
 * Request body naming the station, order, source and ticket count.
 */
package cn.rallevex.scaffold.entity;

/**
 * 拉取商品对应 marker 打印内容
 */
public class PullMarkPrintNodeRequest {
    public Integer stationId;
    public String orderId;
    public int source;
    public int ticketNum;
}
