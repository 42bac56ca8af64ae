/*
 * Response wrapper listing ModifyOrderResult entries in an ArrayList result.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class GetModifyOrderResult extends BaseResult {
    public ArrayList<ModifyOrderResult> result;
}
