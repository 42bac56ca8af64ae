/*
 * Response after switching offline price sync on or off, returning the store base price in fen as
 * a string.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 接收/屏蔽线下价格后的门店价
 */
public class GoodsShieldReceivePriceResult extends BaseResult {
    public PriceInfo result;

    public static class PriceInfo {
        // 单位分
        public String priceBase;
    }
}
