/*
 * Local SQLite store for picking progress, shared process-wide as a singleton on the application
 * context. One table holds order-and-SKU operation rows and another holds per-SKU store-flag
 * states. Both tables use an autoincrement id, so reads ordered by id return rows in insertion
 * order. Writes go through toValues, reads through queryGoodsOperation or an inline cursor loop,
 * and counts through DatabaseUtils.queryNumEntries. No uniqueness is enforced on orderId and
 * skuId, so inserting the same pair twice yields two rows, and a later update changes both.
 */
package cn.rallevex.scaffold.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.entity.GoodsOperationT;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;

/**
 * 拣货本地操作库：拣货过程中每个订单每个商品的操作（已拣/缺货、调整数量、挂起、时间）存在 GoodsOperationT，
 * 门店标记（商品维度）存在 StoreFlagOperationT，重新进入拣货页时据此恢复状态。
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "picking_operation.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_GOODS_OPERATION = "GoodsOperationT";
    private static final String TABLE_STORE_FLAG = "StoreFlagOperationT";

    /**
     * The shared instance, created lazily under the class lock in getInstance.
     */
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity for the life of
            // the process.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These columns must match toValues and queryGoodsOperation; changing one means changing
        // all three and raising DB_VERSION, since onCreate does not rerun on existing installs.
        db.execSQL("CREATE TABLE " + TABLE_GOODS_OPERATION + " (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId TEXT, skuId TEXT, "
                + "state INTEGER, adjustSkuCount INTEGER, adjustState INTEGER, suspend INTEGER, timeSpan INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_STORE_FLAG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, skuId TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored operation and flag and recreates empty tables, so any
        // version bump loses in-progress picking state.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOODS_OPERATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORE_FLAG);
        onCreate(db);
    }

    // ------------------------------ GoodsOperationT ------------------------------

    public void insertGoodOperationTInfo(GoodsOperationT operation) {
        // Always adds a new row; it does not look for an existing row with the same orderId and
        // skuId.
        getWritableDatabase().insert(TABLE_GOODS_OPERATION, null, toValues(operation));
    }

    /**
     * 按订单 + 商品更新
     */
    public void updateGoodOperationTInfo(GoodsOperationT operation) {
        // Rewrites all seven columns on every row matching the pair, including orderId and skuId
        // themselves. If no row matches, nothing is written.
        getWritableDatabase().update(TABLE_GOODS_OPERATION, toValues(operation), "orderId = ? AND skuId = ?",
                new String[]{operation.orderId, operation.skuId});
    }

    public List<GoodsOperationT> getGoodsOperationTByOrderIDAndSKUID(String orderId, String skuId) {
        return queryGoodsOperation("orderId = ? AND skuId = ?", new String[]{orderId, skuId});
    }

    public List<GoodsOperationT> getGoodsOperationTBySKUID(String skuId) {
        return queryGoodsOperation("skuId = ?", new String[]{skuId});
    }

    /**
     * Returns a count, not rows. For example, state 1 with SKU S and order O counts only the rows
     * matching all three values; note the parameters come as state, skuId, orderId.
     */
    public long getGoodsOperationTByStateAndSKUIDAndOrderID(int state, String skuId, String orderId) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_GOODS_OPERATION, "state = ? AND skuId = ? AND orderId = ?",
                new String[]{String.valueOf(state), skuId, orderId});
    }

    public long getGoodsOperationTByStateAndOrderID(int state, String orderId) {
        // Counts across every SKU of one order.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_GOODS_OPERATION, "state = ? AND orderId = ?",
                new String[]{String.valueOf(state), orderId});
    }

    public long getGoodsOperationTByStateAndSKUID(int state, String skuId) {
        // Counts across every order that contains the SKU.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_GOODS_OPERATION, "state = ? AND skuId = ?",
                new String[]{String.valueOf(state), skuId});
    }

    public void deleteGoodsOperationTBySKUID(String skuId) {
        // Removes the SKU's operations in every order, not just one.
        getWritableDatabase().delete(TABLE_GOODS_OPERATION, "skuId = ?", new String[]{skuId});
    }

    public void deleteGoodsOperationTAll() {
        // Empties the operation table only; the store-flag table is left as it is.
        getWritableDatabase().delete(TABLE_GOODS_OPERATION, null, null);
    }

    private List<GoodsOperationT> queryGoodsOperation(String selection, String[] args) {
        List<GoodsOperationT> list = new ArrayList<>();
        // A null column list selects all columns, and ordering by id returns operations oldest
        // first. getColumnIndexOrThrow fails loudly on a missing column instead of reading a wrong
        // index.
        Cursor cursor = getReadableDatabase().query(TABLE_GOODS_OPERATION, null, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                GoodsOperationT operation = new GoodsOperationT();
                operation.orderId = cursor.getString(cursor.getColumnIndexOrThrow("orderId"));
                operation.skuId = cursor.getString(cursor.getColumnIndexOrThrow("skuId"));
                operation.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                operation.adjustSkuCount = cursor.getInt(cursor.getColumnIndexOrThrow("adjustSkuCount"));
                operation.adjustState = cursor.getInt(cursor.getColumnIndexOrThrow("adjustState"));
                operation.suspend = cursor.getInt(cursor.getColumnIndexOrThrow("suspend"));
                operation.timeSpan = cursor.getLong(cursor.getColumnIndexOrThrow("timeSpan"));
                list.add(operation);
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Shared by insert and update, so both always write the same column set.
     */
    private static ContentValues toValues(GoodsOperationT operation) {
        ContentValues values = new ContentValues();
        values.put("orderId", operation.orderId);
        values.put("skuId", operation.skuId);
        values.put("state", operation.state);
        values.put("adjustSkuCount", operation.adjustSkuCount);
        values.put("adjustState", operation.adjustState);
        values.put("suspend", operation.suspend);
        values.put("timeSpan", operation.timeSpan);
        return values;
    }

    // ------------------------------ StoreFlagOperationT ------------------------------

    public void insertStoreFlagOperationTInfo(StoreFlagOperationT operation) {
        // Each call appends a row, so repeated flags for one SKU accumulate until
        // deleteStoreFlagOperationTBySKUID removes them.
        ContentValues values = new ContentValues();
        values.put("skuId", operation.skuId);
        values.put("state", operation.state);
        getWritableDatabase().insert(TABLE_STORE_FLAG, null, values);
    }

    public List<StoreFlagOperationT> getStoreFlagOperationTBySKUID(String skuId) {
        List<StoreFlagOperationT> list = new ArrayList<>();
        // Rows come back in insertion order, so the last element of the list is the most recently
        // stored flag.
        Cursor cursor = getReadableDatabase().query(TABLE_STORE_FLAG, null, "skuId = ?", new String[]{skuId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                StoreFlagOperationT operation = new StoreFlagOperationT();
                operation.skuId = cursor.getString(cursor.getColumnIndexOrThrow("skuId"));
                operation.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                list.add(operation);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteStoreFlagOperationTBySKUID(String skuId) {
        getWritableDatabase().delete(TABLE_STORE_FLAG, "skuId = ?", new String[]{skuId});
    }
}
