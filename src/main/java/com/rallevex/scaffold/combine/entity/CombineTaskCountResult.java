/*
 * Response wrapper carrying one CombineTaskCount in result.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 合单待拣货、待合流、待打包数量
 */
public class CombineTaskCountResult extends BaseResult {
    public CombineTaskCount result;
}
