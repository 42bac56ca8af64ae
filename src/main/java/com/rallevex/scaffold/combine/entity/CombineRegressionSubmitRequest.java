/*
 * Submits the calculated details for one station, reusing CombineRegressionDetail.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 退差提交请求：提交预计算后的退差明细
 */
public class CombineRegressionSubmitRequest {
    public long stationId;
    public List<CombineRegressionDetail> backDetails;
}
