/*
 * Response wrapper listing CombineGoodsRegressionInfo entries in result.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class CombineGoodsRegressionInfoResult extends BaseResult {
    public List<CombineGoodsRegressionInfo> result;
}
