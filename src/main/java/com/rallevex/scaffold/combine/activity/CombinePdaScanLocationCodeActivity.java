/*
 * Adds PDA scanning to the location-code combine page. While the page is visible, each non-empty
 * code from the scan head is trimmed and wrapped in a zxing Result with no raw bytes, points or
 * format. It is then sent through handleDecode with no bitmap, the same path a camera decode
 * takes.
 */
package com.rallevex.scaffold.combine.activity;

import android.text.TextUtils;

import cn.rallevex.scaffold.common.PdaScanHelper;

import com.google.zxing.Result;

/**
 * PDA 设备上的扫货位码合流：PDA 扫描头扫到的货位码与相机扫码一样提交合流
 */
public class CombinePdaScanLocationCodeActivity extends CombineScanLocationCodeActivity {

    @Override
    protected void onResume() {
        super.onResume();
        try {
            PdaScanHelper.registerScaner(this, code -> {
                if (!TextUtils.isEmpty(code)) {
                    handleDecode(new Result(code.trim(), null, null, null), null);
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
