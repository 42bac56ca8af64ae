/*
 * Holds an allocation order submission: ids, status, warehouse, both signature URLs and
 * per-product received lines.
 */
package cn.rallevex.stockmanager.allocate;

import java.util.List;

public class AllocationSubmitRequest {
    public long allocationId;
    public String allocationCode;
    public int status;
    public long warehouseId;
    public String stationSignUrl;
    public String deliverySignUrl;
    public List<AllocationSubmitSkuInfo> products;
}
