/*
 * Request data carrying a station number, a trace id and a list of SKU ids.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import java.util.List;

public class CancelMarkSkuRequest {
	public String stationNo;
	public String traceId;
	public List<String> skuIdList;
}
