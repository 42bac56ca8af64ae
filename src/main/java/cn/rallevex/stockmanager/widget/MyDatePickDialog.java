/*
 * Platform date picker dialog with nothing added; as in DatePickerDialog, month is zero-based, so
 * January is 0.
 */
package cn.rallevex.stockmanager.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 生产日期选择
 */
public class MyDatePickDialog extends DatePickerDialog {

    public MyDatePickDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
