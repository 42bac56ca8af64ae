/*
 * Message handler for the packing scan page. It reuses the parent handler's logic, passing the
 * activity's decode, viewfinder and handler methods as callbacks. It also passes the camera
 * singleton that PackingCameraManager.init created.
 */
package cn.rallevex.scaffold.zxing;

import cn.rallevex.scaffold.zxing.camera.PackingCameraManager;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * 打包扫码页面的消息处理：同 CaptureActivityHandler，用打包页的相机，解码成功交给 BaseScanActivity.handleDecode
 */
public final class CapturePackingActivityHandler extends CaptureActivityHandler {

    public CapturePackingActivityHandler(BaseScanActivity activity, Vector<BarcodeFormat> decodeFormats,
                                         String characterSet) {
        super(activity::handleDecode, activity::drawViewfinder, activity::getHandler, PackingCameraManager.get(), decodeFormats, characterSet);
    }
}
