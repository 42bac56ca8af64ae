/*
 * Public fields for one product entry, plus an isCheck selection flag that starts false.
 */
package cn.rallevex.stockmanager.news;

public class ProductMessageVO {

    public String skuName;
    public String departmentNo;
    public long skuId;
    public String skuImg;
    public String upc;
    public int stockQty;
    public int usableQty;
    public boolean isCheck = false;
}
