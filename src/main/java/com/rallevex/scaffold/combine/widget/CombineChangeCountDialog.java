/*
 * Asks the picker for a corrected picked count of one SKU, showing its name and the count it
 * should have. The left button closes the dialog and calls leftBtnInterface. The right button
 * reads the EditText and rejects empty, unparseable or too-large input with a toast, leaving the
 * dialog open. A valid number closes the dialog and is passed to rightBtnInterface(num). sku must
 * be non-null by the time the dialog is shown, because onCreate reads its fields directly.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;

import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.entity.SkuInfo;
import com.zt.common.res.R;

/**
 * 缺货时调整已拣数量：输入 0 到应拣数量之间的数，确定后交给 rightBtnInterface(num)
 */
public class CombineChangeCountDialog extends Dialog {
    private SkuInfo sku;
    private String title;
    private String leftText;
    private String rightText;
    private MultitaskQueDialogInterface dialogInterface;

    /**
     * The constructor only stores its arguments; the views are built in onCreate, so sku is first
     * read when the dialog is shown.
     */
    public CombineChangeCountDialog(SkuInfo sku, Context context, String title, String leftText, String rightText, MultitaskQueDialogInterface dialogInterface) {
        super(context, R.style.CustomDialog);
        this.sku = sku;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_change_count);
        ((TextView) findViewById(cn.rallevex.scaffold.R.id.titleTV)).setText(title);
        ((TextView) findViewById(cn.rallevex.scaffold.R.id.skuNameTV)).setText(sku.skuName + "  应拣" + sku.skuNum + "件");
        final EditText countET = findViewById(cn.rallevex.scaffold.R.id.countET);
        TextView leftBtn = findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        TextView rightBtn = findViewById(cn.rallevex.scaffold.R.id.rightBtn);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.leftBtnInterface();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so input made only of spaces counts as empty.
                String countStr = countET.getText().toString().trim();
                if (TextUtils.isEmpty(countStr)) {
                    ToastUtil.show("请输入已拣数量");
                    return;
                }
                int num;
                try {
                    num = Integer.parseInt(countStr);
                } catch (NumberFormatException e) {
                    // Text that does not parse as an int, such as a number past Integer.MAX_VALUE,
                    // gets the same toast as an over-limit count and leaves the dialog open.
                    ToastUtil.show("已拣数量不能大于应拣数量");
                    return;
                }
                // With skuNum 5, an input of 6 shows the toast, while 5 or 0 goes on to the
                // callback.
                if (num > sku.skuNum) {
                    ToastUtil.show("已拣数量不能大于应拣数量");
                    return;
                }
                // The dialog is dismissed only after every check passes, so any rejected input
                // keeps it on screen for editing.
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.rightBtnInterface(num);
                }
            }
        });
    }
}
