package cn.rallevex.stockmanager.entity;

import java.io.Serializable;
import java.util.List;

public class StockTakingDetailResult implements Serializable {
    // 盘仓单号
    public String stockTakingId;
    // 状态 24：待盘仓处理 25：待采购执行 104：待复核 29：完成 62：待查找基准岗 102：待查找盈亏岗 103：待分拣打包盘亏 63:待查找分拣岗 64：待查找打包岗 39:已取消
    public int status;
    // 任务SKU总数
    public int stockQtyCount;
    // 盘仓类目
    public String categorysStr;
    // 任务SKU种数
    public int stockQtyKind;
    // 盈亏SKU种数
    public int totalDifferentKind;
    // 盈亏SKU总数
    public int totalDifferentCount;
    // 操作人
    public String operator;
    // 最后一次操作时间
    public String updateTime;
    /**
     * Products grouped by category, and it is null rather than empty when the payload omits the
     * list.
     */
    public List<StockTakingDetailGoodsCategory> productCategoryList;


}
