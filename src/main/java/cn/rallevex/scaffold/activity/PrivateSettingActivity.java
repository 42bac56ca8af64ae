/*
 * Shows a privacy screen that reports whether camera, storage, Bluetooth and overlay access are
 * granted, and each row sends the user to the app's system settings page. Views are looked up in
 * init, and the Bluetooth row is shown only on Android 12 and later. Every onResume re-reads the
 * permission states through PermissionUtil and rewrites the status labels, so changes made in
 * system settings show up when the user comes back.
 */
package cn.rallevex.scaffold.activity;

import android.Manifest;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.util.PermissionUtil;

import com.jd.appbase.app.BaseActivity;

import java.util.Iterator;
import java.util.Map;

public class PrivateSettingActivity extends BaseActivity {
    /**
     * Permissions checked on each resume. The two Bluetooth entries feed one shared row, and so do
     * the two storage entries.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    private View cameraLL;
    private TextView cameraSwitchTV;
    private View storageLL;
    private TextView storageSwitchTV;
    private View bluetoothStateLL;
    private View bluetoothDivider;
    private TextView bluetoothSwitchTV;
    private View alertWindowLL;
    private TextView alertWindowTV;
    private View alertWindowDivider;
    /**
     * Latest result of the permission query, replaced on every resume. Keys come from PERMISSIONS,
     * and a value of 0 is treated as granted.
     */
    private Map<String, Integer> stateMap;

    @Override
    public void init() {
        cameraLL = findViewById(R.id.cameraLL);
        cameraSwitchTV = findViewById(R.id.cameraSwitchTV);
        storageLL = findViewById(R.id.storageLL);
        storageSwitchTV = findViewById(R.id.storageSwitchTV);
        bluetoothStateLL = findViewById(R.id.bluetoothStateLL);
        bluetoothDivider = findViewById(R.id.alertWindowDivider);
        bluetoothSwitchTV = findViewById(R.id.bluetoothSwitchTV);
        alertWindowLL = findViewById(R.id.alertWindowLL);
        alertWindowTV = findViewById(R.id.alertWindowTV);
        alertWindowDivider = findViewById(R.id.alertWindowDivider);
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S), so on
        // older systems the Bluetooth row and its divider are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothStateLL.setVisibility(View.VISIBLE);
            bluetoothDivider.setVisibility(View.VISIBLE);
        } else {
            bluetoothStateLL.setVisibility(View.GONE);
            bluetoothDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle("隐私设置");
    }

    @Override
    public void setListenerForWidget() {
        // Each row only opens the app settings page. The new grant state is read by
        // handlePermissionState when onResume runs again.
        cameraLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.goAppSettingPage(PrivateSettingActivity.this);
            }
        });
        storageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.goAppSettingPage(PrivateSettingActivity.this);
            }
        });
        bluetoothStateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.goAppSettingPage(PrivateSettingActivity.this);
            }
        });
        alertWindowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.goAppSettingPage(PrivateSettingActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in init lets the labels follow changes made in system
        // settings while this screen was paused.
        handlePermissionState();
    }

    private void handlePermissionState() {
        stateMap = PermissionUtil.checkPermissionState(this, PERMISSIONS);
        final String SETTING_TIPS = "去设置";
        final String OPEN_TIPS = "已开启";
        int blackColor = ContextCompat.getColor(this, R.color.color_black_FF333333);
        int grayColor = ContextCompat.getColor(this, R.color.color_gray_FF999999);
        // With an empty map no row is touched, so the labels keep whatever text the layout or an
        // earlier resume left.
        if (stateMap.size() > 0) {
            Iterator<Map.Entry<String, Integer>> iterator = stateMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                String key = entry.getKey();
                int state = entry.getValue();
                // Both Bluetooth permissions write the same label, so the row shows the state of
                // whichever one the iteration visits last. For example, SCAN at 0 followed by
                // CONNECT nonzero ends on "去设置". The storage pair behaves the same way.
                if (Manifest.permission.BLUETOOTH_SCAN.equals(key) || Manifest.permission.BLUETOOTH_CONNECT.equals(key)) {
                    // A nonzero state means not granted: the label invites the user to settings in
                    // black. A granted state shows "已开启" in gray.
                    bluetoothSwitchTV.setText(state != 0 ? SETTING_TIPS : OPEN_TIPS);
                    bluetoothSwitchTV.setTextColor(state != 0 ? blackColor : grayColor);
                } else if (Manifest.permission.CAMERA.equals(key)) {
                    cameraSwitchTV.setText(state != 0 ? SETTING_TIPS : OPEN_TIPS);
                    cameraSwitchTV.setTextColor(state != 0 ? blackColor : grayColor);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(key)
                        || Manifest.permission.READ_EXTERNAL_STORAGE.equals(key)) {
                    storageSwitchTV.setText(state != 0 ? SETTING_TIPS : OPEN_TIPS);
                    storageSwitchTV.setTextColor(state != 0 ? blackColor : grayColor);
                }
            }
        }

        // Settings.canDrawOverlays exists only from API 23, so below that the overlay label keeps
        // its layout text. The colours follow the same rule as above, driven by a boolean: granted
        // gives gray "已开启".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOverlays = Settings.canDrawOverlays(this);
            alertWindowTV.setText(canDrawOverlays ? OPEN_TIPS : SETTING_TIPS);
            alertWindowTV.setTextColor(canDrawOverlays ? grayColor : blackColor);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_private_setting;
    }
}
