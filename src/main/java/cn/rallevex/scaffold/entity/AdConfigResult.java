/*
 * Response wrapper whose result carries the list of advertising switch entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class AdConfigResult extends BaseResult {
    public List<AdConfigInfo> result;
}
