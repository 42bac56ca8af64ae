package cn.rallevex.scaffold.search.model;

public class MultitaskSearchGoodsInfo {
    public String skuId;
}
