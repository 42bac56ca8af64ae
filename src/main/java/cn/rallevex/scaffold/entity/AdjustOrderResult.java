/*
 * Response wrapper carrying a list of AdjustOrder entries in its result.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class AdjustOrderResult extends BaseResult {
    public ArrayList<AdjustOrder> result;
}
