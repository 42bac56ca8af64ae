/*
 * Plain holder nested in FinishPickOrderResultEntity, with an int code and a list of order ids.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 拣货完成时的合并配送结果：code 2 表示订单已并入合并配送，orderInfoSet 为被合并的订单
 */
public class DeliveryCoalitionResult {
    public int code;
    public List<DeliveryCoalitionInfoOrder> orderInfoSet;
}
