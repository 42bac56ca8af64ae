/*
 * An event naming the sku row acted on, by category position and position within the category,
 * along with the operation type, order id and sku id. The constructor only copies its arguments
 * into public fields.
 */
package cn.rallevex.scaffold.xcpick.event;

/**
 * 单个订单页对商品的操作（type：0 撤销，1 缺货，2 完成），由订单商品列表发出，订单页据此更新拣货状态
 */
public class XCRealOrderSkuOperationEvent {
    public int skuCategoryPosition;
    public int skuPosition;
    public int type;
    public String orderId;
    public String skuId;

    public XCRealOrderSkuOperationEvent(int skuCategoryPosition, int skuPosition, int type, String orderId, String skuId) {
        this.skuCategoryPosition = skuCategoryPosition;
        this.skuPosition = skuPosition;
        this.type = type;
        this.orderId = orderId;
        this.skuId = skuId;
    }
}
