/*
 * RecyclerView adapter for the top tabs. Selection lives in each entity's tabSelectStatus, where 1
 * means selected. updateTabSelectStatus rewrites every entity from a tag. A click reports the
 * entity's tabTag to the listener but does not change selection itself, so the caller must call
 * updateTabSelectStatus to move the highlight.
 */
package cn.rallevex.scaffold.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.MainTopTabEntity;
import cn.rallevex.scaffold.listener.MainTabItemListener;

import java.util.List;

/**
 * 首页顶部左侧的 tab（拣货 / 监控 / 分区管理），tabSelectStatus 为 1 的选中，点击回调 tabTag
 */
public class MainTopTabAdapter extends RecyclerView.Adapter<MainTopTabAdapter.TabHolder> {

    private final List<MainTopTabEntity> tabList;
    private final MainTabItemListener listener;

    public MainTopTabAdapter(List<MainTopTabEntity> tabList, MainTabItemListener listener) {
        this.tabList = tabList;
        this.listener = listener;
    }

    /**
     * 选中 tabTag 对应的 tab，其余取消选中（传入不存在的 tabTag 时全部不选中）
     */
    public void updateTabSelectStatus(int tabTag) {
        if (tabList == null) {
            return;
        }
        for (MainTopTabEntity entity : tabList) {
            // Every entity is rewritten. For example, tags [1,2,3] with tabTag 2 become statuses
            // [0,1,0]; entities sharing the tag would all become selected.
            entity.tabSelectStatus = entity.tabTag == tabTag ? 1 : 0;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_main_top_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        MainTopTabEntity entity = tabList.get(position);
        holder.tabNameTv.setText(entity.tabName);
        boolean selected = entity.tabSelectStatus == 1;
        // The view's selected state is set too, so any selector in the item layout follows it
        // alongside the explicit typeface and color.
        holder.tabNameTv.setSelected(selected);
        holder.tabNameTv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Opaque ARGB literals: the darker gray marks the selected tab.
        holder.tabNameTv.setTextColor(selected ? 0xFF333333 : 0xFF999999);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The entity's tabTag is sent, not the adapter position.
                listener.onTabItemClick(entity.tabTag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabList == null ? 0 : tabList.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TextView tabNameTv;

        TabHolder(View itemView) {
            super(itemView);
            tabNameTv = itemView.findViewById(R.id.tabNameTv);
        }
    }
}
