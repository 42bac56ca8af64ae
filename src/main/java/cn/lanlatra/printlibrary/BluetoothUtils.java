/*
 * Builds a byte buffer of printer commands and sends it over a Bluetooth socket's output stream,
 * and it also chooses a bonded device and checks whether the link is still usable. State is held
 * in static fields: the chosen device, the adapter, the cached connector and the output stream,
 * which all code here shares. isConPrintcheck works out a state code on a worker thread, and
 * checkConnect turns that code into a reconnect through connectDiviceNew or into a failure
 * callback. The print* builders only append to printArray while an output stream exists. print()
 * then writes that buffer in chunks and clears it.
 */
package cn.lanlatra.printlibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import cn.rallevex.scaffold.common.CommonParameter;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ToastUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

public class BluetoothUtils {
    /**
     * Shared by all instances. Every builder returns early while it is null, and print() writes to
     * it. It is set by a successful connection or by the no-op stream from initOutputStream.
     */
    public static OutputStream mOutputStream;
    // 打印数据的块大小
    private static int byteCountOnce = 200;
    /**
     * State codes that isConPrintcheck hands to ConnectListener.onCallBack and that checkConnect
     * takes in. Codes 0 and 1 lead to a new connection attempt, 2 to success, and 3 to 5 to onFail
     * with a BuletoothConstant error type.
     */
    public final static int VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET = 0;
    public final static int VALUE_BLUETOOTH_HAVE_MATCH_NO_CONNET = 1;
    public final static int VALUE_BLUETOOTH_CONNECT_SUCCESS = 2;
    public final static int VALUE_BLUETOOTH_CONNECT_DISCONNECT = 3;
    public final static int VALUE_BLUETOOTH_NO_DEVICE = 4;
    public final static int VALUE_BLUETOOTH_NO_OPEN = 5;

    /**
     * Writes the static success flag and drops the connector's cached socket, so the next
     * getBluetoothConnector call goes to the pool-thread connect path. bluetoothConnector must
     * already be set, because it is dereferenced here.
     */
    public void setSuccess(boolean success) {
        BluetoothUtils.success = success;
        bluetoothConnector.bluetoothSocket = null;
    }

    /**
     * init sets this to false when the adapter is disabled or throws, and to true otherwise.
     */
    public static boolean success = true;
    /**
     * Counts probe write failures in isConPrintcheck. It is not reset on a successful probe, only
     * after the second failure is reported.
     */
    public static int mReconnectTime;
    /**
     * While true, connectDiviceNew shows a toast before connecting.
     */
    public static boolean isflag = true;
    /**
     * Command buffer grown by the builders. Null means empty, and both print() and
     * clearPrintArrayData put it back to null.
     */
    private byte[] printArray;
    public static BluetoothDevice bluetoothDevice;
    public static BluetoothAdapter bluetoothAdapter;
    public static boolean flag;
    /**
     * Stream of the underlying socket, used only for the one-byte probe in isConPrintcheck.
     */
    private static OutputStream mmOutStream;
    public static BluetoothUtils instance;

    /**
     * The field is static, so this changes the chunk size for every instance. It must be positive,
     * because print() divides by it and takes the remainder.
     */
    public void setPrintByteCountOnce(int byteCountOnce) {
        BluetoothUtils.byteCountOnce = byteCountOnce;
    }

    private BluetoothUtils() {
    }

    /**
     * 获取已拼接的打印字节数据
     */
    public byte[] getPrintArrayData() {
        return printArray;
    }

    /**
     * 没有输出流时设置一个空输出流，以便在未连接时也能拼接打印数据
     */
    public void initOutputStream() {
        // The no-op stream is installed only when no stream exists, so a socket stream is never
        // replaced. Bytes written to it are dropped, but the builders still fill printArray.
        if (mOutputStream == null) {
            mOutputStream = new OutputStream() {
                @Override
                public void write(int it) throws IOException {
                }
            };
        }
    }

