/*
 * Response wrapper whose result is a list of GrabedOrder entries.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;
import com.jd.appbase.network.BaseResult;

public class GrabedOrderResult extends BaseResult {
    public ArrayList<GrabedOrder> result;
}
