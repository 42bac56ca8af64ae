/*
 * Product returned for a scanned barcode: its SKU id and name.
 */
package cn.rallevex.scaffold.search.model;

public class MultitaskSearchGoodsInfo {
    public String skuId;
    public String skuName;
}
