/*
 * Response wrapper carrying one CombineDetailInfo in result.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

public class CombineDetailInfoResponse extends BaseResult {
    public CombineDetailInfo result;
}
