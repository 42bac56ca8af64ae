/*
 * Response wrapper holding a single product in its result.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class BackPriceProductResult extends BaseResult {
    public BackPriceProduct result;
}
