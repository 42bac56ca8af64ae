/*
 * Response wrapper whose result reuses the CreateSkuInitInfo type.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class AuditChannelPriceResult extends BaseResult {
    public CreateSkuInitInfo result;
}
