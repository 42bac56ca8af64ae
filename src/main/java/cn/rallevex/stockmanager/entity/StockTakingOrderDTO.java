package cn.rallevex.stockmanager.entity;

/**
 * 描    述：盘仓订单
 */
public class StockTakingOrderDTO {
    /**
     * 盘仓单id
     */
    public long stockTakingId;
    /**
     * 盘仓状态
     */
    public int status;
    /**
     * 是否被驳回
     */
    public int isReject;
    /**
     * 任务sku种数
     */
    public int stockQtyKind;
    /**
     * 任务sku总数
     */
    public int stockQtyCount;
    /**
     * 盈亏sku种数
     */
    public int totalDifferentKind;
    /**
     * 盈亏sku总数
     */
    public int totalDifferentCount;
    /**
     * 盘仓商品的类目
     */
    public String categorysStr;
    /**
     * 操作人
     */
    public String operator;
    /**
     * 盘仓单操作倒计时
     */
    public int remainingTime;
    /**
     * 最后一次操作时间
     */
    public String updateTime;

    /**     * 是否被锁定     */
    public int lockStatus;
}
