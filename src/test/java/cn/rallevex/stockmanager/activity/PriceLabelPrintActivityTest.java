/*
 * Label printing with a store of type 1. setUp clears the static Bluetooth state, opens the screen
 * and searches one barcode, so every test starts with one product queued. The printing test fakes
 * an enabled adapter with one bonded printer, marks it connected, picks the second paper option,
 * and then reads the bytes written to the fake socket until a result toast appears. The other test
 * leaves the connect state at 0 and expects the connect prompt.
 */
package cn.rallevex.stockmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanlatra.printlibrary.BluetoothConnector;
import cn.lanlatra.printlibrary.BluetoothUtils;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.lanlatra.printlibrary.BluetoothPrinterInfoSp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;

import mockbackend.MockBackend;

/**
 * Label printing: a searched product joins the print queue and its barcode label goes to the
 * bonded Bluetooth printer on thermal paper; with no printer connected the screen asks to connect.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceLabelPrintActivityTest {

    private MockBackend backend;
    private PriceLabelPrintActivity activity;

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("PriceLabelPrintActivityTest");
        // These fields are static and outlive a test, so a connection made by an earlier test
        // would otherwise still be seen here.
        BluetoothUtils.bluetoothDevice = null;
        BluetoothUtils.bluetoothConnector = null;
        BluetoothUtils.mOutputStream = null;
        CommonParameter.bluetoothConnectState = 0;
        activity = Robolectric.buildActivity(PriceLabelPrintActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_et)).setText("6905");
        activity.findViewById(R.id.search_tv).performClick();
        StockTestSupport.waitForRequest(backend, "sku/queryToPrintSkuInfo");
    }

    @After
    public void tearDown() {
        backend.stop();
        // A connector exists only if one was created during the test; otherwise there is nothing
        // to close.
        if (BluetoothUtils.bluetoothConnector != null) {
            BluetoothUtils.bluetoothConnector.closeConnect();
        }
    }

    @Test
    public void queuedLabelIsPrinted() throws Exception {
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The bonded device and the saved MAC use the same address, so the saved printer is among
        // the bonded devices.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:55");
        BluetoothUtils.getInstance();
        // 1 marks the printer as connected. setUp leaves it at 0, which is the case
        // withoutPrinterAsksToConnect covers.
        CommonParameter.bluetoothConnectState = 1;

        activity.findViewById(R.id.printer_btn).performClick();
        Dialog paper = StockTestSupport.waitForDialogWith(R.id.opt_two_tv);
        paper.findViewById(R.id.opt_two_tv).performClick();

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        InputStream sink = null;
        long end = System.currentTimeMillis() + 10000;
        // Stops on the success toast, on the failure toast, or after 10 s. Each pass grabs the
        // socket's sink once a connector with a socket exists, drains what has been written so
        // far, and idles the main looper so that toasts can be posted.
        while (!"所有商品条码都已打印".equals(ShadowToast.getTextOfLatestToast())
                && !"打印失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            BluetoothConnector connector = BluetoothUtils.bluetoothConnector;
            if (sink == null && connector != null && connector.bluetoothSocket != null) {
                sink = shadowOf(connector.bluetoothSocket.getUnderlyingSocket()).getOutputStreamSink();
            }
            while (sink != null && sink.available() > 0) {
                printed.write(sink.read());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A final drain picks up bytes written just before the toast ended the loop.
        while (sink != null && sink.available() > 0) {
            printed.write(sink.read());
        }
        // Printer text is decoded as GB2312 so the product name from the mocked answer can be
        // matched; the decoded text doubles as the failure message.
        String text = new String(printed.toByteArray(), Charset.forName("gb2312"));
        assertTrue(text, text.contains("矿泉水"));
        assertEquals("所有商品条码都已打印", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPrinterAsksToConnect() {
        activity.findViewById(R.id.printer_btn).performClick();
        Dialog ask = StockTestSupport.waitForDialogWith(R.id.rightBtn);
        assertEquals("蓝牙未连接，请先连接蓝牙", ((TextView) ask.findViewById(R.id.titleTv)).getText().toString());
    }
}
