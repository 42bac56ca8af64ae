package com.rallevex.scaffold.combine.entity;

/**
 * 退差提交请求
 */
public class CombineRegressionSubmitRequest {
    public long stationId;
}
