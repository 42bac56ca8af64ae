/*
 * Plain per-order result of finishing a pick: order number, order ids, channel label, failReason,
 * and any merged-delivery outcome.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class FinishPickOrderResultEntity {
    public DeliveryCoalitionResult deliveryCoalitionResult;
    public String failReason;
    public String orderNo;
    public ArrayList<String> orderIds;
    public SourceTitle sourceTitleDTO;
}
