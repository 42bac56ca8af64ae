/*
 * Drives BluetoothPrintSettingActivity against Robolectric's shadow Bluetooth adapter. Each test
 * sets the adapter's enabled state, and for pairing its bonded devices, before building the
 * activity, so the state is already in place when setup reads it. Discovery is simulated by
 * broadcasting ACTION_FOUND through the running activity. Rows are read back by asking the list
 * adapter for row views rather than relying on laid-out children.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import cn.lanlatra.printlibrary.BluetoothPrinterInfoSp;
import cn.lanlatra.printlibrary.BluetoothUtils;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.stockmanager.StockTestSupport;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bluetooth printer setting: with Bluetooth on, a printer found by discovery is listed with its
 * name and address, and a paired one tapped is connected; with Bluetooth off the page asks to
 * switch it on first.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintSettingActivityTest {

    @Before
    public void setUp() {
        // The runtime Bluetooth and fine-location permissions are granted before any activity is
        // built, so permission checks made during setup see them as granted.
        Shadows.shadowOf(SSApplication.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void discoveredPrinterIsListed() {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Built only after the adapter is enabled, so the screen starts in its Bluetooth-on state.
        BluetoothPrintSettingActivity activity = Robolectric.buildActivity(BluetoothPrintSettingActivity.class).setup().get();
        // The shadow adapter hands back a device object for this MAC, and the name is set on its
        // shadow so the row can show it.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(printer).setName("Printer-58");
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, printer);
        // Goes through the activity so its registered receiver gets the device; idle() then runs
        // the queued delivery on the main looper before the list is read.
        activity.sendBroadcast(found);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.bluedevice_list);
        // Only the broadcast device is expected here, since this test sets no bonded devices.
        assertEquals(1, list.getAdapter().getCount());
        // With a null convertView the adapter inflates a fresh row, so its texts can be checked
        // without measuring or laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Printer-58", ((TextView) row.findViewById(R.id.pointlist_name)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.pointlist_mac)).getText().toString());
    }

    @Test
    public void tappingAPairedPrinterConnectsIt() {
        // a saved store without cloudPrintType (absent means no cloud printing)
        com.rallevex.scaffold.combine.CombineTestBackend.selectStore("{\"stationId\":1001,\"stationName\":\"朝阳店\"}");
        // These statics can keep a device or connector from an earlier test in the same sandbox,
        // so the tap starts with neither set.
        BluetoothUtils.bluetoothDevice = null;
        BluetoothUtils.bluetoothConnector = null;
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The device is marked bonded and registered as the adapter's only bonded device before
        // the activity is built, so it becomes row 0 with no discovery needed.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:56");
        Shadows.shadowOf(printer).setName("BT-Printer");
        Shadows.shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        BluetoothPrintSettingActivity activity = Robolectric.buildActivity(BluetoothPrintSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.bluedevice_list);
        // The row from getView has its own click listener, so the choose area can be clicked
        // without the list being laid out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_choose_blutooth).performClick();

        // Connecting finishes asynchronously, so row 0 is rebuilt on every check until its connect
        // label shows the connected text.
        StockTestSupport.waitFor(() -> "已连接".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.pointlist_connect)).getText().toString()));
        // Only the MAC of the tapped printer is expected in the saved printer info afterwards.
        assertEquals("00:11:22:33:44:56", BluetoothPrinterInfoSp.getBlueDeviceMAC());
    }

    @Test
    public void bluetoothOffAsksToSwitchItOn() {
        // With the adapter off, the screen shows a dialog during setup, and the test reads it from
        // ShadowDialog.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Robolectric.buildActivity(BluetoothPrintSettingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先打开手机蓝牙", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
    }
}
