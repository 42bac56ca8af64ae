/*
 * Builds a list of one-hour pickup slots starting at the next full hour and lets the user pick one
 * through single-choice rows. The slots are kept as start and end strings in the same order as the
 * labels, so the checked row index selects the pair passed to rightBtnInterface. The left button
 * only dismisses and calls leftBtnInterface.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTimeBtnInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择上门取件时间段：从下一个整点起的一小时时间段（两天内），确定后回调起止时间（yyyy-MM-dd HH:mm）
 */
public class DYTitleDialog extends Dialog {

    /**
     * 48 one-hour slots cover two days.
     */
    private static final int SLOT_COUNT = 48;

    private final String title;
    private final String leftText;
    private final String rightText;
    private final DialogTimeBtnInterface dialogInterface;
    /**
     * Pairs of formatted start and end times, indexed like the list rows.
     */
    private final List<String[]> slots = new ArrayList<>();

    public DYTitleDialog(Context context, String title, String leftText, String rightText, DialogTimeBtnInterface dialogInterface) {
        super(context, R.style.CommonDialogStyle);
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_slot);
        ((TextView) findViewById(R.id.tv_time_slot_title)).setText(title);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Zeroing the minute and second and then adding an hour rounds up to the next full hour.
        // For example, 14:37 gives a first slot of 15:00 to 16:00, and exactly 14:00 also starts
        // at 15:00.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            String start = format.format(calendar.getTime());
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            String end = format.format(calendar.getTime());
            slots.add(new String[]{start, end});
            // From index 11 on is the HH:mm part, since yyyy-MM-dd plus the space is 11
            // characters. The label repeats only the end time.
            labels.add(start + " ~ " + end.substring(11));
        }
        final ListView listView = findViewById(R.id.lv_time_slot);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, labels));
        // The first slot is checked up front, so confirming without a tap picks it.
        listView.setItemChecked(0, true);
        TextView btnLeft = findViewById(R.id.btn_time_slot_left);
        TextView btnRight = findViewById(R.id.btn_time_slot_right);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        btnLeft.setOnClickListener(v -> {
            dismiss();
            if (dialogInterface != null) {
                dialogInterface.leftBtnInterface();
            }
        });
        btnRight.setOnClickListener(v -> {
            int position = listView.getCheckedItemPosition();
            dismiss();
            // When no row is checked (position -1), the bounds check skips the callback, but the
            // dialog still closes.
            if (dialogInterface != null && position >= 0 && position < slots.size()) {
                dialogInterface.rightBtnInterface(slots.get(position)[0], slots.get(position)[1]);
            }
        });
    }
}
