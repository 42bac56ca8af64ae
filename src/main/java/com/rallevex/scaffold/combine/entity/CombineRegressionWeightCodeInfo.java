/*
 * A weight code, the weight picked under it as a string, and an editStatus code.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 称重码信息
 */
public class CombineRegressionWeightCodeInfo {
    public String skuCode;
    public String pickWeight;
    public int editStatus;
}
