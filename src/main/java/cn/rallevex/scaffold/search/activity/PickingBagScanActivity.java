/*
 * Scanner screen for the multi-task search. It reads the query type from the intent and shows a
 * matching prompt, and the back and next actions switch between type 1 and type 2. On the first
 * non-empty decode it returns the trimmed code and the current type to the caller, then finishes.
 */
package cn.rallevex.scaffold.search.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.rallevex.scaffold.combine.activity.CombineBaseScanActivity;

/**
 * 组合任务搜索的扫码页：extra multitask_scan_type（1 查任务 2 查商品，左右按钮切换），
 * 扫到的码连同查询类型以 CODE_MULTITASK_SEARCH_SCAN_RESULT 返回搜索页
 */
public class PickingBagScanActivity extends CombineBaseScanActivity {
    private int scanType = 1;

    @Override
    protected void handleIntent() {
        if (getIntent() != null) {
            // If the extra is missing, the type stays 1.
            scanType = getIntent().getIntExtra("multitask_scan_type", 1);
        }
    }

    @Override
    protected void setTitle() {
        captureTitle.setText(scanType == 1 ? "请扫描小号、拣货袋、格子号" : "请扫描商品条形码");
    }

    @Override
    protected void backAction() {
        // Switching type only changes the prompt; the chosen type is read when a code is decoded.
        scanType = 1;
        setTitle();
    }

    @Override
    protected void nextAction() {
        scanType = 2;
        setTitle();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        super.handleDecode(rawResult, barcode);
        String code = rawResult == null ? null : rawResult.getText();
        // A null result or empty text leaves the scanner open for another try.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("key_multitask_search_scan_type", scanType);
        data.putExtra("key_multitask_search_scan_bag_result", code.trim());
        // The result code is the search screen's own constant rather than RESULT_OK, so the
        // caller's onActivityResult has to compare against that constant.
        setResult(MultitaskSearchActivity.CODE_MULTITASK_SEARCH_SCAN_RESULT, data);
        finish();
    }
}
