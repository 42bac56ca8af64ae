/*
 * Response whose result lists the component SKUs of a combination product, next to the inherited
 * code and msg.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.CombineSku;
import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 组合商品明细
 */
public class CombinationGoodsResult extends BaseResult {
    public List<CombineSku> result;
}
