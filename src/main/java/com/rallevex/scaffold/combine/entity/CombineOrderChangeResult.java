/*
 * Response wrapper listing the changed SKUs of an order.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class CombineOrderChangeResult extends BaseResult {
    public List<CombineOrderChangeInfo> result;
}
