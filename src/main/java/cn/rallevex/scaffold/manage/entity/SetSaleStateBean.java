/*
 * Response to setting channel sale status, carrying the updated products through the field or
 * getResult.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 设置渠道售卖状态的结果：更新后的商品
 */
public class SetSaleStateBean extends BaseResult {
    public List<ProductInfoVO> result;

    public List<ProductInfoVO> getResult() {
        return result;
    }
}
