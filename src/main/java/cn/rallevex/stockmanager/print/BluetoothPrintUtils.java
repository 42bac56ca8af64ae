package cn.rallevex.stockmanager.print;

/**
 * 蓝牙打印工具
 */
public class BluetoothPrintUtils {

	private static BluetoothPrintUtils instance;

	/**
	 * Lazy singleton with double-checked locking, so creation happens only once under the class
	 * lock.
	 */
	public static BluetoothPrintUtils getIns() {
		if (instance == null) {
			synchronized (BluetoothPrintUtils.class) {
				if (instance == null) {
					instance = new BluetoothPrintUtils();
				}
			}
		}
		return instance;
	}

}
