/*
 * Request data holding GrabBatch entries with a station number and trace id.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import java.util.ArrayList;

public class GrabOrderSkuBatchRequest {
	public ArrayList<GrabBatch> grabBatchs;
	public String stationNo;
	public String traceId;
}
