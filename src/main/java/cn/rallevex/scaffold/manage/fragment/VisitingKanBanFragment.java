/*
 * Shows the date range covered by one visit dashboard tab, formatted as yyyy-MM-dd. The tab type
 * comes from the arguments set by newInstance and defaults to 1 when they are absent. onCreateView
 * binds the label and calls autoRefresh, which works out start and end from today or from custom
 * dates stored by setCustomDate. setCustomDate does not redraw by itself, so autoRefresh must be
 * called after it.
 */
package cn.rallevex.scaffold.manage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.R;

import com.jd.appbase.utils.DateUtils;

import java.util.Calendar;

/**
 * 巡店看板的一页：type 1 今天，2 本周（周一起），3 本月，5 自定义时间段（默认上个月）；显示该页统计的时间段
 */
public class VisitingKanBanFragment extends Fragment {

    private static final String PATTERN = "yyyy-MM-dd";
    private int type;
    private String customStart;
    private String customEnd;
    private TextView rangeTv;

    public static VisitingKanBanFragment newInstance(int type) {
        VisitingKanBanFragment fragment = new VisitingKanBanFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        View view = inflater.inflate(R.layout.fragment_visiting_kanban, container, false);
        rangeTv = view.findViewById(R.id.kanbanRangeTv);
        autoRefresh();
        return view;
    }

    public void setCustomDate(String start, String end) {
        customStart = start;
        customEnd = end;
    }

    public void autoRefresh() {
        // autoRefresh may be called before the view exists; in that case the label is drawn later,
        // from onCreateView.
        if (rangeTv == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        String today = DateUtils.dateToString(calendar.getTime(), PATTERN);
        String start;
        String end = today;
        if (type == 2) {
            // Monday is made the first day of the week before jumping to Monday, so the range runs
            // from this week's Monday to today. For example, on a Sunday the start is the Monday
            // six days earlier.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            start = DateUtils.dateToString(calendar.getTime(), PATTERN);
        } else if (type == 3) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            start = DateUtils.dateToString(calendar.getTime(), PATTERN);
        } else if (type == 5) {
            // On the custom tab, a missing start or end falls back on its own to the first or last
            // day of last month.
            start = customStart != null ? customStart : DateUtils.lastMonthFirstDayTime(PATTERN);
            end = customEnd != null ? customEnd : DateUtils.lastMonthLastDayTime(PATTERN);
        } else {
            start = today;
        }
        rangeTv.setText("统计时间：" + start + " 至 " + end);
    }
}
