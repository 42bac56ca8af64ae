/*
 * Shows gift goods in a pack detail with the same rows, behaviour and data handling as
 * CombinePackExchangeGoodsAdapter, adding only a setter named for gifts.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;

import com.rallevex.scaffold.combine.entity.CombinePackGoodsInfo;

import java.util.List;

/**
 * 打包明细中的赠送商品列表，行的展示与换货商品相同
 */
public class CombinePackGiftGoodsAdapter extends CombinePackExchangeGoodsAdapter {

    public CombinePackGiftGoodsAdapter(Context context, String orderId, List<CombinePackGoodsInfo> data) {
        super(context, orderId, data);
    }

    /**
     * Delegates to the parent's setter, so gift goods end up in the same stored list that the
     * exchange adapter uses.
     */
    public void setGiftGoodsList(List<CombinePackGoodsInfo> giftGoodsList) {
        setExchangeGoodsList(giftGoodsList);
    }
}
