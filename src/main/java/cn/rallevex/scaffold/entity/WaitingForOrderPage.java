/*
 * resultList is one page; totalPage counts pages, not items.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 一页待抢/待拣订单（拼单维度）及总页数
 */
public class WaitingForOrderPage {
    public List<WaitingForOrder> resultList;
    public int totalPage;
}
