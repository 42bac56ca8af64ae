package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * Durations here are in seconds.
 */
public class PickedOrderSummary {
	
	public int pickedOrderAmount;// 已拣商品数量
	public int timeoutOrderAmount;// 超时订单数
	public int badjudgeOrderAmount;// 不合理订单数
	public List<PickedOrders> curWeekPickedOrderList;// 本周拣货量
	public List<PickedOrders> curMonthPickedOrderList;// 本月拣货量
	/**
	 * A long of seconds, while pickedAvgSecond below is an int.
	 */
	public long pickedAvgTime;// 平均拣货时长 单位秒
	public int pickedAvgSecond;// hold住本周平均拣货时长，根据秒显示  单位秒
	/**
	 * Total page count of the orders that did not meet the conditions.
	 */
	public int pageSize;// 不满足条件的总页数
	public List<PickedOrders> curDayPickedOrderList;
}
