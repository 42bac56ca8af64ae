/*
 * Asks for a barcode or bag number in a dialog built on a shared picking layout. onCreate makes
 * the title, input and left button visible and sets their texts. The input is numeric unless
 * textInput is set, and a hint can be requested before or after the dialog is shown. The right
 * button passes the trimmed input to rightBtnInterface and closes, but does nothing while the
 * input is blank. The left button closes and calls leftBtnInterface.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;

/**
 * 手动输入条码/袋号：左键取消，右键把输入内容交给回调（未输入时不关闭）
 */
public class InputUpcBagNoDialog extends Dialog {
    private final String title;
    private final String leftText;
    private final String rightText;
    private final InputUpcBagNoDialogInterface dialogInterface;
    private final boolean textInput;
    /**
     * Kept so that a hint requested before onCreate is still applied when the views are created.
     */
    private boolean showHint;
    /**
     * Null until onCreate runs.
     */
    private EditText inputEt;

    public InputUpcBagNoDialog(Context context, String title, String leftText, String rightText, InputUpcBagNoDialogInterface dialogInterface) {
        this(context, title, leftText, rightText, dialogInterface, false);
    }

    /**
     * textInput 为 true 时可输入字母数字（袋号），否则只能输入数字（条码）
     */
    public InputUpcBagNoDialog(Context context, String title, String leftText, String rightText, InputUpcBagNoDialogInterface dialogInterface, boolean textInput) {
        super(context);
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.dialogInterface = dialogInterface;
        this.textInput = textInput;
    }

    /**
     * 输入框显示“请输入包装袋码”的提示
     */
    public void setEditTextHint(boolean showHint) {
        this.showHint = showHint;
        // Applied at once only when the view exists. Passing false does not clear a hint that is
        // already set.
        if (inputEt != null && showHint) {
            inputEt.setHint(R.string.pda_scan_bag_input);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView titleTv = (TextView) findViewById(R.id.picking_dialog_title);
        TextView left = (TextView) findViewById(R.id.picking_dialog_left);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        inputEt = (EditText) findViewById(R.id.picking_dialog_input);
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
        // TYPE_CLASS_TEXT allows letters and digits, while TYPE_CLASS_NUMBER gives a digits-only
        // keyboard.
        inputEt.setInputType(textInput ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        if (showHint) {
            inputEt.setHint(R.string.pda_scan_bag_input);
        }
        inputEt.setVisibility(View.VISIBLE);
        left.setText(leftText);
        left.setVisibility(View.VISIBLE);
        right.setText(rightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.leftBtnInterface();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = inputEt.getText().toString().trim();
                // Input of only spaces trims to empty and keeps the dialog open.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.rightBtnInterface(code);
                }
            }
        });
    }
}
