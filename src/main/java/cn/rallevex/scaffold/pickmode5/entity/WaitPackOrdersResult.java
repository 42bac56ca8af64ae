/*
 * Response wrapper whose result is the list of GridNumInfo orders waiting to be packed.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import java.util.ArrayList;
import com.jd.appbase.network.BaseResult;

public class WaitPackOrdersResult extends BaseResult {
    public ArrayList<GridNumInfo> result;
}
