/*
 * One batch of waiting orders plus a separate totalCount, which is stored as given and not taken
 * from the list size.
 */
package cn.rallevex.scaffold.pickmode6.model;

import java.util.ArrayList;

public class WaitingOrderCombineVO {
    public ArrayList<WaitingCombineOrder> resultList;
    public int totalCount;
}
