/*
 * Data holder for one packing order: old and new order ids, delivery and gift flags, its
 * BundingOrderSku lines and the pick task id.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import java.util.ArrayList;

public class BundingOrder {
	public String orderId;
	//新订单号
	public String sOrderId;
	
    public int firstOrderFlag;	//首单标签：0非首单、1首单
    
	//1-3公里，4-7公里.9-20公里，0.准时达， 2.211
	public int fixedArrive;
	//明日达标识：0为非明日达 1为明日达
    public int morrowArriveTag;
	public boolean isGiftPromotion;
 
	/**
	 * Nothing here keeps skuCount equal to skuList's size.
	 */
	public int skuCount;
	public ArrayList<BundingOrderSku> skuList;
    public long persistTime; // 分拣包持久化时间，用于排序：持久化时间越小越靠后,这个字段不从后台返回
	public String pickId;//打包台分拣任务id，必传

}
