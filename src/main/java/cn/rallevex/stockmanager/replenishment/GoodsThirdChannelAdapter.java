/*
 * Binds a list of SourceTitle entries to a RecyclerView, each row being a text tag styled by
 * CommonUtils.setThirdTip with the entry's own title, background colour and text colour. setDate
 * replaces the list and triggers a full redraw.
 */
package cn.rallevex.stockmanager.replenishment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SourceTitle;

import java.util.List;

public class GoodsThirdChannelAdapter extends RecyclerView.Adapter<GoodsThirdChannelAdapter.ThirdChannelViewHolder> {
    private List<SourceTitle> mSourceTitleList;

    public void setDate(List<SourceTitle> sourceTitleList) {
        mSourceTitleList = sourceTitleList;
        // Redraws every row, since the new list may differ in size and content.
        notifyDataSetChanged();
    }

    @Override
    public ThirdChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_third_channel, parent, false);
        return new ThirdChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThirdChannelViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the recycled row's existing text in
        // place.
        if (mSourceTitleList != null && position < mSourceTitleList.size()) {
            SourceTitle sourceTitle = mSourceTitleList.get(position);
            CommonUtils.setThirdTip(holder.thirdChannelTV, sourceTitle.title, sourceTitle.backgroundColor, sourceTitle.textColor);

        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mSourceTitleList == null ? 0 : mSourceTitleList.size();
    }

    class ThirdChannelViewHolder extends RecyclerView.ViewHolder {

        TextView thirdChannelTV;

        public ThirdChannelViewHolder(View view) {
            super(view);
            thirdChannelTV = (TextView) view.findViewById(R.id.thirdChannelTV);
        }
    }
}
