/*
 * Response wrapper whose result is a single guide URL string.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class GuideUrlResult extends BaseResult {
    public String result;
}