    /**
     * Creates the singleton on first call, then checks the cached device again. When exactly one
     * device is bonded and its address differs from the cached one, the cache is dropped, and init
     * runs whenever no device is cached. Example: cached printer A with bonded set {B} makes
     * bluetoothDevice null, and init then picks B.
     */
    public static synchronized BluetoothUtils getInstance() {
        if (instance == null) {
            instance = new BluetoothUtils();
        }
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                if (devices.size() == 1) {
                    if (bluetoothDevice != null && !bluetoothDevice.getAddress().equals(devices.iterator().next().getAddress())) {
                        bluetoothDevice = null;
                    }
                }
            }
        } catch (Exception e) {
            // Adapter errors are only printed, and the instance is still returned.
            e.printStackTrace();
        }
        if (bluetoothDevice == null) {
            init();
        }
        return instance;
    }

    /**
     * 初始化蓝牙变量
     */
    public static void init() {
        // Cleared first so that each early return leaves no stale device behind.
        bluetoothDevice = null;
        try {
            // 获取系统蓝牙设备
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // With no adapter at all, the bonded-device lookup is skipped and success still ends
            // up true.
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    success = false;
                    return;
                }
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                if (devices.size() > 0) {
                    // The first bonded device is the fallback when no address equals the saved
                    // MAC. With no bonded devices the method returns with bluetoothDevice null and
                    // success unchanged.
                    bluetoothDevice = devices.iterator().next();
                    for (BluetoothDevice temp : devices) {
                        if (temp.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                            bluetoothDevice = temp;
                        }
                    }
                } else {
                    return;
                }
            }
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
    }


    public interface BluetoothConnectStateListener {
        void onSuccess();

        void onFail(int type);
    }

    /**
     * 根据连接状态检查打印机连接
     */
    public void checkConnect(int connectState, BluetoothConnectStateListener listener) {

        // Any code other than the six constants calls neither listener method.
        switch (connectState) {
            case VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET:
                // Codes 0 and 1 both reconnect, and the callbacks are only forwarded. When a new
                // socket has to be opened, they arrive on the pool thread.
                connectDiviceNew(new BluetoothConnectListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail(int type) {
                        listener.onFail(type);
                    }
                });
                break;
            case VALUE_BLUETOOTH_HAVE_MATCH_NO_CONNET:
                connectDiviceNew(new BluetoothConnectListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail(int type) {
                        listener.onFail(type);
                    }
                });
                break;
            case VALUE_BLUETOOTH_CONNECT_SUCCESS:
                listener.onSuccess();
                break;
            case VALUE_BLUETOOTH_CONNECT_DISCONNECT:
                listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_4);
                break;
            case VALUE_BLUETOOTH_NO_DEVICE:
                listener.onFail(BuletoothConstant.ERROR_TYPE_PLEASE_CONNECCT_BULETOOTH);
                break;
            case VALUE_BLUETOOTH_NO_OPEN:
                listener.onFail(BuletoothConstant.ERROR_TYPE_PLEASE_OPEN_BULETOOTH);
                break;
        }
    }

    /**
     * The listener is called right away when the connector already holds a socket; otherwise it is
     * called later from the pool thread.
     */
    public static synchronized void connectDiviceNew(BluetoothConnectListener listener) {
        flag = true;
        if (isflag) {
            ToastUtil.show("正在连接打印机，请稍后");
        }
        getBluetoothConnector(listener);
    }

    private static synchronized void getBluetoothConnector(BluetoothConnectListener listener) {
        // bluetoothDevice is dereferenced on both success paths to save its name and MAC, so a
        // device must have been chosen before connecting.
        bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
        // 已有连接的socket
        if (bluetoothConnector.bluetoothSocket != null) {
            BluetoothConnector.BluetoothSocketWrapper bluetoothSocketWrapper = bluetoothConnector.bluetoothSocket;
            try {
                // 得到输出流，用于向外发送数据
                mOutputStream = bluetoothSocketWrapper.getOutputStream();
                if (mOutputStream == null) {
                    listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_6);
                    return;
                }
                BluetoothPrinterInfoSp.saveBlueDevice(bluetoothDevice.getName());
                BluetoothPrinterInfoSp.saveBlueDeviceMAC(bluetoothDevice.getAddress());
                // State 1 marks a usable link. State 2 is set while the pool thread connects, and
                // state 0 after a failed attempt.
                CommonParameter.bluetoothConnectState = 1;
                listener.onSuccess();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                // The connector is fetched again before error 107 is reported.
                bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                // 无法传输，刷新
                listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_7);
                return;
            }
        }

        //缓存没有 ，重新连接
        CommonParameter.bluetoothConnectState = 2;
        // The connection runs on ThreadPool.runOnPool, so the caller returns at once and the
        // result comes only through the listener.
        ThreadPool.runOnPool(() -> {
            try {
                // The candidate is set to 0 before each attempt.
                bluetoothConnector.setCandidate(0);
                // 得到输出流，用于向外发送数据
                mOutputStream = bluetoothConnector.connect().getOutputStream();
                if (mOutputStream == null) {
                    bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                    CommonParameter.bluetoothConnectState = 0;
                    listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_8);
                    return;
                }
                BluetoothPrinterInfoSp.saveBlueDevice(bluetoothDevice.getName());
                BluetoothPrinterInfoSp.saveBlueDeviceMAC(bluetoothDevice.getAddress());
                CommonParameter.bluetoothConnectState = 1;
                listener.onSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                // The connector is replaced only when both device and adapter are known.
                if (bluetoothDevice != null && bluetoothAdapter != null) {
                    BluetoothConnector finalBc = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                    bluetoothConnector = finalBc;
                }
                CommonParameter.bluetoothConnectState = 0;
                listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_9);
            }
        });
    }

    public void clearPrintArrayData() {
        if (printArray != null) {
            printArray = null;
        }
    }

    public static void clear() {
    }


    // 判断已经配对且当前打印机连接状态的
    public static synchronized void isConPrintcheck(ConnectListener listener) {

        // Checks run on a worker thread in this order. A missing or disabled adapter gives 5; no
        // bonded device or no cached device gives 4; no connector gives 0; a connector without a
        // socket gives 1. When a socket exists, a probe decides between 2, 0 and 3. An exception
        // outside the probe is printed and no callback is made.
        ThreadPool.runOnWorker(() -> {

            try {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    listener.onCallBack(VALUE_BLUETOOTH_NO_OPEN);
                    return;
                }
                // 未打开蓝牙
                if (!bluetoothAdapter.isEnabled()) {
                    listener.onCallBack(VALUE_BLUETOOTH_NO_OPEN);
                    return;
                }
                //没有配对
                if (bluetoothAdapter.getBondedDevices().size() <= 0) {
                    listener.onCallBack(VALUE_BLUETOOTH_NO_DEVICE);
                    return;
                }
                if (bluetoothDevice == null) {
                    listener.onCallBack(VALUE_BLUETOOTH_NO_DEVICE);
                    return;
                }
                if (bluetoothConnector != null) {
                    if (bluetoothConnector.bluetoothSocket != null) {
                        try {
                            // If this throws, mmOutStream keeps its earlier value. When it is
                            // null, the write is skipped and 2 is still reported.
                            mmOutStream = bluetoothConnector.bluetoothSocket.getUnderlyingSocket().getOutputStream();
                            bluetoothConnector.bluetoothSocket.getUnderlyingSocket().isConnected();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The probe is a single zero byte, and a write exception is taken to mean
                        // the link is broken.
                        byte[] writeArray = new byte[1];
                        try {
                            if (mmOutStream != null) {
                                mmOutStream.write(writeArray);
                                mmOutStream.flush();
                            }
                            listener.onCallBack(VALUE_BLUETOOTH_CONNECT_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Example: the first failure moves mReconnectTime from 0 to 1 and
                            // reports 0 (reconnect). The next failure resets it to 0 and reports 3
                            // (restart printer).
                            if (mReconnectTime < 1) {
                                mReconnectTime++;
                                listener.onCallBack(VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET);
                            } else {
                                mReconnectTime = 0;
                                listener.onCallBack(VALUE_BLUETOOTH_CONNECT_DISCONNECT);
                            }
                        }

                    } else {
                        // 有配对信息，没有连接打印机
                        listener.onCallBack(VALUE_BLUETOOTH_HAVE_MATCH_NO_CONNET);
                    }
                } else {
                    //有配对信息，没有连接打印机
                    listener.onCallBack(VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    public interface ConnectListener {
        void onCallBack(int connectState);
    }

    public interface BluetoothConnectListener {
        void onSuccess();

        void onFail(int type);
    }


    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    public enum FontSize {
        BIG, MID, SMALL
    }

    /**
     * 打印二维码
     */
    public void printQrCode(String content) throws IOException {
        if (mOutputStream == null) {
            return;
        }
        // Sets centre alignment, appends the QR bytes, then appends init_printer bytes after the
        // code.
        printArray = BluetoothByteTools.byteMerger(printArray,
                getGravity(Gravity.CENTER));
        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.printQrCode(content));
        initPrint_end();
    }

    /**
     * 标签打印初始化
     */
    public void initPrint_end() throws IOException {
        if (mOutputStream == null) {
            return;
        }
        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.init_printer());

    }

    // 换行
    public void newLine(int lineNumber) throws IOException {
        if (mOutputStream == null) {
            return;
        }

        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.nextLine(lineNumber));
    }

    /**
     * 设置打印格式
     */
    public void choosePrintType(String content) {
        try {
            // Print mode 2 uses printCode2 through printBarCode, and any other mode uses
            // printImgCode through printCode. Exceptions are swallowed, so bytes appended before a
            // failure stay in printArray.
            if (BluetoothPrinterInfoSp.getPrintMode() == 2) {
                printBarCode(content);
            } else {
                printCode(content);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置打印格式
     */
    public void choosePrintType(String content, int width) {
        try {
            if (BluetoothPrinterInfoSp.getPrintMode() == 2) {
                printBarCode(content, width);
            } else {
                printCode(content);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 打印条形码
     */
    public void printBarCode(String content, int width) throws IOException {

        if (mOutputStream == null) {
            return;
        }
        // Order: centre, barcode, one line feed, init bytes, the content as small centred plain
        // text, one line feed, init bytes.
        printArray = BluetoothByteTools.byteMerger(printArray,
                BluetoothByteTools.alignCenter());
        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.printCode2(content, width));
        newLine(1);
        initPrint_end();
        printText(content, FontSize.SMALL, Gravity.CENTER, false);
        newLine(1);
        initPrint_end();
    }

    /**
     * 打印条形码
     */
    public void printBarCode(String content) throws IOException {

        if (mOutputStream == null) {
            return;
        }
        printArray = BluetoothByteTools.byteMerger(printArray,
                BluetoothByteTools.alignCenter());
        // Same as the two-argument form, but without a width passed to printCode2.
        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.printCode2(content));
        newLine(1);
        initPrint_end();
        printText(content, FontSize.SMALL, Gravity.CENTER, false);
        newLine(1);
        initPrint_end();
    }

    /**
     * 打印图片
     */
    public void printBitmap(byte[] imageData) throws IOException {
        if (mOutputStream == null) {
            return;
        }
        printArray = BluetoothByteTools.byteMerger(printArray,
                getGravity(Gravity.CENTER));
        // imageData goes in unchanged, so it must already be in the printer's image command
        // format.
        printArray = BluetoothByteTools.byteMerger(printArray, imageData);
        initPrint_end();
    }

    // 打印一维条码
    public void printCode(String content) throws IOException {

        if (mOutputStream == null) {
            return;
        }
        printArray = BluetoothByteTools.byteMerger(printArray,
                getGravity(Gravity.CENTER));
        // Unlike printBarCode, an extra line feed comes before the caption text.
        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.printImgCode(content));
        newLine(1);
        initPrint_end();
        newLine(1);
        printText(content, FontSize.SMALL, Gravity.CENTER, false);
        newLine(1);
        initPrint_end();
    }

    // 打印文字
    public void printText(String msg, FontSize size, Gravity gravity, boolean blod) throws IOException {

        if (mOutputStream == null) {
            return;
        }
        // Size, bold and alignment come before the text. The size reset and bold-off come after
        // it, so this style does not carry into the next item. A null msg throws, and characters
        // GB2312 cannot encode are replaced by that charset's replacement bytes.
        printArray = BluetoothByteTools.byteMerger(printArray, getFontData(size));
        printArray = BluetoothByteTools.byteMerger(printArray, getBlod(blod));
        printArray = BluetoothByteTools.byteMerger(printArray,
                getGravity(gravity));
        printArray = BluetoothByteTools.byteMerger(printArray, msg.getBytes("gb2312"));
        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.clearSizeSet());
        printArray = BluetoothByteTools.byteMerger(printArray, getBlod(false));
    }


    /**
     * 画横线
     */
    public void printLine() throws IOException {
        if (mOutputStream == null) {
            return;
        }

        printArray = BluetoothByteTools.byteMerger(printArray,
                getGravity(Gravity.LEFT));
        // 31 dashes, left aligned, then a line feed.
        printArray = BluetoothByteTools.byteMerger(printArray,
                "-------------------------------".getBytes("gb2312"));
        newLine(1);
    }


    /**
     * Null or any other value falls back to left alignment.
     */
    private byte[] getGravity(Gravity gravity) {
        if (gravity == Gravity.LEFT) {
            return BluetoothByteTools.alignLeft();
        } else if (gravity == Gravity.CENTER) {
            return BluetoothByteTools.alignCenter();
        } else if (gravity == Gravity.RIGHT) {
            return BluetoothByteTools.alignRight();
        } else {
            return BluetoothByteTools.alignLeft();
        }
    }

    /**
     * 获取是否加粗
     */
    private byte[] getBlod(boolean gravity) {
        if (gravity) {
            return BluetoothByteTools.boldOn();
        } else {
            return BluetoothByteTools.boldOff();
        }
    }

    /**
     * 获取字号指令
     */
    private byte[] getFontData(FontSize size) {
        // BIG, MID and SMALL pass 3, 2 and 1, and null falls back to 1.
        if (size == FontSize.BIG) {
            return BluetoothByteTools.fontSizeSetBig(3);
        } else if (size == FontSize.MID) {
            return BluetoothByteTools.fontSizeSetBig(2);
        } else if (size == FontSize.SMALL) {
            return BluetoothByteTools.fontSizeSetBig(1);
        } else {
            return BluetoothByteTools.fontSizeSetBig(1);
        }
    }


    /**
     * 判断已保存的打印机是否在已配对设备中，找到则记录该设备
     */
    public static boolean isConnectedBluetoothDevice() {
        // True only when a bonded device matches both the saved MAC and the saved name. It sets
        // the static device and adapter but opens no connection. A null adapter throws inside the
        // try and gives false.
        boolean ret = false;
        try {
            //获取蓝牙适配器。
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!(bluetoothAdapter.isEnabled()) || TextUtils.isEmpty(BluetoothPrinterInfoSp.getBlueDevice()) || TextUtils.isEmpty(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                //蓝牙适配器不可用、未保存打印机信息时认定为没有连接打印机。
                return false;
            }
            //利用Set类接收蓝牙打印机设备信息。
            Set<BluetoothDevice> pairs = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : pairs) {
                if (device != null) {
                    if (device.getAddress() != null && device.getName() != null) {
                        //当获取到的MAC号码和设备名称与保存的相同时认为已连接打印机。
                        if (device.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())
                                && device.getName().equals(BluetoothPrinterInfoSp.getBlueDevice())) {
                            ret = true;
                            bluetoothDevice = device;
                            BluetoothUtils.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //所有异常认定为没有连接打印机。
            return false;
        }
        return ret;
    }

    /**
     * Null until the first connection attempt. isConPrintcheck reads it to tell "never connected"
     * from "socket lost".
     */
    public static BluetoothConnector bluetoothConnector;

    public int print() {
        // Returns the number of bytes sent. It returns 0 when nothing is buffered, when there is
        // no stream, or when a write fails. The writes block the calling thread.
        if (mOutputStream == null || printArray == null) {
            return 0;
        }


        int sumLength = 0;
        try {
            // If nothing has been buffered, the method has already returned 0. Sends the buffer
            // in chunks of byteCountOnce bytes. For example, with 450 bytes and a chunk size of
            // 200, count is 3 and the chunks are 200, 200 and 50.
            sumLength = printArray.length;
            int count;
            if (printArray.length % byteCountOnce == 0) {
                count = printArray.length / byteCountOnce;
            } else {
                count = printArray.length / byteCountOnce + 1;
            }
            int index = 0;
            for (int i = 0; i < count; i++) {
                int bytesTemp;
                if (i == (count - 1)) {
                    bytesTemp = printArray.length - index;
                } else {
                    bytesTemp = byteCountOnce;
                }
                byte[] bt = new byte[bytesTemp];
                System.arraycopy(printArray, index, bt, 0, bytesTemp);
                mOutputStream.write(bt);
                mOutputStream.flush();
                // index moves by a full chunk each time. The last chunk's size comes from the
                // bytes that remain, so the copy never reads past the end.
                index += byteCountOnce;
            }


        } catch (IOException e) {
            e.printStackTrace();
            sumLength = 0;
        } finally {
            // The buffer is cleared even when a write failed. A partly sent job is not resent, and
            // the method returns 0, so the caller sees the failure.
            printArray = null;
        }
        return sumLength;
    }

    public void printEnd() throws IOException {
        if (mOutputStream == null) {
            return;
        }
        // Appends the feed-and-cut command. It must be called before print() to be part of the
        // job.
        printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.feedPaperCutPartial());
    }
}
