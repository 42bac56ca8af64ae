/*
 * Print-failure dialog that reports the choice the user made back to the caller. The tip shows the
 * error message, or a formatted text with the event code when that message is empty. The middle
 * button appears only when the caller asks for it. Every button, and the back key, goes through
 * back, which sets the result code computed from fromType and closes.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

/**
 * 打印失败弹框：取消(clickType 1)、继续完成拣货(clickType 2，isNeedMiddleBtn 时显示)、重新打印(clickType 3)。
 * 结果码按来源页面 fromType 区分：1→2001，2→3001，3→4001，4→5001，5→6001
 */
public class PrintDialogActivity extends AppBaseActivity {

    /**
     * Defaults to 0 when the extra is missing, which gives result code 1001.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_dialog);
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        int eventCode = intent.getIntExtra("eventCode", 0);
        String errorMsg = intent.getStringExtra("errorMsg");
        fromType = intent.getIntExtra("fromType", 0);
        boolean isNeedMiddleBtn = intent.getBooleanExtra("isNeedMiddleBtn", false);

        TextView tipTv = findViewById(R.id.printTipTv);
        if (TextUtils.isEmpty(errorMsg)) {
            tipTv.setText(getString(R.string.print_failed_tip, eventCode));
        } else {
            tipTv.setText(errorMsg);
        }
        TextView cancelBtn = findViewById(R.id.printCancelBtn);
        TextView middleBtn = findViewById(R.id.printMiddleBtn);
        TextView retryBtn = findViewById(R.id.printRetryBtn);
        middleBtn.setVisibility(isNeedMiddleBtn ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(v -> back(1));
        middleBtn.setOnClickListener(v -> back(2));
        retryBtn.setOnClickListener(v -> back(3));
    }

    private void back(int clickType) {
        Intent data = new Intent();
        data.putExtra("clickType", clickType);
        // Example: fromType 3 gives (3 + 1) * 1000 + 1 = 4001.
        setResult((fromType + 1) * 1000 + 1, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel (clickType 1), so the caller always receives a result.
        back(1);
    }
}
