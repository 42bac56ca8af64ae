/*
 * Pager adapter that serves caller-built fragments by position and builds custom tab views from a
 * parallel list of seqNo entries, matched to the fragments by index.
 */
package cn.rallevex.scaffold.pickmode6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode6.model.TaskOrderInfoDto;

/**
 * 合流任务页的页签：第一个为全部订单，其后每个订单一个（标题为格口号及件数）
 */
public class ConfluenceListInfoTabAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;
    private final List<TaskOrderInfoDto.SeqNoDesc> seqNoList;

    public ConfluenceListInfoTabAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<TaskOrderInfoDto.SeqNoDesc> seqNoList) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.seqNoList = seqNoList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may destroy off-screen fragments and save their state, then
        // ask for a position again, so the list must keep the same fragment at each index.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public View getTabView(int position) {
        // Inflates a fresh view on each call with no parent, so the tab layout that receives it
        // supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_picking_order_no, null);
        TextView textView = (TextView) view.findViewById(R.id.orderNoTv);
        // Positions beyond seqNoList keep the layout's own text instead of throwing.
        if (seqNoList != null && position < seqNoList.size()) {
            TaskOrderInfoDto.SeqNoDesc seqNo = seqNoList.get(position);
            // Example: seqNo "A3" with skuTotalCount 5 gives "A3 ×5"; a null seqNo gives " ×5".
            textView.setText((seqNo.seqNo == null ? "" : seqNo.seqNo) + " ×" + seqNo.skuTotalCount);
        }
        return view;
    }
}
