/*
 * Prints to a Bluetooth printer through the BluetoothUtils singleton. Each public method first
 * connects asynchronously. On success it clears and initialises the print buffer, appends lines,
 * ends the job and sends it with print(). Results go back through the caller's listener, and
 * connection failures are passed through with their original type.
 */
package cn.rallevex.scaffold.printer;

import cn.lanlatra.printlibrary.BluetoothUtils;
import cn.lanlatra.printlibrary.BuletoothConstant;

import com.jd.appbase.utils.LogUtils;

import java.io.IOException;

/**
 * 蓝牙打印机打印：连接打印机后把打印内容拼成指令一次发送
 */
public class BluetoothPrinterManager {

    private static BluetoothPrinterManager instance;

    /**
     * Lazily creates one shared instance; synchronized so two threads cannot create two.
     */
    public static synchronized BluetoothPrinterManager getInstance() {
        if (instance == null) {
            instance = new BluetoothPrinterManager();
        }
        return instance;
    }

    /**
     * 打印订单/包裹/任务明细内容
     */
    public void printOrderListContent(final PrintContentResponse response, final BluetoothUtils.BluetoothConnectListener listener) {
        final BluetoothUtils utils = BluetoothUtils.getInstance();
        // All buffer work happens in the connect callback, so nothing is written before the
        // printer is connected.
        BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
            @Override
            public void onSuccess() {
                try {
                    // Clears leftovers from an earlier job before initialising, so only this job's
                    // lines are sent.
                    utils.clearPrintArrayData();
                    utils.initPrint_end();
                    // With a null response or null result, only the init and end commands are
                    // sent.
                    if (response != null && response.result != null) {
                        for (PrintContentResponse.PrintContent line : response.result) {
                            appendLine(utils, line);
                        }
                    }
                    utils.printEnd();
                    // A print() result above zero counts as success; zero or a negative value is
                    // reported as ERROR_TYPE_RESTART_PRINTER_6.
                    if (utils.print() > 0) {
                        listener.onSuccess();
                    } else {
                        listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_6);
                    }
                } catch (IOException e) {
                    LogUtils.e("BluetoothPrinterManager", e.getMessage());
                    // Clears the buffer on IOException so the next job starts from an empty
                    // buffer.
                    utils.clearPrintArrayData();
                    listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_6);
                }
            }

            @Override
            public void onFail(int type) {
                // Connection failures reach the caller with the library's failure type unchanged.
                listener.onFail(type);
            }
        });
    }

    /**
     * 打印测试页
     */
    public void printTest(final BluetoothUtils.BluetoothConnectListener listener) {
        final BluetoothUtils utils = BluetoothUtils.getInstance();
        BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
            @Override
            public void onSuccess() {
                try {
                    utils.clearPrintArrayData();
                    utils.initPrint_end();
                    // Test page: a big, centred, bold title, a blank line, a divider, a small
                    // left-aligned line, then three feed lines.
                    utils.printText("打印测试", BluetoothUtils.FontSize.BIG, BluetoothUtils.Gravity.CENTER, true);
                    utils.newLine(1);
                    utils.printLine();
                    utils.printText("打印机连接正常", BluetoothUtils.FontSize.SMALL, BluetoothUtils.Gravity.LEFT, false);
                    utils.newLine(3);
                    utils.printEnd();
                    utils.print();
                    listener.onSuccess();
                } catch (IOException e) {
                    utils.clearPrintArrayData();
                    listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_6);
                }
            }

            @Override
            public void onFail(int type) {
                listener.onFail(type);
            }
        });
    }

    /**
     * Maps one PrintContent to printer commands: type 1 barcode, 2 QR code, 3 divider, 4 line
     * feed, and any other value is printed as text.
     */
    private void appendLine(BluetoothUtils utils, PrintContentResponse.PrintContent line) throws IOException {
        // Null content becomes an empty string, so barcode, QR and text calls never receive null.
        String content = line.content == null ? "" : line.content;
        switch (line.type) {
            case 1:
                utils.printCode(content);
                break;
            case 2:
                utils.printQrCode(content);
                break;
            case 3:
                utils.printLine();
                break;
            case 4:
                // Feeds at least one line: size 0 gives 1, size 3 gives 3.
                utils.newLine(Math.max(1, line.size));
                break;
            default:
                // size 2 gives BIG, 1 gives MID, and any other value, e.g. 5, falls back to SMALL.
                BluetoothUtils.FontSize size = line.size == 2 ? BluetoothUtils.FontSize.BIG
                        : line.size == 1 ? BluetoothUtils.FontSize.MID : BluetoothUtils.FontSize.SMALL;
                // gravity 1 gives CENTER, 2 gives RIGHT, and anything else gives LEFT.
                BluetoothUtils.Gravity gravity = line.gravity == 1 ? BluetoothUtils.Gravity.CENTER
                        : line.gravity == 2 ? BluetoothUtils.Gravity.RIGHT : BluetoothUtils.Gravity.LEFT;
                utils.printText(content, size, gravity, line.bold);
                // Each text line ends with exactly one newline.
                utils.newLine(1);
                break;
        }
    }
}
