/*
 * Response wrapper carrying one CombinePackDetail in result.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

public class CombinePackDetailResult extends BaseResult {
    public CombinePackDetail result;
}
