/*
 * Response wrapper listing pre-calculated CombineRegressionDetail entries.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class CombineRegressionDetailResult extends BaseResult {
    public List<CombineRegressionDetail> result;
}
