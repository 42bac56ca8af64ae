/*
 * Drives the printer-setting activity under Robolectric. Before each test it turns on a shadow
 * Bluetooth adapter and saves a printer name, MAC and connect state. The test reads the activity's
 * ListView adapter directly and delivers discovery broadcasts through the activity. It idles the
 * main looper so the receivers run before each count is checked.
 */
package cn.rallevex.stockmanager.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanlatra.printlibrary.BluetoothPrinterInfoSp;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Choosing a Bluetooth printer: the saved printer is listed first with its connection state,
 * printers found by discovery are added once each, unnamed devices are skipped, and the search
 * row goes away when discovery ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StockPrintSettingActivityTest {

    @Before
    public void setUp() {
        // Marks the Robolectric default adapter as enabled before the activity is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The saved name and MAC are what the first row is expected to show. With a connect state
        // of 1, the assertion below expects that row to read as connected.
        BluetoothPrinterInfoSp.saveBlueDevice("BT-Saved");
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:77");
        CommonParameter.bluetoothConnectState = 1;
    }

    /**
     * Builds an ACTION_FOUND intent carrying a shadow device with the given address and name.
     * Passing a null name models a device that reports no name.
     */
    private static Intent found(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        return intent;
    }

    @Test
    public void savedAndFoundPrintersAreListed() {
        StockPrintSettingActivity activity = Robolectric.buildActivity(StockPrintSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_b);
        // Before any discovery broadcast, only the saved printer is listed.
        assertEquals(1, list.getAdapter().getCount());
        View saved = list.getAdapter().getView(0, null, list);
        assertEquals("BT-Saved", ((TextView) saved.findViewById(R.id.name_b)).getText().toString());
        assertEquals("已连接", ((TextView) saved.findViewById(R.id.state_b)).getText().toString());

        // The same address arrives twice and a nameless device once. There is already one saved
        // row, so an expected count of 2 means the duplicate and the nameless device each add
        // nothing.
        activity.sendBroadcast(found("00:11:22:33:44:88", "BT-Found"));
        activity.sendBroadcast(found("00:11:22:33:44:88", "BT-Found"));
        activity.sendBroadcast(found("00:11:22:33:44:99", null));
        // The broadcasts are handled on the main looper, so it is idled before the adapter is read
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        View other = list.getAdapter().getView(1, null, list);
        assertEquals("BT-Found", ((TextView) other.findViewById(R.id.name_b)).getText().toString());
        assertEquals("未连接", ((TextView) other.findViewById(R.id.state_b)).getText().toString());

        // When discovery ends, the search row is expected to be hidden.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search_bluetooth).getVisibility());
    }
}
