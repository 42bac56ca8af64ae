package com.rallevex.scaffold.combine.entity;

/**
 * 退差明细
 */
public class CombineRegressionDetail {
}
