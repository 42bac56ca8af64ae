/*
 * Response wrapper listing the bound accounts as BindingAccountContentResult entries in an
 * ArrayList.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class GetBindingAccountInfoResult extends BaseResult {
    public ArrayList<BindingAccountContentResult> result;
}
