/*
 * Plain query body for one SKU across orderIds; its boxed counts stay null unless set.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import java.util.ArrayList;

public class CombineSkuRequest {
    public Integer modifySkuCount;
    public List<String> orderIds;
    public Integer orderSkuCount;
    public String skuId;
}
