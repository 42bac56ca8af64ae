/*
 * Viewfinder for the packing scan page. It draws exactly like ViewfinderView but takes its framing
 * rectangle from the packing camera singleton by overriding getCameraManager.
 */
package cn.rallevex.scaffold.zxing.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.rallevex.scaffold.zxing.camera.CameraManager;
import cn.rallevex.scaffold.zxing.camera.PackingCameraManager;

/**
 * 打包扫码页面的取景框
 */
public final class PackingViewfinderView extends ViewfinderView {

    public PackingViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CameraManager getCameraManager() {
        return PackingCameraManager.get();
    }
}
