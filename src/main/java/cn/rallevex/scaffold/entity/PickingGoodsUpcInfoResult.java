/*
 * Response wrapper whose result is one PickingGoodsUpcInfo record.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class PickingGoodsUpcInfoResult extends BaseResult {
    public PickingGoodsUpcInfo result;
}
