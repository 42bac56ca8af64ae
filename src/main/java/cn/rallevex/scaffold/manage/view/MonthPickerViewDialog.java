/*
 * Dialog with year and month wheels. The right button dismisses it and reports the year as text
 * and the month padded to two digits; for example, month 3 becomes 03.
 */
package cn.rallevex.scaffold.manage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.widget.TimeSelectedListener;

import java.util.Calendar;

/**
 * 选择年月：年份为今年及之前五年，确定后把年和两位的月交给 listener
 */
public class MonthPickerViewDialog extends Dialog {

    private final TimeSelectedListener listener;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    public MonthPickerViewDialog(Context context, TimeSelectedListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month_picker);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = findViewById(R.id.yearPicker);
        // If the current year is Y, the wheel spans Y-5 to Y and starts on Y.
        yearPicker.setMinValue(thisYear - 5);
        yearPicker.setMaxValue(thisYear);
        yearPicker.setValue(thisYear);
        monthPicker = findViewById(R.id.monthPicker);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // The left button only dismisses the dialog and never calls the listener.
        findViewById(R.id.leftBtn).setOnClickListener(v -> dismiss());
        findViewById(R.id.rightBtn).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                int month = monthPicker.getValue();
                listener.onTimeSelectChanged(String.valueOf(yearPicker.getValue()), month < 10 ? "0" + month : String.valueOf(month));
            }
        });
    }

    /**
     * 打开时选中的年月
     */
    public void setSelectedTime(String year, String month) {
        // The pickers exist only after onCreate, so a call made before the dialog is shown does
        // nothing; call this after show().
        if (yearPicker == null) {
            return;
        }
        try {
            yearPicker.setValue(Integer.parseInt(year));
            // A non-numeric year or month is caught and logged. If only the month fails, the year
            // already applied stays.
            monthPicker.setValue(Integer.parseInt(month));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
