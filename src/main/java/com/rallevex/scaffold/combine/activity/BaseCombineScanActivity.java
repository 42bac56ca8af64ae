/*
 * Relays codes from the PDA scan head to handleSkuUpcCode only while the page is in the
 * foreground. onResume registers a listener and onPause removes it, so a paused page never
 * receives scans.
 */
package com.rallevex.scaffold.combine.activity;

import android.text.TextUtils;

import cn.rallevex.scaffold.common.PdaScanHelper;

import com.jd.appbase.app.BaseActivity;

/**
 * 合流扫码页面基类：页面可见时接收PDA扫描头的商品条码（handleSkuUpcCode），
 * 相机扫码结果由子类交给 handleScanResult
 */
public abstract class BaseCombineScanActivity extends BaseActivity {

    /**
     * 相机扫码结果
     */
    public abstract void handleScanResult(String code);

    /**
     * PDA扫描到的商品条码
     */
    public abstract void handleSkuUpcCode(String upcCode);

    @Override
    protected void onResume() {
        super.onResume();
        // A registration failure is only printed, and the page stays usable with camera scanning
        // alone.
        try {
            PdaScanHelper.registerScaner(this, code -> {
                if (!TextUtils.isEmpty(code)) {
                    handleSkuUpcCode(code.trim());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PdaScanHelper.unregisterScaner(this);
    }
}
