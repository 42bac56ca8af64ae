/*
 * Shows each order tag as a small TextView built in code, and CommonUtils.setOrderTagStyle applies
 * the text and look for each tag name.
 */
package cn.rallevex.scaffold.order.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.Tag;

import java.util.List;

/**
 * 订单列表项的标签组
 */
public class OrderTagRecyclerAdapter extends RecyclerView.Adapter<OrderTagRecyclerAdapter.TagViewHolder> {

    private List<Tag> orderTags;

    public OrderTagRecyclerAdapter(List<Tag> orderTags) {
        this.orderTags = orderTags;
    }

    public void setOrderTags(List<Tag> orderTags) {
        // Replaces the list and redraws every row; the list is not copied.
        this.orderTags = orderTags;
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tagView = new TextView(parent.getContext());
        // Converts 4dp to pixels (density 2.0 gives 8px), used both for side padding and as the
        // right gap between tags.
        int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
        tagView.setPadding(padding, 0, padding, 0);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        tagView.setLayoutParams(params);
        return new TagViewHolder(tagView);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        Tag tag = orderTags.get(position);
        // A null tag is styled with an empty name rather than skipped.
        CommonUtils.setOrderTagStyle(holder.tagView, tag != null ? tag.name : "");
    }

    @Override
    public int getItemCount() {
        // A null list shows no tags, so onBindViewHolder is never called on it.
        return orderTags == null ? 0 : orderTags.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView tagView;

        TagViewHolder(TextView itemView) {
            super(itemView);
            tagView = itemView;
        }
    }
}
