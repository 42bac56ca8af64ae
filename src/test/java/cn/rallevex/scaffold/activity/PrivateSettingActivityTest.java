/*
 * Opens PrivateSettingActivity with only the camera permission granted. It checks that the camera
 * row shows on and the storage row offers to go to settings. It also checks that tapping a row
 * opens the app details page in system settings.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Privacy settings: each permission row says whether it is on, and a tap opens the app's page in
 * the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateSettingActivityTest {

    @Test
    public void rowsShowPermissionStateAndOpenAppSettings() {
        // Storage is not granted, which is why its row shows "去设置" while the camera row shows
        // "已开启".
        Shadows.shadowOf(SSApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        PrivateSettingActivity activity = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.cameraSwitchTV)).getText().toString());
        assertEquals("去设置", ((TextView) activity.findViewById(R.id.storageSwitchTV)).getText().toString());

        activity.findViewById(R.id.storageLL).performClick();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent's data is a package: URI naming this app.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }
}
