/*
 * RecyclerView adapter for search results. Each row inflates item_multitask_search and shows the
 * merge task id, and a tap is forwarded to an OnItemClickListener as the bound position, so the
 * caller indexes its own copy of the list. setDataAndRefresh swaps in a whole new list and redraws
 * every row, and a null list shows no rows.
 */
package cn.rallevex.scaffold.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.search.model.MultitaskSearch;

import java.util.List;

/**
 * 组合任务搜索结果列表，一行一个任务，点击回调行号
 */
public class MultitaskSearchRecyclerAdapter extends RecyclerView.Adapter<MultitaskSearchRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context mContext;
    /**
     * Holds the caller's list reference, so both sides see the same object until setDataAndRefresh
     * replaces it.
     */
    private List<MultitaskSearch.ResultListBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public MultitaskSearchRecyclerAdapter(Context context, List<MultitaskSearch.ResultListBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDataAndRefresh(List<MultitaskSearch.ResultListBean> list) {
        mList = list;
        // notifyDataSetChanged rebinds every visible row, since no finer change information is
        // given.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context and attachToRoot false, leaving it to
        // RecyclerView to add the row.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_multitask_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mergeTaskIdTv.setText("任务号：" + mList.get(position).mergeTaskId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // This is the position captured at bind time; it is refreshed when
                    // setDataAndRefresh causes a rebind.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the task-id TextView so each bind skips the findViewById lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mergeTaskIdTv;

        ViewHolder(View itemView) {
            super(itemView);
            mergeTaskIdTv = itemView.findViewById(R.id.mergeTaskIdTv);
        }
    }
}
