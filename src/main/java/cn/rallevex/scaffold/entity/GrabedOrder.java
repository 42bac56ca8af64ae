/*
 * Plain holder of a list of grabbed order ids and an int goods amount.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class GrabedOrder {
    public ArrayList<String> orderIdList;
    public int goodsAmount;
}
