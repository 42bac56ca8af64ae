/*
 * A full-width popup with two date pickers that returns a start day and an end day as strings
 * through PopTimeListener. The constructor inflates the layout, seeds each picker from the
 * incoming string with show, and wires the buttons. Confirm reads both pickers back with read,
 * while cancel reports two empty strings. Both buttons dismiss the popup before calling the
 * listener.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.PopTimeListener;

import com.jd.appbase.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义时间段：开始、结束日期各一个选择器，打开时显示传入的时间段；确定交回 yyyy-MM-dd 的开始和结束，
 * 取消交回空值
 */
public class TimeChoicePopupWindow extends PopupWindow {

    /**
     * One pattern both parses the incoming days and formats the results, so a value handed back
     * can be passed in again unchanged.
     */
    private static final String PATTERN = "yyyy-MM-dd";

    public TimeChoicePopupWindow(Context context, PopTimeListener listener, String start, String end) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_time_choice, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus and the back key can close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        DatePicker startPicker = view.findViewById(R.id.startDatePicker);
        DatePicker endPicker = view.findViewById(R.id.endDatePicker);
        show(startPicker, start);
        show(endPicker, end);
        view.findViewById(R.id.timeCancelTv).setOnClickListener(v -> {
            dismiss();
            listener.onTimeChoice("", "");
        });
        view.findViewById(R.id.timeConfirmTv).setOnClickListener(v -> {
            dismiss();
            listener.onTimeChoice(read(startPicker), read(endPicker));
        });
    }

    /**
     * A null string, or a null parse result, leaves the picker at today's date.
     */
    private static void show(DatePicker picker, String day) {
        Date date = day == null ? null : DateUtils.stringToDate(day, PATTERN);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, like DatePicker's month argument, so no conversion is
        // needed.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static String read(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // getMonth is zero-based and goes straight into Calendar, so month 0 and day 5 format as
        // "...-01-05". The current time of day is kept but the pattern drops it.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return DateUtils.dateToString(calendar.getTime(), PATTERN);
    }
}
