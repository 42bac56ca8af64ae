/*
 * Starts a code scan and reports the scanned text to the given callback.
 */
package com.belneza.jdf_container_plugin.components.qrcode.protocol;

import com.belneza.jdf_container_plugin.components.qrcode.internal.ScanCodeCallback;

/**
 * 扫码协议
 */
public interface IJDFScanCode {
    void scanCode(ScanCodeCallback callback);
}
