/*
 * Summarizes unfinished and finished counts for SKUs and orders, and lists the individual
 * ReplenishmentOrderInfo orders.
 */
package cn.rallevex.stockmanager.entity;

import java.util.List;

public class ReplenishmentOrder {

    public int unFinishSku;
    public int unFinishSkuCount;
    public int hasFinishSku;
    public int hasFinishSkuCount;
    public int unFinish;
    public int hasFinish;
    public List<ReplenishmentOrderInfo> orderList;

}
