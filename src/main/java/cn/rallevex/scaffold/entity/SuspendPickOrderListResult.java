/*
 * BaseResult response whose result is the suspended pick order list.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;
import com.jd.appbase.network.BaseResult;

public class SuspendPickOrderListResult extends BaseResult {
    public ArrayList<SuspendPickOrder> result;
}
