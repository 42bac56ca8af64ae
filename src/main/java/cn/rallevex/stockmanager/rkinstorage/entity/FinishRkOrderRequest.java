/*
 * Request body that closes an order: the in and out order ids, two signature image references, the
 * warehouse id, and the in and out product lines as FinishRkOrderSku lists.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import java.util.List;

public class FinishRkOrderRequest {
    /**
     * warehouseInId : 100020
     * warehouseOutId : 1
     * deliverySignUrl : file1.jpg
     * stationSignUrl : file2.jpg
     * warehouseId : 101
     */

    public String warehouseInId;
    public String warehouseOutId;
    public String deliverySignUrl;
    public String stationSignUrl;
    public long warehouseId;

    public List<FinishRkOrderSku> warehouseInProductVOList;


    public List<FinishRkOrderSku> warehouseOutProductVOList;

}
