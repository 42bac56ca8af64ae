/*
 * Activity that shows the barcode passed in the barCodeStr extra and closes itself when OK is
 * tapped.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

/**
 * 扫码查不到商品时的提示（以弹框样式显示的页面），显示条码 barCodeStr
 */
public class BarcodeErrorDialogNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_dialog_barcode_error_new);
        TextView barcodeTv = findViewById(R.id.barcode_tv);
        // A missing extra gives null, which leaves the text empty.
        barcodeTv.setText(getIntent().getStringExtra("barCodeStr"));
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes; no result is set for the starting screen.
                finish();
            }
        });
    }
}
