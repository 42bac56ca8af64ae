/*
 * Receives the text produced by a code scan, as a single string.
 */
package com.belneza.jdf_container_plugin.components.qrcode.internal;

/**
 * 扫码回调
 */
public interface ScanCodeCallback {
    void scanResult(String result);
}
