/*
 * Each public print method wraps its layout in a PrintContent and hands it to print, which owns
 * the connection, the shared BluetoothUtils buffer and the result. The buffer is cleared before
 * every job and again after a failed build, so a half-built job never reaches the next one. Order
 * prints share the text, qty and nonNull helpers and end with optional signatures. toPrintArea
 * fits each signature into a fixed black-and-white area before BluetoothByteTools turns it into
 * dots.
 */
package cn.rallevex.stockmanager.print;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import cn.lanlatra.printlibrary.BluetoothByteTools;
import cn.lanlatra.printlibrary.BluetoothUtils;
import cn.rallevex.stockmanager.allocate.AllocationBillProductVO;
import cn.rallevex.stockmanager.allocate.AllocationBillVO;
import cn.rallevex.stockmanager.listener.PrintStateListener;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.utils.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * 蓝牙打印工具：入库/出库单、调拨单、商品条码标签。
 * 连接打印机后在工作线程上拼好打印指令一次发送，结果（1 成功，0 失败）在主线程回调。
 */
public class BluetoothPrintUtils {

	/** 签名图片打印区域（与 BluetoothByteTools.newDraw2PxPoint 的点阵一致） */
	private static final int SIGN_WIDTH = 300;
	private static final int SIGN_HEIGHT = 96;

	private static BluetoothPrintUtils instance;

	/**
	 * Bound to the main looper so listener callbacks can touch views, whatever thread the connect
	 * callback runs on.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static BluetoothPrintUtils getIns() {
		// Double-checked creation: the lock is taken only while no instance exists yet.
		if (instance == null) {
			synchronized (BluetoothPrintUtils.class) {
				if (instance == null) {
					instance = new BluetoothPrintUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 打印入库单（warehouseInProductVOList）或返厂出库单（warehouseOutProductVOList），附配送员、门店签名
	 */
	public void printRkOrder(final RkOrder rkOrder, final Bitmap deliveryBitmap, final Bitmap stationBitmap, boolean isReprint, final PrintStateListener listener) {
		print(new PrintContent() {
			@Override
			public void build(BluetoothUtils utils) throws IOException {
				// An order counts as a return only when it has an out list and no in list. With
				// both lists present, it prints as a stock-in order.
				boolean isOut = rkOrder.warehouseOutProductVOList != null && rkOrder.warehouseInProductVOList == null;
				utils.printText(isOut ? "返厂出库单" : "入库单", BluetoothUtils.FontSize.BIG, BluetoothUtils.Gravity.CENTER, true);
				utils.newLine(2);
				text(utils, "单号：" + (isOut ? rkOrder.warehouseOutId : rkOrder.warehouseInId));
				text(utils, "门店：" + nonNull(rkOrder.warehouseName));
				if (rkOrder.supplierName != null) {
					text(utils, "供应商：" + rkOrder.supplierName);
				}
				utils.printLine();
				List<RkOrderInSku> skuList = isOut ? rkOrder.warehouseOutProductVOList : rkOrder.warehouseInProductVOList;
				if (skuList != null) {
					for (RkOrderInSku sku : skuList) {
						text(utils, nonNull(sku.skuName));
						long due = isOut ? sku.dueOutQty : sku.dueInQty;
						long fact = isOut ? sku.factOutQty : sku.factInQty;
						text(utils, nonNull(sku.upc) + (isOut ? "  应出：" : "  应收：") + qty(sku.skuType, due)
								+ (isOut ? "  实出：" : "  实收：") + qty(sku.skuType, fact));
					}
				}
				utils.printLine();
				// The totals print as stored on the order, not summed from the rows above.
				text(utils, (isOut ? "应出总数：" : "应收总数：") + rkOrder.totalQty + (isOut ? "  实出总数：" : "  实收总数：") + rkOrder.factTotalQty);
				signatures(utils, deliveryBitmap, stationBitmap);
			}
		}, listener);
	}

	/**
	 * 打印调拨单，附配送员、门店签名
	 */
	public void printAllocateOrder(final AllocationBillVO allocationBillVO, final Bitmap deliveryBitmap, final Bitmap stationBitmap, boolean isReprint, final PrintStateListener listener) {
		print(new PrintContent() {
			@Override
			public void build(BluetoothUtils utils) throws IOException {
				utils.printText("调拨单", BluetoothUtils.FontSize.BIG, BluetoothUtils.Gravity.CENTER, true);
				utils.newLine(2);
				text(utils, "单号：" + nonNull(allocationBillVO.code));
				text(utils, "调出：" + nonNull(allocationBillVO.outWarehouseName));
				text(utils, "调入：" + nonNull(allocationBillVO.inWarehouseName));
				utils.printLine();
				if (allocationBillVO.products != null) {
					for (AllocationBillProductVO product : allocationBillVO.products) {
						text(utils, nonNull(product.skuName));
						text(utils, nonNull(product.upc) + "  应调：" + qty(product.skuType, product.needQty)
								+ "  实调：" + qty(product.skuType, product.factQty));
					}
				}
				utils.printLine();
				text(utils, "应调总数：" + allocationBillVO.totalNeedQty + "  实调总数：" + allocationBillVO.factTotalQty);
				signatures(utils, deliveryBitmap, stationBitmap);
			}
		}, listener);
	}

