/*
 * Order list with its count and a long primaryKey; it extends BaseResult even though it is nested.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class WaitingOrdersResult extends BaseResult {
    public int orderCount;
    public long primaryKey;
    public ArrayList<WaitingOrder> waitingOrderList;
}
