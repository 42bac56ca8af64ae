/*
 * Response wrapper whose result is one ScanSkuVO, the data InterflowScanDialog shows.
 */
package cn.rallevex.scaffold.pickmode6.model;

import com.jd.appbase.network.BaseResult;

public class ScanSkuResult extends BaseResult {
    public ScanSkuVO result;
}
