/*
 * Callback to which a goods list hands the clicked row's view and its goods item.
 */
package cn.rallevex.scaffold.manage;

import android.view.View;

import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;

/**
 * 搜索商品列表行点击
 */
public interface SearchCreateGoodsAdapterListener {
    void onGoodsCreateClicked(View view, SearchGoodsCreateData.Goods goods);
}
