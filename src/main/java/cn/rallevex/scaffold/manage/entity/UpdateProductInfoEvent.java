/*
 * Event posted after a single or batch setting so the product list can update. The constructor
 * fills type, position and list, while productInfoVO is left for the caller to set.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 单个商品或批量设置后更新列表；currentPosi 为空时整体刷新
 */
public class UpdateProductInfoEvent {
    // 0 按 skuId 合并售卖状态，其它替换 currentPosi 处的商品
    public int type;
    public Integer currentPosi;
    public List<ProductInfoVO> productInfoList;
    public ProductInfoVO productInfoVO;

    public UpdateProductInfoEvent(int type, Integer currentPosi, List<ProductInfoVO> productInfoList) {
        this.type = type;
        this.currentPosi = currentPosi;
        this.productInfoList = productInfoList;
    }
}
