/*
 * BaseResult response whose result field holds the VersionInfo.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class VersionResult extends BaseResult {
    public VersionInfo result;
}