	/**
	 * 商品条码标签：商品名 + 条码
	 */
	public void sendLabel(final String code, final String skuName, final PrintStateListener listener) {
		print(new PrintContent() {
			@Override
			public void build(BluetoothUtils utils) throws IOException {
				utils.printText(nonNull(skuName), BluetoothUtils.FontSize.SMALL, BluetoothUtils.Gravity.CENTER, false);
				utils.newLine(1);
				// There is no printEnd here, unlike sendReceiptLabel, so the paper is not cut
				// after this label.
				utils.printCode(code);
				utils.newLine(1);
			}
		}, listener);
	}

	/**
	 * 小票纸上的商品条码：商品名 + 条码，末尾切纸
	 */
	public void sendReceiptLabel(final String code, final String skuName, final PrintStateListener listener) {
		print(new PrintContent() {
			@Override
			public void build(BluetoothUtils utils) throws IOException {
				utils.printText(nonNull(skuName), BluetoothUtils.FontSize.MID, BluetoothUtils.Gravity.CENTER, true);
				utils.newLine(1);
				utils.printCode(code);
				utils.newLine(2);
				utils.printEnd();
			}
		}, listener);
	}

	/**
	 * 缩放图片到指定宽高
	 */
	public Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		// A null bitmap yields null. Otherwise each axis scales on its own; for example, 200x100
		// to 100x100 gives factors 0.5 and 1.0, so the aspect ratio can change.
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private interface PrintContent {
		void build(BluetoothUtils utils) throws IOException;
	}

	private void print(final PrintContent content, final PrintStateListener listener) {
		final BluetoothUtils utils = BluetoothUtils.getInstance();
		BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
			@Override
			public void onSuccess() {
				int state = 0;
				try {
					// Clears leftover commands from the shared buffer before this job's header and
					// content are added.
					utils.clearPrintArrayData();
					utils.initPrint_end();
					content.build(utils);
					utils.newLine(3);
					// A positive count from print() means success. Zero or less, or any exception
					// while building, reports 0.
					state = utils.print() > 0 ? 1 : 0;
				} catch (Exception e) {
					LogUtils.e("BluetoothPrintUtils", "" + e.getMessage());
					// Drops the partial job so the next print does not send it.
					utils.clearPrintArrayData();
				}
				callback(listener, state);
			}

			@Override
			public void onFail(int type) {
				// A failed connection reports 0 without building anything.
				callback(listener, 0);
			}
		});
	}

	private void callback(final PrintStateListener listener, final int state) {
		// A null listener means the caller does not want the result, so nothing is posted.
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.stateListener(state);
			}
		});
	}

	private void signatures(BluetoothUtils utils, Bitmap deliveryBitmap, Bitmap stationBitmap) throws IOException {
		// Each signature is optional; a null bitmap skips its heading as well.
		if (deliveryBitmap != null) {
			utils.newLine(1);
			text(utils, "配送员签字：");
			utils.printBitmap(BluetoothByteTools.newDraw2PxPoint(toPrintArea(deliveryBitmap)));
		}
		if (stationBitmap != null) {
			utils.newLine(1);
			text(utils, "门店签字：");
			utils.printBitmap(BluetoothByteTools.newDraw2PxPoint(toPrintArea(stationBitmap)));
		}
	}

	/**
	 * 签名缩放到打印区域：深色笔迹为打印点（非 0），其余为 0 不打印
	 */
	private Bitmap toPrintArea(Bitmap bitmap) {
		// Uniform scale that fits inside the area: a 600x400 signature gives min(0.5, 0.24) =
		// 0.24, so 144x96.
		float scale = Math.min((float) SIGN_WIDTH / bitmap.getWidth(), (float) SIGN_HEIGHT / bitmap.getHeight());
		// The clamps keep both sizes between 1 and the area despite float rounding, since
		// createScaledBitmap rejects a zero width or height.
		int w = Math.max(1, Math.min(SIGN_WIDTH, (int) (bitmap.getWidth() * scale)));
		int h = Math.max(1, Math.min(SIGN_HEIGHT, (int) (bitmap.getHeight() * scale)));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		// Always full size and fully transparent at first, so everything outside the scaled
		// signature stays unprinted and newDraw2PxPoint always gets 300x96.
		Bitmap area = Bitmap.createBitmap(SIGN_WIDTH, SIGN_HEIGHT, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = scaled.getPixel(x, y);
				// Weighted brightness from 0 to 255. Pure blue (0,0,255) gives 255*114/1000 = 29,
				// dark enough to print, while white gives 255.
				int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				// Only mostly opaque, dark pixels become dots, so a transparent background and
				// light strokes are left blank.
				if (Color.alpha(c) > 127 && gray < 128) {
					area.setPixel(x, y, Color.BLACK);
				}
			}
		}
		return area;
	}

	private static void text(BluetoothUtils utils, String text) throws IOException {
		// Every body line is small and left-aligned, and ends with its own line break.
		utils.printText(text, BluetoothUtils.FontSize.SMALL, BluetoothUtils.Gravity.LEFT, false);
		utils.newLine(1);
	}

	private static String qty(int skuType, long qty) {
		// Quantities with skuType 1 go through Arith.div1000; every other type prints the raw
		// count.
		return skuType == 1 ? Arith.div1000(String.valueOf(qty)) : String.valueOf(qty);
	}

	private static String nonNull(String s) {
		// Avoids printing the word null, which string concatenation would produce for a missing
		// field.
		return s == null ? "" : s;
	}
}
