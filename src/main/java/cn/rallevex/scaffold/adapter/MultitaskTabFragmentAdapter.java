/*
 * Pager adapter that pairs the fragments list with taskList by index. getTabView builds each
 * custom tab: the label is "全部" at position 0 and "任务" plus the position elsewhere, the count
 * comes from count_tip_1, and an optional channel badge uses colors from the server.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.MultitaskListResult;

import java.util.List;

/**
 * 多任务拣货详情的页签：第 0 页为全部，其余每页一个任务（渠道 + 件数），与 taskIdList 下标一致
 */
public class MultitaskTabFragmentAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<Fragment> fragments;
    /**
     * getCount uses taskList while getItem uses fragments, so the two lists must have the same
     * length.
     */
    private final List<MultitaskListResult.MultitaskTask> taskList;

    public MultitaskTabFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments,
                                       List<MultitaskListResult.MultitaskTask> taskList) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.taskList = taskList;
    }

    public View getTabView(int position) {
        // Inflated without a parent, so the root layout params in the XML are not applied; the tab
        // container supplies its own.
        View tab = LayoutInflater.from(context).inflate(R.layout.layout_picking_custom_tab, null);
        TextView indexTv = tab.findViewById(R.id.orderIndexTv);
        TextView countTv = tab.findViewById(R.id.orderGoodsNumTv);
        TextView thirdTipTv = tab.findViewById(R.id.third_tip);
        MultitaskListResult.MultitaskTask task = taskList.get(position);
        // For example, position 2 shows "任务2".
        indexTv.setText(position == 0 ? "全部" : "任务" + position);
        // count_tip_1 is a format string whose placeholder receives task.count.
        countTv.setText(String.format(context.getString(R.string.count_tip_1), task.count));
        if (task.sourceTitle != null && !TextUtils.isEmpty(task.sourceTitle.channelAbbreviationName)) {
            thirdTipTv.setVisibility(View.VISIBLE);
            thirdTipTv.setText(task.sourceTitle.channelAbbreviationName);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            // Catching it keeps the badge with default colors, but a bad text color also skips the
            // background color.
            try {
                if (!TextUtils.isEmpty(task.sourceTitle.textColor)) {
                    thirdTipTv.setTextColor(Color.parseColor(task.sourceTitle.textColor));
                }
                if (!TextUtils.isEmpty(task.sourceTitle.backgroundColor)) {
                    thirdTipTv.setBackgroundColor(Color.parseColor(task.sourceTitle.backgroundColor));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // GONE removes the badge from layout, so it takes no space when there is no channel
            // name.
            thirdTipTv.setVisibility(View.GONE);
        }
        return tab;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return taskList != null ? taskList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
        // changed task list is fully rebuilt.
        return POSITION_NONE;
    }
}
