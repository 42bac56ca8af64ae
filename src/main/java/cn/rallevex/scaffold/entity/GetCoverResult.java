/*
 * Response wrapper delivering one GetCoverEntity that describes a launch image.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class GetCoverResult extends BaseResult {
    public GetCoverEntity result;
}
