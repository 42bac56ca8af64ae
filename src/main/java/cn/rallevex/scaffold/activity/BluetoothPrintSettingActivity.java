/*
 * Shows a Bluetooth printer settings screen. It lists paired and nearby devices so the user can
 * pick a printer, connect or disconnect it, or print a test page. On creation it checks the
 * Bluetooth runtime permissions. Once they are held, it registers a broadcast receiver, fills the
 * list with bonded devices and starts discovery. Found devices, bond changes and disconnects
 * arrive through the receiver and update the shared list. Connection attempts go through static
 * fields and methods of BluetoothUtils and report back by posting numbered messages to
 * ConnectHandler, which updates row states and the bottom action bar, and on success may start
 * automatic printing. Each row carries a numeric state: 1 not connected, 2 connecting, 3 not
 * connected and locked while another row connects, 4 connected.
 */
package cn.rallevex.scaffold.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.scaffold.entity.PointListInfo;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.WebSocketEnableEvent;
import cn.rallevex.scaffold.printer.BluetoothPrinterManager;
import cn.rallevex.scaffold.util.PermissionUtil;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.lanlatra.printlibrary.BluetoothConnector;
import cn.lanlatra.printlibrary.BluetoothPrinterInfoSp;
import cn.lanlatra.printlibrary.BluetoothUtils;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:蓝牙连接打印机设置
 */
