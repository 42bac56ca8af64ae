/*
 * Adds PDA scanning to container binding. While the page is visible, each non-empty trimmed code
 * from the scan head goes to bindBagsAction, so it gets the same validation and isBinding guard as
 * camera and manual input. onPause stops it.
 */
package com.rallevex.scaffold.combine.activity;

import android.text.TextUtils;

import cn.rallevex.scaffold.common.PdaScanHelper;

/**
 * PDA 设备上的拣货容器绑定：除相机外，PDA 扫描头扫到的容器码直接绑定当前任务
 */
public class PdaBindBagsActivity extends BindBagsActivity {

    @Override
    protected void onResume() {
        super.onResume();
        try {
            PdaScanHelper.registerScaner(this, code -> {
                if (!TextUtils.isEmpty(code)) {
                    bindBagsAction(code.trim());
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
