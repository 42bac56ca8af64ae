/*
 * Response wrapper whose result is an ArrayList of code/value config entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class OrgGlobalConfigResult extends BaseResult {
    public ArrayList<OrgGlobalConfig> result;
}