public class BluetoothPrintSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ListView bluedevice_list;
    /**
     * Shared by the receiver, the adapter, the row click handler and ConnectHandler, all on the
     * main thread. Loops call blueMac.equals on every entry, so each entry needs a non-null
     * blueMac.
     */
    private List<PointListInfo> blueList = new ArrayList<>();
    private TextView pointSearchButton;
    private TextView txt_cancle_print;
    private TextView txt_test_print;
    private BlueDeviceAdapter mNewDevicesArrayAdapter;
    private LinearLayout layout_printer_bottom;
    private TextView point_search_text;
    //是否允许发起搜索
    private boolean flag = true;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean isClick = false;   //判断是点击事件触发
    /**
     * Set true by ConnectHandler messages 1, 2 and 5, and false by connectDone, message 3, the
     * disconnect confirmation and a new connect from a bonded row. New rows use it to decide on
     * state 4, and CancleBlutoothConnect uses it to choose between the confirm dialog and a new
     * search.
     */
    public boolean isBluetoothConnect = false;
    /**
     * Created while the activity is constructed, so it is bound to that thread's Looper.
     * Connection callbacks post here so that list and view changes run on that thread.
     */
    private ConnectHandler connectHandler = new ConnectHandler();
    /**
     * These permissions only exist as runtime permissions from Android 12 (API 31), so they are
     * only checked and requested on that level and above.
     */
    private String[] permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
    CommonDialog noPermissionDialog;

    //蓝牙配置页面是否是通过紧急打印入口进入的
    private boolean emergencyPrintFlag;

    @Override
    protected void handleIntent(Intent intent) {
        // Defaults to false when the caller did not put the extra.
        emergencyPrintFlag = intent.getBooleanExtra("emergencyPrintFlag", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bluetooth_setting;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("蓝牙打印设置");
    }

    @Override
    public void init() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(v -> {
            // The back icon and the hardware back key in onKeyDown both set result 12223, so the
            // caller sees the same result whichever way the screen is left.
            setResult(12223);
            finish();
        });
        bluedevice_list = (ListView) findViewById(R.id.bluedevice_list);
        pointSearchButton = (TextView) findViewById(R.id.point_search_button);
        txt_cancle_print = (TextView) findViewById(R.id.txt_cancle_print);
        txt_test_print = (TextView) findViewById(R.id.txt_test_print);
        txt_cancle_print.setOnClickListener(this);
        txt_test_print.setOnClickListener(this);
        pointSearchButton.setOnClickListener(this);
        layout_printer_bottom = (LinearLayout) findViewById(R.id.layout_printer_bottom);
        point_search_text = (TextView) findViewById(R.id.point_search_text);
    }

    @Override
    public void setListenerForWidget() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Becomes true only in startBluetoothScanAction, which waits for permission, so onDestroy
     * unregisters only a receiver that was actually registered.
     */
    boolean isRegisterBluetoothScanReceiver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scanning starts here when permission is already held; otherwise it waits for
        // onRequestPermissionsResult or onActivityResult. The views found in init must already
        // exist, because the scan path uses bluedevice_list.
        checkStoragePermissionAction();
    }

    private void checkStoragePermissionAction() {
        // Below API 31 no runtime request is made, and scanning starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtil.hasSelfPermissions(BluetoothPrintSettingActivity.this, permissions)) {
                // 已经申请权限
                startBluetoothScanAction();
            } else {
                PermissionUtil.requestPermissions(BluetoothPrintSettingActivity.this, permissions);
            }
        } else {
            startBluetoothScanAction();
        }
    }

    /**
     * Registers the receiver, binds the list adapter and runs a first search. Broadcasts reach the
     * receiver on the main thread after this method returns, so the adapter created below exists
     * before any ACTION_FOUND handler calls notifyDataSetChanged on it.
     */
    private void startBluetoothScanAction() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED");
        registerReceiver(mFindBlueToothReceiver, filter);
        isRegisterBluetoothScanReceiver = true;
        mNewDevicesArrayAdapter = new BlueDeviceAdapter(blueList);
        bluedevice_list.setAdapter(mNewDevicesArrayAdapter);
        // getDefaultAdapter gives null on hardware without Bluetooth. searchBlutoothDevice,
        // discoveryDevice and the row click check for that before using it.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        searchBlutoothDevice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the request code this screen checks for the Bluetooth permission request. An
        // empty or null result counts as not granted.
        if (requestCode == PermissionUtil.REQUEST_CODE) {//蓝牙权限
            //有未授予的权限则弹出提示框
            boolean isGranted = grantResults != null && grantResults.length > 0;
            int size = grantResults != null ? grantResults.length : 0;
            // A single denied entry fails the whole request. For example, with three results where
            // only the last is not PermissionUtil.PERMISSION_GRANTED, the loop breaks at index 2
            // and the dialog is shown.
            for (int i = 0; i < size; i++) {
                if (grantResults[i] != PermissionUtil.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }

            if (isGranted) {
                startBluetoothScanAction();
            } else {
                // The dialog's left button finishes the activity, and its right button opens the
                // app settings page.
                showNoPermissionDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a PermissionUtil.REQUEST_CODE screen checks permissions again, the same
        // way onCreate does.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (PermissionUtil.hasSelfPermissions(BluetoothPrintSettingActivity.this, permissions)) {
                // 已经申请权限
                startBluetoothScanAction();
            } else {
                showNoPermissionDialog();
            }

        } else if (requestCode == 99) {
            startBluetoothScanAction();
        }

    }

    /**
     * Handles discovery results, bond state changes, discovery end and link disconnects for the
     * list. It runs on the main thread, so it can touch views and blueList directly.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = null;
            String action = intent.getAction();
            if (intent != null) {
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        // Only unbonded devices are taken from discovery. Bonded ones are already
                        // added by addBond, so this keeps them from appearing twice.
                        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                            boolean isAdd = true;
                            // Duplicate check: when both the found name and the stored name are
                            // non-null, a row matches only on equal MAC and name; otherwise the
                            // MAC alone decides. For example, a device at one MAC named P1 found
                            // twice is added only the first time.
                            for (int i = 0; i < blueList.size(); i++) {
                                if (device.getName() != null && blueList.get(i).blueName != null) {
                                    if (blueList.get(i).blueMac.equals(device.getAddress()) && blueList.get(i).blueName.equals(device.getName())) {
                                        isAdd = false;
                                        break;
                                    }
                                } else {
                                    if (blueList.get(i).blueMac.equals(device.getAddress())) {
                                        isAdd = false;
                                        break;
                                    }
                                }
                            }
                            if (isAdd) {
                                PointListInfo info = new PointListInfo();
                                // A device without a name shows its MAC as the row title, so no
                                // row is blank.
                                if (TextUtils.isEmpty(device.getName())) {
                                    info.blueName = device.getAddress();
                                } else {
                                    info.blueName = device.getName();
                                }
                                info.blueMac = device.getAddress();
                                // A new row shows as connected only when it is the device held in
                                // BluetoothUtils and this screen has recorded a live connection.
                                if (BluetoothUtils.bluetoothDevice != null && device.getAddress().equals(BluetoothUtils.bluetoothDevice.getAddress()) && isBluetoothConnect) {
                                    info.blueState = 4;//连接成功
                                } else {
                                    info.blueState = 1;
                                }
                                info.device = device;
                                blueList.add(info);
                                mNewDevicesArrayAdapter.notifyDataSetChanged();
                            }
                            // Remembers the printer saved in BluetoothPrinterInfoSp as
                            // BluetoothUtils.bluetoothDevice when discovery sees it. Both name and
                            // MAC must match when both are known; if one of them is null, the
                            // other one decides.
                            if (device != null && device.getName() != null && device.getAddress() != null) {
                                if (device.getName().equals(BluetoothPrinterInfoSp.getBlueDevice()) && device.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                                    BluetoothUtils.bluetoothDevice = device;
                                }
                            } else {
                                if (device != null && device.getName() == null && device.getAddress() != null && device.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                                    BluetoothUtils.bluetoothDevice = device;
                                }
                                if (device != null && device.getName() != null && device.getAddress() == null && device.getName().equals(BluetoothPrinterInfoSp.getBlueDevice())) {
                                    BluetoothUtils.bluetoothDevice = device;
                                }
                            }
                        }
                    }
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    // 当蓝牙设备已经连接成功
                    Bundle b = intent.getExtras();
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (b == null) {
                        return;
                    }
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    // A bond change drives the pairing path started by bondDevice. BOND_NONE
                    // resets every row, BOND_BONDING clears isflag, and BOND_BONDED opens a
                    // connection to the newly bonded device.
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            DLog.e("connect", "action = BOND_NONE   BOND_NONE=" + device.getAddress());
                            connectDone();
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            // isflag stays false while pairing runs. Every outcome of the later
                            // connect, and connectDone, set it back to true.
                            BluetoothUtils.isflag = false;
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            DLog.e("connect", "action = ACTION_BOND_STATE_CHANGED   BOND_BONDED =" + device.getAddress());
                            // The previous connector is closed before a new one is obtained for
                            // this device and the default adapter.
                            if (BluetoothUtils.bluetoothConnector != null) {
                                BluetoothUtils.bluetoothConnector.closeConnect();
                            }
                            BluetoothUtils.bluetoothDevice = device;
                            BluetoothUtils.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            BluetoothUtils.bluetoothConnector = BluetoothConnector.getInstance(BluetoothUtils.bluetoothDevice, BluetoothUtils.bluetoothAdapter);
                            // The connect runs 100 ms later on the UI thread and reports through
                            // ConnectHandler.
                            ThreadPool.postOnUiDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
                                        @Override
                                        public void onSuccess() {
                                            BluetoothUtils.isflag = true;
                                            // Unlike the row-click path, success here goes through
                                            // connectSuccess. That method asks isConPrintcheck
                                            // before posting message 5 or 6.
                                            connectSuccess();
                                        }

                                        @Override
                                        public void onFail(int code) {
                                            BluetoothUtils.isflag = true;
                                            // Message 6 runs connectDone, which puts every row
                                            // back to state 1 and clears isBluetoothConnect.
                                            Message msg = new Message();
                                            msg.what = 6;
                                            connectHandler.sendMessage(msg);
                                            ThreadPool.runOnUi(() -> AlertToast("请尝试重启打印机后再打印"));
                                        }
                                    });
                                }
                            }, 100);
                            break;
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Discovery ending reopens the search: flag allows the next
                    // searchBlutoothDevice call, and the button is enabled again.
                    flag = true;
                    point_search_text.setVisibility(View.GONE);
                    pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    pointSearchButton.setEnabled(true);
                }

                //蓝牙设备断开连接
                if (TextUtils.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED, action)) {
                    hideProgressDialog();
                    BluetoothDevice disConnectBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (disConnectBluetoothDevice != null) {
                        String name = disConnectBluetoothDevice.getName();
                        AlertToast(name + "已断开");
                        for (int i = 0; i < blueList.size(); i++) {
                            if (blueList.get(i).blueMac.equals(disConnectBluetoothDevice.getAddress())) {
                                blueList.get(i).blueState = 1;
                                mNewDevicesArrayAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Confirms the printer link after pairing. Status 2 from isConPrintcheck posts message 5
     * (connected); any other status posts message 6, which resets the list.
     */
    private void connectSuccess() {

        BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
            @Override
            public void onCallBack(int status) {
                if (status == 2) {
                    Message msg = new Message();
                    msg.what = 5;
                    connectHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 6;
                    connectHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Renders blueList rows. getCount, getItem and getView read the activity's blueList, which is
     * the same list object handed to the constructor in startBluetoothScanAction.
     */
    public class BlueDeviceAdapter extends BaseAdapter {
        List<PointListInfo> blueDeviceList;

        public BlueDeviceAdapter(List<PointListInfo> blueDeviceList) {
            this.blueDeviceList = blueDeviceList;
        }

        @Override
        public int getCount() {
            return blueList.size();
        }

        @Override
        public Object getItem(int i) {
            return blueList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, without reuse, so each row gets a fresh
            // click listener bound to its own position.
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View item = layoutInflater.inflate(R.layout.pointlist_item, null);
            TextView bluetooth_result = item.findViewById(R.id.pointlist_name);
            TextView bluetooth_mac = item.findViewById(R.id.pointlist_mac);
            TextView bluetooth_connect = item.findViewById(R.id.pointlist_connect);
            RelativeLayout rl_choose_blutooth = item.findViewById(R.id.rl_choose_blutooth);
            // The position check keeps the row from reading past the list if the list shrinks
            // between layout passes.
            if (blueList != null && position < blueList.size()) {
                PointListInfo pointListInfo = blueList.get(position);
                if (pointListInfo != null) {
                    bluetooth_result.setText(pointListInfo.blueName);
                    bluetooth_mac.setText(pointListInfo.blueMac);

                    // Rows in states 2, 3 and 4 are disabled, so only a state 1 row can start a
                    // connection. Only state 4 shows blue text; the others show gray.
                    if (pointListInfo.blueState == 1) {
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                        rl_choose_blutooth.setEnabled(true);
                        bluetooth_connect.setText("未连接");
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    }
                    if (pointListInfo.blueState == 2) {
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                        bluetooth_connect.setText("连接中...");
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                        rl_choose_blutooth.setEnabled(false);
                    }
                    if (pointListInfo.blueState == 4) {
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                        bluetooth_connect.setText("已连接");
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_blue));
                        rl_choose_blutooth.setEnabled(false);
                    }
                    if (pointListInfo.blueState == 3) {
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                        bluetooth_connect.setText("未连接");
                        bluetooth_connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                        rl_choose_blutooth.setEnabled(false);
                    }
                }

                rl_choose_blutooth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no adapter the click does nothing, and with Bluetooth off it only
                        // asks the user to turn it on.
                        if (mBluetoothAdapter == null) {

                        } else if (!mBluetoothAdapter.isEnabled()) {
                            openDialog();
                        } else {
                            // Discovery is stopped first, because an ongoing scan slows a
                            // Bluetooth connection. Resetting flag lets the user search again
                            // later.
                            if (mBluetoothAdapter.isDiscovering()) {
                                mBluetoothAdapter.cancelDiscovery();
                            }
                            flag = true;
                            isClick = true;
                            if (blueList != null && blueList.size() != 0) {
                                // The bond state is read before any row state changes and picks
                                // the connect path below.
                                int bondState = blueList.get(position).device.getBondState();
                                // Marks the clicked row connecting and locks all others. For
                                // example, with three rows and the second clicked, the states
                                // become 3, 2, 3.
                                blueList.get(position).blueState = 2;
                                for (int i = 0; i < blueList.size(); i++) {
                                    if (blueList.get(i).blueState != 2) {
                                        blueList.get(i).blueState = 3;
                                    }
                                }
                                //连接蓝牙前先断开已连的蓝牙
                                removeBond();
                                notifyDataSetChanged();
                                pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                                pointSearchButton.setEnabled(false);
                                // The bottom bar stays hidden until ConnectHandler message 2 or 5
                                // shows it again.
                                layout_printer_bottom.setVisibility(View.GONE);
                                switch (bondState) {
                                    // An unbonded device is paired first. The receiver's
                                    // BOND_BONDED branch then performs the connect.
                                    case BluetoothDevice.BOND_NONE:
                                        bondDevice(blueList.get(position).device);
                                        break;
                                    // While pairing is already in progress, nothing is started
                                    // here; the bond broadcast finishes the work.
                                    case BluetoothDevice.BOND_BONDING:

                                        break;
                                    // An already bonded device connects directly, and success
                                    // posts message 5 without the isConPrintcheck step.
                                    case BluetoothDevice.BOND_BONDED:
                                        BluetoothUtils.isflag = false;
                                        BluetoothUtils.bluetoothDevice = blueList.get(position).device;
                                        BluetoothUtils.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                        if (BluetoothUtils.bluetoothConnector != null) {
                                            BluetoothUtils.bluetoothConnector.closeConnect();
                                        }
                                        isBluetoothConnect = false;
                                        ThreadPool.postOnUiDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        BluetoothUtils.isflag = true;
                                                        Message msg = new Message();
                                                        msg.what = 5;
                                                        connectHandler.sendMessage(msg);
                                                    }

                                                    @Override
                                                    public void onFail(int code) {
                                                        BluetoothUtils.isflag = true;
                                                        Message msg = new Message();
                                                        msg.what = 6;
                                                        connectHandler.sendMessage(msg);
                                                        ThreadPool.runOnUi(() -> AlertToast("请尝试重启打印机后再打印"));
                                                    }
                                                });
                                            }
                                        }, 100);
                                        break;
                                }
                            }
                        }
                    }
                });
            }
            return item;
        }
    }

    CommonDialog openBlueDialog;

    /**
     * Asks the user to turn on Bluetooth. Confirming resets the rows and opens the system
     * Bluetooth settings with request code 99, so onActivityResult restarts the scan on return. If
     * the settings screen cannot be opened, a toast asks the user to check the Bluetooth
     * permission.
     */
    private void openDialog() {
        openBlueDialog = new CommonDialog(BluetoothPrintSettingActivity.this, "请先打开手机蓝牙", "确认", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                connectDone();
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivityForResult(intent, 99);
                } catch (Exception e) {
                    AlertToast("请检查应用蓝牙权限");
                }

            }

            @Override
            public void leftBtnInterface() {

            }
        });
        openBlueDialog.show();
    }

    /**
     * Asks before disconnecting the printer and reuses the openBlueDialog field. Confirming shows
     * a progress dialog, closes the connector, clears isBluetoothConnect and hides the bottom bar.
     * The receiver hides the progress dialog when ACL_DISCONNECTED arrives.
     */
    private void closeDialog() {
        openBlueDialog = new CommonDialog(BluetoothPrintSettingActivity.this, "确定取消蓝牙打印机配对？", "取消", "确认", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                showProgressDialog();
                removeBond();
                isBluetoothConnect = false;
                layout_printer_bottom.setVisibility(View.GONE);
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        openBlueDialog.show();
    }

    /**
     * Common reset after a failed or dropped connection, used by BOND_NONE, message 6 and the
     * Bluetooth-settings confirmation. It re-enables every row by setting state 1.
     */
    private void connectDone() {
        BluetoothUtils.isflag = true;
        isBluetoothConnect = false;
        for (int i = 0; i < blueList.size(); i++) {
            blueList.get(i).blueState = 1; //断开连接时，去保留上一次状态
        }
        if (blueList.size() > 0 && mNewDevicesArrayAdapter != null) {
            mNewDevicesArrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts pairing by calling BluetoothDevice.createBond through reflection. The outcome arrives
     * later as ACTION_BOND_STATE_CHANGED in the receiver. Exceptions are printed and otherwise
     * ignored.
     */
    private void bondDevice(BluetoothDevice device) {
        try {
            Method creMethod = BluetoothDevice.class.getMethod("createBond");
            creMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds every bonded device except the one named 内置打印机, using the same row setup as discovery.
     */
    private void addBond() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter(); //获取本地蓝牙
        if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            Set<BluetoothDevice> pairedDevices = defaultAdapter.getBondedDevices();
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() != null && device.getName().equals("内置打印机")) {
                } else {
                    PointListInfo info = new PointListInfo();
                    if (TextUtils.isEmpty(device.getName())) {
                        info.blueName = device.getAddress();
                    } else {
                        info.blueName = device.getName();
                    }
                    info.blueMac = device.getAddress();
                    if (BluetoothUtils.bluetoothDevice != null && device.getAddress().equals(BluetoothUtils.bluetoothDevice.getAddress()) && isBluetoothConnect) {
                        info.blueState = 4;
                    } else {
                        info.blueState = 1;
                    }
                    info.device = device;
                    // The saved printer goes to index 0. ConnectHandler message 2 marks
                    // blueList.get(0) as connected and depends on this order.
                    if (device.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                        blueList.add(0, info);
                    } else {
                        blueList.add(info);
                    }

                }
            }
            if (blueList.size() > 0) {
                mNewDevicesArrayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops any scan in progress before starting a new one. flag is reset only by the receiver
     * when ACTION_DISCOVERY_FINISHED arrives.
     */
    private void discoveryDevice() {
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
            point_search_text.setVisibility(View.VISIBLE);
            mBluetoothAdapter.startDiscovery();
        }
    }

    /**
     * With Bluetooth off, it only shows the enable dialog and leaves flag unchanged. Otherwise,
     * when flag allows, it rebuilds the list from scratch: bonded devices first, then discovery
     * results. It then asks BluetoothUtils whether the printer is connected; status 2 posts
     * message 2 and any other status posts message 3.
     */
    private void searchBlutoothDevice() {
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            openDialog();
        } else if (flag) {    //重复查询禁止
            flag = false;
            pointSearchButton.setEnabled(false);
            pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
            point_search_text.setVisibility(View.VISIBLE);
            blueList.clear();
            mNewDevicesArrayAdapter.notifyDataSetChanged();
            addBond();
            discoveryDevice();
            BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
                @Override
                public void onCallBack(int status) {
                    if (status == 2) {
                        Message msg = new Message();
                        msg.what = 2;
                        connectHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        connectHandler.sendMessage(msg);
                    }
                }
            });

        }
    }

    /**
     * Does nothing when no printer device is remembered. A connected printer gets the disconnect
     * confirmation; otherwise the user is told to restart the printer, and a new search runs.
     */
    private void CancleBlutoothConnect() {
        if (BluetoothUtils.bluetoothDevice != null) {
            if (isBluetoothConnect) {
                closeDialog();
            } else {
                ThreadPool.runOnUi(() -> AlertToast("请尝试重启打印机后再打印"));
                searchBlutoothDevice();
            }
        }
    }

    /**
     * Sends a test print through BluetoothPrinterManager. Both callbacks are empty, so this screen
     * shows no result.
     */
    private void printTestData() {
        BluetoothPrinterManager.getInstance().printTest(new BluetoothUtils.BluetoothConnectListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
    }

    /**
     * Calls BluetoothDevice.removeBond through reflection and ignores any exception.
     */
    private void unpairDdevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
        }
    }

    /**
     * Closes the current connector when Bluetooth is on; the device's pairing is left as is.
     */
    private void removeBond() {
        if (mBluetoothAdapter.isEnabled() && BluetoothUtils.bluetoothConnector != null) {
            BluetoothUtils.bluetoothConnector.closeConnect();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.point_search_button) {
            searchBlutoothDevice();
        } else if (id == R.id.txt_cancle_print) {
            CancleBlutoothConnect();
        } else if (id == R.id.txt_test_print) {
            printTestData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(12223);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs connection outcomes on the activity's thread. msg.what 1 connects again, 2 marks the
     * printer found at search time, 3 records no connection, 4 checks the row at arg1, 5 handles a
     * successful connect, and 6 resets after a failure.
     */
    class ConnectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
                        @Override
                        public void onSuccess() {
                            isBluetoothConnect = true;
                        }

                        @Override
                        public void onFail(int errorCode) {
                        }
                    });
                    break;
                case 2:
                    if (blueList.size() > 0) {
                        // Relies on addBond having put the saved printer at index 0.
                        blueList.get(0).blueState = 4;
                        mNewDevicesArrayAdapter.notifyDataSetChanged();
                    }
                    isBluetoothConnect = true;
                    layout_printer_bottom.setVisibility(View.VISIBLE);
                    break;
                case 3: {
                    // The bar is hidden and the flag cleared only when a printer name is saved.
                    if (!TextUtils.isEmpty(BluetoothPrinterInfoSp.getBlueDevice())) {
                        layout_printer_bottom.setVisibility(View.GONE);
                        isBluetoothConnect = false;
                    }
                    break;
                }
                case 4: {
                    // Row arg1 counts as already connected only when it holds the very same device
                    // object as BluetoothUtils.bluetoothDevice.
                    if (BluetoothUtils.bluetoothDevice == blueList.get(msg.arg1).device && blueList.get(msg.arg1).device.equals(BluetoothUtils.bluetoothDevice)) {
                        AlertToast("当前打印机已连接");
                        return;
                    }
                    break;
                }

                case 5: {
                    isBluetoothConnect = true;
                    layout_printer_bottom.setVisibility(View.VISIBLE);
                    BluetoothUtils.isflag = true;
                    // All rows are reset, then the saved printer's row is marked connected and
                    // moved to the top. For example, rows A, B, C with C's MAC saved become C, A,
                    // B, with C in state 4.
                    for (int i = 0; i < blueList.size(); i++) {
                        blueList.get(i).blueState = 1;
                    }
                    if (blueList.size() > 0) {
                        mNewDevicesArrayAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < blueList.size(); i++) {
                        if (blueList.get(i).blueMac.equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                            blueList.get(i).blueState = 4;
                            blueList.add(0, blueList.remove(i));
                            mNewDevicesArrayAdapter.notifyDataSetChanged();
                        }
                    }
                    pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    pointSearchButton.setEnabled(true);
                    // Automatic printing starts only when the selected store's cloudPrintType is 2
                    // and the key_is_print_device preference is true. The emergency entry starts
                    // the emergency print service and posts WebSocketEnableEvent(false). Otherwise
                    // polling mode starts the auto print service, and any other mode posts
                    // WebSocketEnableEvent(true).
                    if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().cloudPrintType == 2 && SharePreferencesUtils.readBooleanConfig("key_is_print_device", false, BluetoothPrintSettingActivity.this)) {
                        if (emergencyPrintFlag) {
                            CommonUtils.startEmergencyPrintService();
                            EventBus.getDefault().post(new WebSocketEnableEvent(false));
                        } else {
                            if (CommonUtils.isCloundPrintPollingMode()) {
                                CommonUtils.startAutoPrintService();
                            } else {
                                EventBus.getDefault().post(new WebSocketEnableEvent(true));
                            }
                        }
                        ToastUtil.show(StringUtil.getString(R.string.auto_print_order_toast));
                    }
                    break;
                }
                case 6: {
                    connectDone();
                    break;
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering is skipped when permission never allowed registration, and any
            // exception from it is only printed.
            if (mFindBlueToothReceiver != null && isRegisterBluetoothScanReceiver) {
                unregisterReceiver(mFindBlueToothReceiver);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Explains why the Bluetooth permission is needed. The dialog cannot be dismissed by touch or
     * back, so the user must choose: the left button closes the screen, and the right button
     * dismisses the dialog and opens the app settings page.
     */
    private void showNoPermissionDialog() {
        noPermissionDialog = new CommonDialog(BluetoothPrintSettingActivity.this, "蓝牙权限用于小票打印，如不授予将无法正常打印哦。", "知道了", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (noPermissionDialog != null) {
                    noPermissionDialog.dismiss();
                }
                PermissionUtil.goAppSettingPage(BluetoothPrintSettingActivity.this);
            }

            @Override
            public void leftBtnInterface() {
                finish();
            }
        });
        noPermissionDialog.setCanceledOnTouchOutside(false);
        noPermissionDialog.setCancelable(false);
        noPermissionDialog.show();
    }


}
