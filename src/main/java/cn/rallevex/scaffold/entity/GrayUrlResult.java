/*
 * Response wrapper delivering a GrayUrlInfo that holds the server's URL gray list.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class GrayUrlResult extends BaseResult {
    public GrayUrlInfo result;
}
