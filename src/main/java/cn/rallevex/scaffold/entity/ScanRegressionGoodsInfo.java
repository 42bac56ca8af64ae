/*
 * Response shape with its own integer code; it does not extend BaseResult.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class ScanRegressionGoodsInfo {
    public int code;
    public ScanRegressionGoods result;
}
