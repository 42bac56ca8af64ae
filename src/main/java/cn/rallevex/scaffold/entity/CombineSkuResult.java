/*
 * Response wrapper whose result is an ArrayList of CombineSku rows.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class CombineSkuResult extends BaseResult {
    public ArrayList<CombineSku> result;
}
