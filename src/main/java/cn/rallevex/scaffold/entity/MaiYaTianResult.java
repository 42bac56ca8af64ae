/*
 * Response wrapper whose result holds a single URL string.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class MaiYaTianResult extends BaseResult {
    public MaiYaTianVO result;
}
