/*
 * One entry of GrabOrderSkuBatchRequest; orderIds is held as a single String.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

public class GrabBatch {
	public String skuId;
	public int skuCount;
	public String orderIds;
	public int rows;
}
