/*
 * Builds a full-width dropdown of time-filter rows from a list of SearchOrderTimeBean and rebuilds
 * every row when setData or setSelectedTime is called. Each row except the last dismisses the
 * popup and reports its position with null dates. The last row opens a start-date picker, which
 * chains into an end-date picker. Only after both dates are picked is the listener called with the
 * position and both dates. The dates are kept in fields so the last row can show the range when
 * the rows are rebuilt.
 */
package cn.rallevex.scaffold.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.order.listener.OnTypeItemClickListener;
import cn.rallevex.scaffold.order.model.SearchOrderTimeBean;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 订单列表的时间筛选：今日、昨日、近7天…，最后一项为自定义起止日期（两个都选好后才回调）
 */
public class CompletedOrderTimePopupWindow extends PopupWindow {

    private final Activity activity;
    private final LinearLayout content;
    /**
     * Null means no rows. The last element is always treated as the custom-range entry.
     */
    private List<SearchOrderTimeBean> data;
    /**
     * Set by setSelectedTime or by the date pickers as yyyy-MM-dd text. Picked values are not
     * shown in the row until refresh runs again.
     */
    private String startTime;
    private String endTime;
    private OnTypeItemClickListener listener;

    public CompletedOrderTimePopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        // Together with focusable and outside-touchable, a touch outside the popup or the back key
        // closes it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setData(List<SearchOrderTimeBean> data) {
        this.data = data;
        refresh();
    }

    public void setSelectedTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        refresh();
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        content.removeAllViews();
        if (data == null) {
            return;
        }
        // 12 dp converted to pixels with the screen density, e.g. 36 px at density 3.0.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            // A final copy of the index, so each click lambda reports its own row.
            final int position = i;
            SearchOrderTimeBean bean = data.get(i);
            boolean isCustom = i == data.size() - 1;
            TextView item = new TextView(activity);
            String text = bean.timeName;
            // The range is appended only when both dates are non-empty: the name, two spaces, the
            // start, " ~ ", then the end.
            if (isCustom && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                text = bean.timeName + "  " + startTime + " ~ " + endTime;
            }
            item.setText(text);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            // The highlight comes from bean.isSelected. This class never changes that flag, so the
            // caller must update the beans and call setData to move it.
            item.setTextColor(ContextCompat.getColor(activity, bean.isSelected ? R.color.txt_color_blue : R.color.txt_color_dark));
            item.setOnClickListener(v -> {
                if (isCustom) {
                    pickDate(true, position);
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onTypeItemClick(position, null, null);
                    }
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 自定义：先选开始日期，再选结束日期
     */
    private void pickDate(final boolean isStart, final int position) {
        Calendar calendar = Calendar.getInstance();
        // Both pickers open on today's date, not on the currently selected range.
        new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            // DatePickerDialog months are zero-based, hence month + 1. %02d pads the month and day
            // to two digits.
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            if (isStart) {
                // startTime is stored before the end picker opens. If the end picker is closed
                // without a choice, the new start stays in the field and no callback fires.
                startTime = date;
                pickDate(false, position);
            } else {
                endTime = date;
                dismiss();
                if (listener != null) {
                    listener.onTypeItemClick(position, startTime, endTime);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
