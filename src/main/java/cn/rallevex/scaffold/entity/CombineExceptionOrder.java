/*
 * Plain row holder for one order list entry. Channel, status tags and picking areas all reuse
 * SourceTitle, and the counts are plain ints.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 门店数据中的一个订单：渠道、订单号、状态标签、拣货区域、总拣货时长（毫秒）与商品种数/件数
 */
public class CombineExceptionOrder {
    public String orderId;
    public String orderNo;
    public SourceTitle orderChannel;
    public List<SourceTitle> statusMsgList;
    public List<SourceTitle> pickingArea;
    public long pickTotalTime;
    public int categoryCount;
    public int skuCount;
}
