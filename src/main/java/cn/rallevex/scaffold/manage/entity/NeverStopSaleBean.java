/*
 * Response to setting permanent stop-sale, carrying the updated products both as a public field
 * and through getResult.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 设置永久停售的结果：更新后的商品
 */
public class NeverStopSaleBean extends BaseResult {
    public List<ProductInfoVO> result;

    public List<ProductInfoVO> getResult() {
        return result;
    }
}
