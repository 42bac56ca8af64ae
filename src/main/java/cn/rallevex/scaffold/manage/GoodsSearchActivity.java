package cn.rallevex.scaffold.manage;

import android.content.Intent;

import cn.rallevex.stockmanager.activity.GoodsQueryListActivity;

/**
 * 商品搜索：按传入的关键字（extra "keyword"）查询门店商品列表
 */
public class GoodsSearchActivity extends GoodsQueryListActivity {

    @Override
    protected void handleIntent(Intent intent) {
        if (intent.hasExtra("keyword")) {
            // Copies keyword into searchUpc before the parent reads the intent, so the parent
            // searches with the keyword.
            intent.putExtra("searchUpc", intent.getStringExtra("keyword"));
        }
        super.handleIntent(intent);
    }
}
