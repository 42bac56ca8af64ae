/*
 * Request body naming orders by one id or a list, plus org code, pick id, keyword and categories.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import java.util.ArrayList;

public class ReviewOrderAdjustRequest {
    public int netType;
    public String orderId;
    public List<String> orderIdList;
    public String orgCode;
    public String pickId;
    public String platformTypeKeyword;
    public ArrayList<SkuCategory> skuCategory;
}
