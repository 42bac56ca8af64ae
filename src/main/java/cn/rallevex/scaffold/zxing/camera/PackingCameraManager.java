/*
 * Separate camera singleton for the packing scan page. It has its own static instance, created by
 * its own init and never shared with the instance behind CameraManager.get, and it inherits all
 * behaviour unchanged.
 */
package cn.rallevex.scaffold.zxing.camera;

import android.content.Context;

/**
 * 打包扫码页面（BaseScanActivity）使用的相机，与扫码页面的相机各自独立
 */
public final class PackingCameraManager extends CameraManager {

    private static PackingCameraManager packingCameraManager;

    public static void init(Context context) {
        if (packingCameraManager == null) {
            packingCameraManager = new PackingCameraManager(context);
        }
    }

    public static PackingCameraManager get() {
        return packingCameraManager;
    }

    /**
     * Private, so instances come only from init.
     */
    private PackingCameraManager(Context context) {
        super(context);
    }
}
