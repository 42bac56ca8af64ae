/*
 * Request data for finishing a pick task: task id, Sku list, step count, station, trace id, order
 * ids, mark entries and pick id.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import java.util.ArrayList;

public class FinishPickSkuRequest {
	public String taskId;
	public ArrayList<Sku> skuList;
	public long pickingSteps;
	public String stationNo;
	public String traceId;
	public ArrayList<String> orderIdList;
	public ArrayList<MarkSkuInfoDto2> markSkuList;
	public String pickId;
}
