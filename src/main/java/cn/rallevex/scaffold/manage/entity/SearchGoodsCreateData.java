package cn.rallevex.scaffold.manage.entity;

import java.io.Serializable;

/**
 * 搜索商品建品：选中的商品
 */
public class SearchGoodsCreateData {

    public static class Goods implements Serializable {
    }
}
