/*
 * Wraps runtime permission checks and requests under one request code. It records in preferences
 * which permissions have been requested. The saved flag, combined with the rationale check, tells
 * a permission that still can be asked for apart from one that can only be turned on in system
 * settings. requestPermissions must be the path used for asking, because verifyPermissionsState
 * depends on the flag it writes.
 */
package cn.rallevex.scaffold.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 运行时权限工具，申请的请求码为 111
 */
public class PermissionUtil {

    /**
     * Both the permission request and the settings page use this code, so results from either
     * arrive under 111.
     */
    public static final int REQUEST_CODE = 111;

    // 已授予
    public static final int PERMISSION_GRANTED = 0;
    // 已拒绝且不再询问（只能去设置页开启）
    public static final int PERMISSION_DENIED = 1;
    // 未授予，可以申请
    public static final int PERMISSION_NEED_REQUEST = 2;

    public static final String PERMISSIONS_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * The permission name is appended, which gives one flag per permission.
     */
    private static final String KEY_REQUESTED = "key_permission_requested_";

    public static int verifyPermissionsState(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return PERMISSION_GRANTED;
        }
        boolean requested = SharePreferencesUtils.readBooleanConfig(KEY_REQUESTED + permission, false, activity);
        // The rationale call returns false both before the first request and after "don't ask
        // again". The saved flag separates the two: false before any request, true after a
        // permanent denial.
        if (requested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return PERMISSION_DENIED;
        }
        return PERMISSION_NEED_REQUEST;
    }

    /**
     * An empty argument list returns true.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 各权限的状态：0 已授予，其它未授予
     */
    public static Map<String, Integer> checkPermissionState(Context context, String[] permissions) {
        Map<String, Integer> stateMap = new LinkedHashMap<>();
        for (String permission : permissions) {
            stateMap.put(permission, ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                    ? PERMISSION_GRANTED : PERMISSION_NEED_REQUEST);
        }
        return stateMap;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // The flags are written before the system dialog appears, so they are set even if the
            // user dismisses it.
            SharePreferencesUtils.writeBooleanConfig(KEY_REQUESTED + permission, true, activity);
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * 打开本应用的系统设置页，返回时按请求码 111 重新检查
     */
    public static void goAppSettingPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name opens the details page of this app
        // only.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
