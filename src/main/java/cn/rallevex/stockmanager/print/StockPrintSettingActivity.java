/*
 * Lists Bluetooth devices for choosing a printer. init registers for EventBus and for found,
 * discovery-finished and adapter-state broadcasts, turns the adapter on and starts a search. Each
 * search clears mList, seeds it with the stored device from CommonUtils.getBlueToothInfo, shows
 * the searching panel and restarts discovery. Found devices are added by address without
 * duplicates, and the panel hides when discovery ends. BluetoothListAdapter draws the list and
 * redraws on each ModifyRefreshEvent; onDestroy stops discovery and drops both registrations.
 */
package cn.rallevex.stockmanager.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.ModifyRefreshEvent;
import cn.rallevex.scaffold.widget.MyListView;

import com.jd.appbase.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockPrintSettingActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout layout_search_bluetooth;
    ScrollView layout_bottom;
    MyListView listview_b;
    TextView state_b;
    /**
     * Backing list handed to mAdapter; addBluetoothList keeps at most one entry per address.
     */
    List<BlueToothEntity> mList = new ArrayList<BlueToothEntity>();
    BluetoothListAdapter mAdapter;

    private BluetoothAdapter mBluetoothAdapter;
    private final int MY_PERMISSION_REQUEST_CONSTANT = 1;

    private boolean bluetoothEnable = true;

    @Override
    public void init() {
        setTopTitle("打印设置");

        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        listview_b = findViewById(R.id.listview_b);
        state_b = findViewById(R.id.search_state);
        layout_search_bluetooth = findViewById(R.id.layout_search_bluetooth);
        layout_bottom = findViewById(R.id.layout_bottom);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver handles all actions; onDestroy unregisters it with a single call.
        registerReceiver(mFindBlueToothReceiver, filter);

        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        registerReceiver(mFindBlueToothReceiver, filter2);

        mAdapter = new BluetoothListAdapter(this, mList);
        listview_b.setAdapter(mAdapter);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Turns Bluetooth on without asking the user; discovery started right after may fail until
        // the adapter is fully on, so it is started again when the adapter reports it is on.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }

        getDeviceList();
    }

    /**
     * Sticky, so the last event posted before this screen opened is delivered at register time.
     * That happens in init before mAdapter exists, hence the null check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyRefreshEvent event){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_print_setting;
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery runs in the system and keeps going after the activity ends unless it is
        // cancelled here.
        if(mBluetoothAdapter != null) mBluetoothAdapter.cancelDiscovery();
        if(mFindBlueToothReceiver != null) unregisterReceiver(mFindBlueToothReceiver);
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //获取蓝牙设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices without a name are left out of the list.
                if (!TextUtils.isEmpty(device.getName())) {
                    addBluetoothList(device);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mAdapter.notifyDataSetChanged();
                // Hides the searching panel that permissionFinished showed.
                layout_search_bluetooth.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                // Other adapter states, such as turning off, are ignored.
                getDeviceList();
            }
        }
    };

    /**
     * Linear scan by address, so a device already listed, including the stored one, is not added
     * twice.
     */
    private void addBluetoothList(BluetoothDevice device) {
        if(device != null){
            boolean equal = false;
            for (int i = 0, size = mList.size(); i < size; i++) {
                if (mList.get(i).address.equals(device.getAddress())) {
                    equal = true;
                    break;
                }
            }
            if (!equal) {
                BlueToothEntity ble = new BlueToothEntity();
                ble.name = device.getName();
                ble.address = device.getAddress();
                mList.add(ble);
            }
        }
    }

    private void addBluetoothList(BlueToothEntity entity) {
        // A null entity, as when no device is stored, adds nothing.
        if(entity != null){
            boolean equal = false;
            for (int i = 0, size = mList.size(); i < size; i++) {
                if (mList.get(i).address.equals(entity.address)) {
                    equal = true;
                    break;
                }
            }
            if (!equal) {
                mList.add(entity);
            }
        }
    }


    private void discoveryDevice() {
        // Cancelling first makes every call start a fresh discovery instead of joining the one in
        // progress.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    protected void getDeviceList() {
        if (bluetoothEnable) {
            searchAction();
        } else {
            layout_search_bluetooth.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void searchAction() {
        if (bluetoothEnable) {
            permissionFinished();
        }
    }

    private void permissionFinished() {
        // Starts from an empty list each time, so devices not found again drop out, except the
        // stored one added back on the next line.
        if(mList != null) mList.clear();
        addBluetoothList(CommonUtils.getBlueToothInfo());
        mAdapter.notifyDataSetChanged();
        layout_search_bluetooth.setVisibility(View.VISIBLE);
        discoveryDevice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CONSTANT: {
                // Only a granted result starts the search; a denial leaves the list as it is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户允许该权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                    permissionFinished();
                }
            }
        }
    }

    @Override
    public void setTopTitle() {

    }
}
