/*
 * ORMLite-mapped row of the operation table, one per SKU entry within an order. The column-name
 * constants equal the field names, which ORMLite uses as default column names, so DBHelper's
 * queries on them hit these columns.
 */
package cn.rallevex.stockmanager.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DBHelper.TABLE_OPERATION_RECORDS)
public class OperationRecords {

	public static final String ORDER_ID_C = "orderId";

	public static final String SKU_ID_C = "skuId";
	public static final String GROUP_ID_C = "groupId";
	public static final String PROMOTION_TYPE_C = "promotionType";
	public static final String SKU_STATE_C = "skuState";

	/**
	 * Assigned by the database on insert; update and delete find the row by this value.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String orderId;

	@DatabaseField
	public String skuId;
	/**
	 * DBHelper treats 1 as finished; new records start at 0.
	 */
	@DatabaseField
	public int skuState = 0;

	@DatabaseField
	public int realInCount;
	@DatabaseField
	public String userPin;
	@DatabaseField
	public String storeId;

	@DatabaseField
	public String groupId;

	@DatabaseField
	public String promotionType;
	@DatabaseField
	public String batchInfo;

}
