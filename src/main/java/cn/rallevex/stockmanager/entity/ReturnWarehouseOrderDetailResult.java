/*
 * Response wrapper whose result is one ReturnWarehouseOrderDetailDTO.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class ReturnWarehouseOrderDetailResult extends BaseResult {

    public ReturnWarehouseOrderDetailDTO result;
}
