/*
 * Holds the preferences name and the numeric failure types that BluetoothUtils passes to onFail;
 * codes 104 and 106 to 111 are raised there.
 */
package cn.lanlatra.printlibrary;

public class BuletoothConstant {
    public final static String BLUETOOTH_SHAREPREFERENT_NAME = "bluetooth_sharepreference";
    final public static int ERROR_TYPE_RESTART_PRINTER_1 = 101;
    final public static int ERROR_TYPE_RESTART_PRINTER_2 = 102;
    final public static int ERROR_TYPE_RESTART_PRINTER_3 = 103;
    final public static int ERROR_TYPE_RESTART_PRINTER_4 = 104;
    final public static int ERROR_TYPE_RESTART_PRINTER_5 = 105;
    final public static int ERROR_TYPE_RESTART_PRINTER_6 = 106;
    final public static int ERROR_TYPE_RESTART_PRINTER_7 = 107;
    final public static int ERROR_TYPE_RESTART_PRINTER_8 = 108;
    final public static int ERROR_TYPE_RESTART_PRINTER_9 = 109;
    /**
     * 110 is reported when no device is bonded or chosen, and 111 when the adapter is missing or
     * disabled.
     */
    final public static int ERROR_TYPE_PLEASE_CONNECCT_BULETOOTH = 110;
    final public static int ERROR_TYPE_PLEASE_OPEN_BULETOOTH = 111;
}
