package cn.rallevex.stockmanager.rkinstorage.entity;

/**
 * Plain Gson target for one inbound task; it is not Parcelable, so it cannot go into a Bundle as
 * it stands.
 */
public class WarehouseInVO {
    // 入库任务id
    public long warehouseInId;
    // 库房code
    public String warehouseCode;
    // 库房名称
    public String warehouseName;
    // 预计到货时间
    public String bespeakTime;
    // 供货商名称
    public String supplierName;
    // 关联单号
    public long warehouseOutId;
    // 调拨单号
    public String allocationCode;
    // 关联箱码
    public String jdBoxCode;
    // 预约范围
    public int bespeakRange;
    // 预约类型名称
    public String billTypeName;
    // 预约类型
    public int billType;
    // SKU数量
    public int skuNum;
    // 总数量
    public long totalQty;
    // 已提交数量
    public long realInCount;
    // 实收数量
    public long factTotalQty;
    // 预约单状态
    public int status;
    // 预约单状态名称
    public String statusName;
    // 设置状态
    public boolean setFlag;
}
