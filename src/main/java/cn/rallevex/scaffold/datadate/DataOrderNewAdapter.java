/*
 * Feeds an expandable list from a list of DataOrderGroup. Each group row can show its pickDate,
 * and each child row shows one CombineTaskInfo with its task label, order count and a status word.
 * statusType picks that word for every row at once; setStatusType changes it and refreshes the
 * list. Tapping a child row passes its CombineTaskInfo to myListener.onHandle. Rows are reused
 * through convertView, so texts and the click listener are set again on every call.
 */
package cn.rallevex.scaffold.datadate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.DataOrderGroup;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.List;

/**
 * 区域模式的订单列表：每组一个拣货日期，组内每行一个配货组任务（任务号、订单数、已配货/已打包），
 * 点击一行把该任务交给 MyListener
 */
public class DataOrderNewAdapter extends BaseExpandableListAdapter {
    private final Activity mContext;
    /**
     * When false, the date TextView of every group row is set to GONE.
     */
    private final boolean isShowDate;
    private final List<DataOrderGroup> list;
    private final MyListener myListener;
    // 状态：0.已配货，1.已打包
    private int statusType = 0;

    public DataOrderNewAdapter(Activity context, boolean isShowDate, List<DataOrderGroup> list, MyListener myListener) {
        this.mContext = context;
        this.isShowDate = isShowDate;
        this.list = list;
        this.myListener = myListener;
    }

    /**
     * Any value other than 0 shows the packed word, not just 1; notifyDataSetChanged redraws the
     * visible rows with the new word.
     */
    public void setStatusType(int statusType) {
        this.statusType = statusType;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, so the list asks for no groups.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose combineTaskList is null reports zero children, so the list makes no
        // getChild or getChildView calls for it.
        List<DataOrderGroup.CombineTaskInfo> tasks = list.get(groupPosition).combineTaskList;
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).combineTaskList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and shift when the data changes, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_data_list_item_father, parent, false);
        }
        // Looked up on every call because reused views carry no view holder.
        TextView titleTime = convertView.findViewById(R.id.titleTime);
        if (isShowDate) {
            titleTime.setVisibility(View.VISIBLE);
            // pickDate is shown as it is; a null date shows as empty text.
            titleTime.setText(list.get(groupPosition).pickDate);
        } else {
            titleTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_combine_task, parent, false);
        }
        // info is final so the click listener below can capture it. The task label falls back to
        // combineTaskId when combineTaskNo is null; for example, a null number with an id of 42
        // shows the prefix followed by 42. The order count is formatted with the
        // orders_data_task_order_count string resource.
        final DataOrderGroup.CombineTaskInfo info = list.get(groupPosition).combineTaskList.get(childPosition);
        ((TextView) convertView.findViewById(R.id.combineTaskNoTv)).setText("合流任务号：" + (info.combineTaskNo != null ? info.combineTaskNo : String.valueOf(info.combineTaskId)));
        ((TextView) convertView.findViewById(R.id.orderCountTv)).setText(mContext.getString(R.string.orders_data_task_order_count, info.orderCount));
        ((TextView) convertView.findViewById(R.id.statusTv)).setText(statusType == 0 ? "已配货" : "已打包");
        // A new listener is set on every call, so a reused row reports the task it shows now, not
        // the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.onHandle(info);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable in the list's own sense; taps reach a row only through the
        // click listener set in getChildView.
        return false;
    }
}
