/*
 * Drives the background print path end to end: a PrintRouterUtil call records a service start,
 * startPrinterService finds that intent and runs PrinterBackgroundService on it, and each test
 * polls until a PrintTaskStateEvent with the expected code arrives on the EventBus. Results are
 * checked on what reached a printer, either bytes on a shadow Bluetooth socket or entries recorded
 * by the in-test built-in printer service, and on the request bodies the backend received. The
 * BluetoothUtils statics and the EventBus subscription are reset around each test because both
 * outlive a test instance.
 */
package cn.rallevex.scaffold.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import cn.lanlatra.printlibrary.BluetoothConnector;
import cn.lanlatra.printlibrary.BluetoothPrinterInfoSp;
import cn.lanlatra.printlibrary.BluetoothUtils;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.stockmanager.StockTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import mockbackend.MockBackend;

/**
 * Printing orders in the background: PrintRouterUtil hands the order to PrinterBackgroundService,
 * which pulls the receipt from the backend and prints it on the Bluetooth printer; without a
 * connected printer it reports status 110.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterBackgroundServiceTest {

    private MockBackend backend;
    /**
     * Events may be posted from a worker thread while the test thread reads them, hence the
     * synchronized list; hasCode also locks it while iterating, as such a list requires.
     */
    private final List<PrintTaskStateEvent> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * With no thread mode given, EventBus calls this on the posting thread, so it only appends and
     * leaves the checks to hasCode.
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // a saved store without cloudPrintType (absent means no cloud printing): printed here
        com.rallevex.scaffold.combine.CombineTestBackend.selectStore("{\"stationId\":1001,\"stationName\":\"朝阳店\"}");
        backend = StockTestSupport.startBackend("PrinterBackgroundServiceTest");
        // The default EventBus is process-wide, so tearDown must unregister or later tests would
        // keep feeding this instance.
        EventBus.getDefault().register(this);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // These BluetoothUtils fields are static, so without clearing them a device, connector or
        // stream from an earlier test would carry over.
        BluetoothUtils.bluetoothDevice = null;
        BluetoothUtils.bluetoothConnector = null;
        BluetoothUtils.mOutputStream = null;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private PrinterBackgroundService printOrder() {
        // The single order id 88001 is the one later looked for in the printed text and in the
        // request body.
        PrintRouterUtil.detailToPrint(RuntimeEnvironment.getApplication(), new ArrayList<>(Collections.singletonList("88001")));
        return startPrinterService();
    }

    private PrinterBackgroundService startPrinterService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric queues every startService intent; entries without a component are skipped
        // until the explicit one, and if none exists started is null and the test fails at the
        // next line.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(PrinterBackgroundService.class.getName(), started.getComponent().getClassName());
        // Building the service around the recorded intent lets its extras reach onStartCommand,
        // run here with flags 0 and start id 1.
        return Robolectric.buildService(PrinterBackgroundService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void orderReceiptIsPulledAndPrinted() throws Exception {
        // A bonded shadow device whose name and address match the saved printer info gives the
        // Bluetooth path a printer to connect to.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(printer).setName("BT-Printer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        BluetoothPrinterInfoSp.saveBlueDevice("BT-Printer");
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:66");
        BluetoothUtils.getInstance();

        printOrder();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // A one-element array because the lambda can only capture effectively final locals; it is
        // filled once the connector's socket first appears.
        final InputStream[] sink = new InputStream[1];
        StockTestSupport.waitFor(() -> {
            try {
                BluetoothConnector connector = BluetoothUtils.bluetoothConnector;
                if (sink[0] == null && connector != null && connector.bluetoothSocket != null) {
                    // The shadow socket exposes what the code wrote to its output stream as an
                    // input stream the test can read.
                    sink[0] = shadowOf(connector.bluetoothSocket.getUnderlyingSocket()).getOutputStreamSink();
                }
                // Bytes are drained on every poll, so output written during printing is gathered
                // until code 0 ends the wait.
                while (sink[0] != null && sink[0].available() > 0) {
                    printed.write(sink[0].read());
                }
            } catch (Exception e) {
                // IO errors from the sink are rethrown unchecked so the lambda compiles and the
                // failure ends the test.
                throw new AssertionError(e);
            }
            return hasCode(0);
        });
        // The bytes are decoded as GB2312 so the Chinese store and item text can be matched.
        String text = new String(printed.toByteArray(), Charset.forName("gb2312"));
        assertTrue(text, text.contains("朝阳店 #12") && text.contains("鲜牛奶 x2") && text.contains("88001"));
        String body = backend.requests().get(0).fields.get("body");
        assertTrue(body, body.contains("\"orderId\":\"88001\""));
    }

    @Test
    public void withoutAConnectedPrinterStatus110IsReported() {
        // No bonded devices and a cleared saved MAC leave no printer to connect to, which must end
        // in code 110.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>());
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("");
        printOrder();
        StockTestSupport.waitFor(() -> hasCode(110));
    }

    private boolean hasCode(int code) {
        // Locking keeps a concurrent add from the posting thread from breaking the iteration.
        synchronized (events) {
            for (PrintTaskStateEvent e : events) {
                if (e.code == code) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Steps run in order: device model and preference flag, a binder answering the bind intent,
     * cleared output from earlier tests, then the bind.
     */
    private static void useBuiltInPrinter() {
        org.robolectric.shadows.ShadowBuild.setModel("V2");
        com.jd.appbase.utils.SharePreferencesUtils.writeBooleanConfig("key_sunmiprintmode", true, RuntimeEnvironment.getApplication());
        Intent bind = new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Robolectric answers bindService for this package and action with the given component and
        // binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName("woyou.aidlservice.jiuiv5", "WoyouPrinterService"), woyou.aidlservice.jiuiv5.WoyouPrinterService.BINDER);
        // The recorded output is static, so it is cleared before each test reads it.
        woyou.aidlservice.jiuiv5.WoyouPrinterService.clear();
        SunmiPrinterManager.getInstance().bindPrinterService();
        // Robolectric delivers the service connection through the main looper; idling it connects
        // the printer before an order is printed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void onTheHandheldTheBuiltInPrinterPrintsTheReceipt() {
        useBuiltInPrinter();
        printOrder();
        StockTestSupport.waitFor(() -> hasCode(0));
        List<String> printed = woyou.aidlservice.jiuiv5.WoyouPrinterService.getPrinted();
        // Entries are kind:payload strings, so a text line and a barcode are checked separately.
        assertTrue(printed.toString(), printed.contains("text:鲜牛奶 x2\n") && printed.contains("barcode:88001"));
    }

    @Test
    public void onTheHandheldTheBuiltInPrinterPrintsTheBag() {
        useBuiltInPrinter();
        PrintRouterUtil.packBagToPrint(RuntimeEnvironment.getApplication(), true, "B1", "M1", Arrays.asList("88001"));
        startPrinterService();
        StockTestSupport.waitFor(() -> hasCode(0));
        List<String> printed = woyou.aidlservice.jiuiv5.WoyouPrinterService.getPrinted();
        assertTrue(printed.toString(), printed.contains("text:鲜牛奶 x2\n"));
    }

    @Test
    public void taskDetailPrintPullsEveryOrder() {
        useBuiltInPrinter();
        // Request bodies are joined so the check holds whether both ids are pulled in one request
        // or several.
        PrintRouterUtil.packBagToPrint(RuntimeEnvironment.getApplication(), false, "", "M1", Arrays.asList("88001", "88002"));
        startPrinterService();
        StockTestSupport.waitFor(() -> hasCode(0));
        StringBuilder bodies = new StringBuilder();
        for (MockBackend.Received r : backend.requests()) {
            bodies.append(r.fields.get("body"));
        }
        assertTrue(bodies.toString(), bodies.indexOf("\"orderId\":\"88001\"") >= 0 && bodies.indexOf("\"orderId\":\"88002\"") >= 0);
    }
}
