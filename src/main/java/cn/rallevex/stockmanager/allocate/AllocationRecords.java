/*
 * ORMLite-mapped row of the AllocationRecords table holding a state and real quantity per user,
 * allocation and SKU; the string constants match the column names of four fields for use in
 * queries.
 */
package cn.rallevex.stockmanager.allocate;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AllocationRecords")
public class AllocationRecords {

	public static final String UPC="upc";
	public static final String SKUID="skuId";
	public static final String STATE="state";
	public static final String ALLOCTIONID="allocationId";

	/**
	 * Assigned by the database on insert, so a new object reads 0 until it is created.
	 */
	@DatabaseField(generatedId=true)
	public int id;
	@DatabaseField
	public int state = 0;
	@DatabaseField
	public String userPin;
	@DatabaseField
	public long allocationId;
	@DatabaseField
	public String allocationCode;
	/**
	 * UPC
	 */
	@DatabaseField
	public String upc;
	@DatabaseField
	public long skuId;
	
	/**
	 * Stored as text, not as a number.
	 */
	@DatabaseField
	public String realQty;

	@DatabaseField
	public String warehouseId;



}
