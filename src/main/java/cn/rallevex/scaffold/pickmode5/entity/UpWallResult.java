/*
 * Response wrapper whose result is an UpWallVO holding one merge task id.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import com.jd.appbase.network.BaseResult;

public class UpWallResult extends BaseResult {
    public UpWallVO result;
}
