/*
 * Runs the real print utilities against Robolectric's Bluetooth adapter, device and socket
 * shadows. setUp resets the static connector, device, stream and connection state, because they
 * outlive each test. The receipt test bonds a fake printer and starts an inbound print. It then
 * polls for up to 10 s, draining the shadow socket's output and idling the main looper, until the
 * status callback fires. The captured bytes are decoded as GB2312 and searched. The link-drop test
 * feeds print() a stream that fails partway, and the no-printer test leaves the bonded set empty.
 */
package cn.rallevex.stockmanager.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import cn.lanlatra.printlibrary.BluetoothConnector;
import cn.lanlatra.printlibrary.BluetoothPrinterInfoSp;
import cn.lanlatra.printlibrary.BluetoothUtils;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;

import com.jd.appbase.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Bluetooth receipts go to the bonded printer over its socket (Robolectric's Bluetooth shadows);
 * without a printer the print reports failure and the connection state drops back to 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BluetoothPrintUtilsTest {

    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on so the print path finds Bluetooth enabled.
        shadowOf(adapter).setEnabled(true);
        // These static fields keep a connection from one test to the next unless cleared here.
        BluetoothUtils.bluetoothDevice = null;
        BluetoothUtils.bluetoothConnector = null;
        BluetoothUtils.mOutputStream = null;
        CommonParameter.bluetoothConnectState = 0;
    }

    @After
    public void tearDown() {
        // Closes any connection a test opened, so its socket does not carry into the next test.
        if (BluetoothUtils.bluetoothConnector != null) {
            BluetoothUtils.bluetoothConnector.closeConnect();
        }
    }

    /**
     * One SKU due 5 and received 4, which the receipt must print as "应收：5" and "实收：4".
     */
    private static RkOrder inboundOrder() {
        RkOrder order = new RkOrder();
        order.warehouseInId = "RK20001";
        order.warehouseName = "朝阳店";
        order.totalQty = 5;
        order.factTotalQty = 4;
        RkOrderInSku sku = new RkOrderInSku();
        sku.skuName = "鲜牛奶";
        sku.upc = "6901234567890";
        sku.dueInQty = 5;
        sku.factInQty = 4;
        order.warehouseInProductVOList = new ArrayList<>(Collections.singletonList(sku));
        return order;
    }

    @Test
    public void inboundReceiptIsPrintedOnTheBondedPrinter() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("BT-Printer");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        // The same address as the bonded device is saved as the chosen printer.
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:55");

        // -1 means the status callback has not fired yet; a one-element array lets the lambda
        // write to it.
        final int[] state = {-1};
        BluetoothUtils.getInstance();
        BluetoothPrintUtils.getIns().printRkOrder(inboundOrder(), null, null, true, s -> state[0] = s);

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 10000;
        InputStream sink = null;
        // Ends when the callback reports a status or after 10 seconds, whichever comes first.
        while (state[0] == -1 && System.currentTimeMillis() < end) {
            BluetoothConnector connector = BluetoothUtils.bluetoothConnector;
            // The socket exists only after the connector connects. Its shadow's output sink is
            // fetched once and then reused.
            if (sink == null && connector != null && connector.bluetoothSocket != null) {
                sink = shadowOf(connector.bluetoothSocket.getUnderlyingSocket()).getOutputStreamSink();
            }
            if (sink != null) {
                // Bytes are drained on every pass, so everything written during the job ends up in
                // printed.
                while (sink.available() > 0) {
                    printed.write(sink.read());
                }
            }
            // Work posted to the main looper runs only when the test idles it, because the test
            // itself holds that thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, state[0]);
        assertEquals(1, CommonParameter.bluetoothConnectState);
        // After a successful connect the saved device name becomes the printer's name, BT-Printer.
        assertEquals("BT-Printer", BluetoothPrinterInfoSp.getBlueDevice());
        // The receipt bytes are GB2312 text, so they are decoded with that charset before
        // searching.
        String text = new String(printed.toByteArray(), Charset.forName("gb2312"));
        assertTrue(text, text.contains("入库单"));
        assertTrue(text, text.contains("RK20001"));
        assertTrue(text, text.contains("鲜牛奶"));
        assertTrue(text, text.contains("应收：5"));
        assertTrue(text, text.contains("实收：4"));
    }

    @Test
    public void aLinkDroppedMidJobIsNotReportedAsPrinted() throws Exception {
        BluetoothUtils utils = BluetoothUtils.getInstance();
        // The stream accepts 200 bytes and throws on the 201st, imitating a link lost mid-job.
        BluetoothUtils.mOutputStream = new OutputStream() {
            private int written;

            @Override
            public void write(int b) throws IOException {
                if (++written > 200) {
                    throw new IOException("link dropped");
                }
            }
        };
        utils.clearPrintArrayData();
        // The test relies on this queueing more than the 200 bytes the stream accepts.
        utils.newLine(300);
        int sent = utils.print();
        // Clears the static stream so later code does not write to the failing one.
        BluetoothUtils.mOutputStream = null;
        // A job cut off by the IOException returns 0, not a byte count.
        assertEquals(0, sent);
    }

    @Test
    public void withoutAPrinterThePrintFails() throws Exception {
        // An empty bonded set leaves no printer to connect to.
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>());
        final int[] state = {-1};
        BluetoothUtils.getInstance();
        BluetoothPrintUtils.getIns().printRkOrder(inboundOrder(), null, null, true, s -> state[0] = s);
        long end = System.currentTimeMillis() + 10000;
        while (state[0] == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The callback reports 0 and the connection state stays at 0.
        assertEquals(0, state[0]);
        assertEquals(0, CommonParameter.bluetoothConnectState);
    }
}
