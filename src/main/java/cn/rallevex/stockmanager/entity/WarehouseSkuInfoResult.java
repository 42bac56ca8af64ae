/*
 * Response wrapper whose result is the detail record for one warehouse SKU.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class WarehouseSkuInfoResult extends BaseResult {

    public WarehouseSkuInfoVO result;

}
