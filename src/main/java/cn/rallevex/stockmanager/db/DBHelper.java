/*
 * Shared SQLite helper built on ORMLite that stores receiving operation records, allocation
 * records and a list of SKUs waiting to be printed. Each table has a DAO field. The matching
 * get...Dao method fills that field on first use, and close clears it, so every public method
 * first checks its field for null. Query and write methods catch and print failures, so callers
 * get null, false, zero or no effect instead of an exception. Callers reach the helper through
 * getInstance, which needs the application object to already exist.
 */
package cn.rallevex.stockmanager.db;

import android.database.sqlite.SQLiteDatabase;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.stockmanager.allocate.AllocationRecords;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuBaseInfoVO;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * DAOs created lazily, one per table; each is null until first use and again after close.
	 */
	private Dao<OperationRecords, Integer> myDao;
	private Dao<AllocationRecords, Integer> allocationDao;
	private Dao<SkuBaseInfoVO, Integer> printSkuDao;
	
	/**
	 * Table names used in the raw delete statements. They must equal the names the entity classes
	 * map to, because the SQL is built by joining strings.
	 */
	public static final String TABLE_OPERATION_RECORDS = "OperationRecords";	//收货作业表
	public static final String TABLE_ALLOCATION_RECORDS = "AllocationRecords";	//调拨作业表
	public static final String TABLE_TO_PRINT_SKU = "ToPrintSku";	//待打印商品列表
	
	/**
	 * Schema version passed to the open helper; onUpgrade is empty, so raising this number leaves
	 * existing tables as they are.
	 */
	private static final int VERSION = 1;

	public static final String DB_NAME = "hbs.db";

	/**
	 * Where the database lives: the app's databases folder, which the helper resolves from DB_NAME.
	 */
	public static final String DATABASEPATH = "/data/data/cn.rallevex.scaffold/databases/" + DB_NAME;

	private static DBHelper mInstance;

	/**
	 * Builds the helper on the first call; because the method is synchronized, concurrent callers
	 * all receive the same single instance.
	 */
	public static synchronized DBHelper getInstance() {
		if (mInstance == null) {
			synchronized (DBHelper.class) {
				if (mInstance == null) {
					mInstance = new DBHelper();
				}
			}
		}
		return mInstance;
	}

	private DBHelper() {
		// Takes the application context from SSApplication, so that object must be set up before
		// the first getInstance call; the null argument selects the default cursor factory.
		super(SSApplication.getInstance().getApplicationContext(), DB_NAME, null, VERSION);
	}

	/**
	 * Clears the cached DAOs after closing, so later calls fetch new ones through getDao instead
	 * of reusing the old ones.
	 */
	@Override
	public void close() {
		super.close();
		myDao = null;
		allocationDao = null;
		printSkuDao = null;
	}

	/**
	 * Inserts the row, or updates the stored row with the same id if one exists; a null argument
	 * is ignored.
	 */
	public void createOrUpdateToPrintSkuVO(SkuBaseInfoVO vo){
		if (vo == null) {
			return;
		}
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}
			printSkuDao.createOrUpdate(vo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllOperationRecords() {
		try {
			if (myDao == null) {
				myDao = getOperationRecordsDao();
			}
			// Removes every row of the operation table in one raw statement, whatever order it
			// belongs to.
			myDao.executeRawNoArgs("delete from " + TABLE_OPERATION_RECORDS);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllToPrintSkuVO() {
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}
			printSkuDao.executeRawNoArgs("delete from " + TABLE_TO_PRINT_SKU);
			// Releases any iterator left open by earlier calls on this DAO.
			printSkuDao.closeLastIterator();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteOperationRecordByOrderId(String orderId) {
		if (myDao == null) {
			myDao = getOperationRecordsDao();
		}
		// The order id is bound to the placeholder rather than joined into the SQL text.
		String query = "delete from " + TABLE_OPERATION_RECORDS + " where " + OperationRecords.ORDER_ID_C + " = ?";
		try {
			myDao.executeRaw(query, orderId);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteToPrintSkuVO(SkuBaseInfoVO vo){
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}
			
			// ORMLite deletes by the entity's id, so vo must carry the id of a stored row.
			printSkuDao.delete(vo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<AllocationRecords> getAllAllocationOperationRecords() {
		try {
			if (allocationDao == null) {
				allocationDao = getAllocationRecordsDao();
			}
			List<AllocationRecords> all = allocationDao.queryForAll();
			return all;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the query failed, so callers must handle null.
		return null;
	}
	
	public List<SkuBaseInfoVO> getAllToPrintSkuVO(){
		List<SkuBaseInfoVO> list = null;
		
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}
			QueryBuilder<SkuBaseInfoVO, Integer> qb = printSkuDao.queryBuilder();
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public Dao<AllocationRecords, Integer> getAllocationRecordsDao() {
		if (allocationDao == null) {
			try {
				allocationDao = getDao(AllocationRecords.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return allocationDao;
	}
	
	/**
	 * Returns rows where all four columns equal the given values, or null when the query fails.
	 * Unlike the order-only and SKU-only queries, this one catches every exception, not just
	 * SQLException.
	 */
	public List<OperationRecords> getOperationRecordsByOrderIDAndSkuId(String orderId, String skuId, String groupId, String promotionType) {
		if (myDao == null) {
			myDao = getOperationRecordsDao();
		}
		List<OperationRecords> list = null;
		try {
			QueryBuilder<OperationRecords, Integer> qb = myDao.queryBuilder();
			Where<OperationRecords, Integer> where = qb.where();
			where.eq(OperationRecords.ORDER_ID_C, orderId).and().eq(OperationRecords.SKU_ID_C, skuId).and().eq(OperationRecords.GROUP_ID_C, groupId).and().eq(OperationRecords.PROMOTION_TYPE_C, promotionType);
			// 返回List<T> 结果
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Two-column match on order and SKU, which ignores group and promotion type.
	 */
	public List<OperationRecords> getOperationRecordsByOrderIDAndSkuId(String orderId, String skuId) {
		if (myDao == null) {
			myDao = getOperationRecordsDao();
		}
		List<OperationRecords> list = null;
		try {
			QueryBuilder<OperationRecords, Integer> qb = myDao.queryBuilder();
			Where<OperationRecords, Integer> where = qb.where();
			where.eq(OperationRecords.ORDER_ID_C, orderId).and().eq(OperationRecords.SKU_ID_C, skuId);
			// 返回List<T> 结果
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<OperationRecords> getOperationRecordsByOrderId(String orderId) {
		if (myDao == null) {
			myDao = getOperationRecordsDao();
		}
		List<OperationRecords> list = null;
		try {
			QueryBuilder<OperationRecords, Integer> qb = myDao.queryBuilder();
			Where<OperationRecords, Integer> where = qb.where();
			where.eq(OperationRecords.ORDER_ID_C, orderId);
			// 返回List<T> 结果
			list = qb.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		// Null only after a SQLException; runtime exceptions from the query reach the caller.
		return list;
	}

	public List<OperationRecords> getOperationRecordsBySkuId(String skuId) {
		if (myDao == null) {
			myDao = getOperationRecordsDao();
		}
		List<OperationRecords> list = null;
		try {
			QueryBuilder<OperationRecords, Integer> qb = myDao.queryBuilder();
			Where<OperationRecords, Integer> where = qb.where();
			where.eq(OperationRecords.SKU_ID_C, skuId);
			// 返回List<T> 结果
			list = qb.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<OperationRecords> getOperationRecordsBySkuIdAndGroupId(String skuId, String groupId, String promotionType) {
		if (myDao == null) {
			myDao = getOperationRecordsDao();
		}
		List<OperationRecords> list = null;
		try {
			QueryBuilder<OperationRecords, Integer> qb = myDao.queryBuilder();
			Where<OperationRecords, Integer> where = qb.where();
			where.eq(OperationRecords.SKU_ID_C, skuId).and().eq(OperationRecords.GROUP_ID_C, groupId).and().eq(OperationRecords.PROMOTION_TYPE_C, promotionType);
			// 返回List<T> 结果
			list = qb.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public Dao<OperationRecords, Integer> getOperationRecordsDao() {
		if (myDao == null) {
			try {
				myDao = getDao(OperationRecords.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return myDao;
	}
	
	public Dao<SkuBaseInfoVO, Integer> getPrintSkuDao(){
		if (printSkuDao == null) {
			try {
				printSkuDao = getDao(SkuBaseInfoVO.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return printSkuDao;
	}
	
	/**
	 * Sums realInCount over all records of the order; for example, rows with 3 and 5 give 8.
	 * Returns 0 when the order has no records or the query failed.
	 */
	public int getSkuCountByOrderId(String orderId) {
		int totalCount = 0;
		List<OperationRecords> list = getOperationRecordsByOrderId(orderId);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				OperationRecords op = list.get(i);
				totalCount += op.realInCount;
			}
		}
		return totalCount;
	}

	public void insertOperationRecords(OperationRecords operation) {
		if (operation == null) {
			return;
		}
		try {
			if (myDao == null) {
				myDao = getOperationRecordsDao();
			}
			myDao.create(operation);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches on skuId only, so a record for the same SKU under any order counts as existing;
	 * operation must not be null, because its skuId is read.
	 */
	public boolean isExists(OperationRecords operation) {
		if (myDao == null) {
			myDao = getOperationRecordsDao();
		}

		List<OperationRecords> existOperations = null;
		try {
			QueryBuilder<OperationRecords, Integer> builder = myDao.queryBuilder();
			Where<OperationRecords, Integer> where = builder.where();
			where.eq(OperationRecords.SKU_ID_C, operation.skuId);
			existOperations = builder.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		// True only when the query succeeded and found at least one row.
		return existOperations != null && existOperations.size() != 0;
	}
	
	/**
	 * Same check for allocation records, again keyed only on skuId.
	 */
	public boolean isExists(AllocationRecords operation) {
		if (allocationDao == null) {
			allocationDao = getAllocationRecordsDao();
		}

		List<AllocationRecords> existOperations = null;
		try {
			QueryBuilder<AllocationRecords, Integer> builder = allocationDao.queryBuilder();
			Where<AllocationRecords, Integer> where = builder.where();
			where.eq(OperationRecords.SKU_ID_C, operation.skuId);
			existOperations = builder.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return existOperations != null && existOperations.size() != 0;
	}

	/**
	 * 检查该订单下所有商品的状态，只要有 skuState 不为 1 的就返回 false，否则（包括没有记录时）返回 true
	 * 
	 * @param orderId
	 * @return
	 */
	public boolean isRkOrderInStoreOk(String orderId) {
		boolean skuStateOk = true;
		List<OperationRecords> list = getOperationRecordsByOrderId(orderId);
		if (list != null) {
			for (OperationRecords operation : list) {
				if (operation.skuState != 1) {
					skuStateOk = false;
					break;
				}
			}
		}
		return skuStateOk;
	}

	/**
	 * Runs once, when the database file is first created, and creates the tables for
	 * OperationRecords and SkuBaseInfoVO.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		try {
			TableUtils.createTable(source, OperationRecords.class);
			TableUtils.createTable(source, SkuBaseInfoVO.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {

	}

	/**
	 * ORMLite updates the row whose id equals operation.id, so the object should come from a query
	 * or an earlier create.
	 */
	public void updateOperationRecords(OperationRecords operation) {
		if (operation == null) {
			return;
		}
		try {
			if (myDao == null) {
				myDao = getOperationRecordsDao();
			}
			myDao.update(operation);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
