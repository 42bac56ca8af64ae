/*
 * Shows a list of address entries in a RecyclerView, one row per entry with its name, and hands
 * the tapped entry to a BottomAreaSingleListener. Each row takes its look from the entry's
 * isSelected flag at bind time: a visible check image and blue text when set, a hidden image and
 * dark text otherwise. The adapter keeps the caller's list object and never changes the flags
 * itself.
 */
package cn.rallevex.scaffold.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.BDAddressLibResult;

import java.util.List;

/**
 * City list adapter.
 */
public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in, so edits to it appear once the adapter is
     * notified.
     */
    private List<BDAddressLibResult.BDAddressLib> areaList;
    /**
     * May be null, in which case taps do nothing.
     */
    private BottomAreaSingleListener singleListener;

    public SelectCityAdapter(List<BDAddressLibResult.BDAddressLib> data, BottomAreaSingleListener listener) {
        this.areaList = data;
        this.singleListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View convertView = LayoutInflater.from(SSApplication.getInstance())
                .inflate(R.layout.item_city_select_bottom_list, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list, or a position past the end of the list, binds nothing.
        if (areaList != null && position < areaList.size()) {
            BDAddressLibResult.BDAddressLib areaInfo = areaList.get(position);
            if (areaInfo == null) {
                return;
            }
            holder.textView.setText(areaInfo.areaName);
            //增加地址库单选按钮
            holder.radioselectRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleListener != null) {
                        singleListener.buttonClick(areaInfo);
                    }
                }
            });
            // Both branches set visibility and colour, so a recycled row never keeps the other
            // state.
            if (areaInfo.isSelected) {
                holder.selectedIV.setVisibility(View.VISIBLE);
                holder.textView
                        .setTextColor(ContextCompat
                                .getColor(SSApplication.getInstance(), R.color.color_1D81FC));
            } else {
                holder.selectedIV.setVisibility(View.GONE);
                holder.textView
                        .setTextColor(ContextCompat
                                .getColor(SSApplication.getInstance(), R.color.color_black_FF333333));
            }
        }
    }

    @Override
    public int getItemCount() {
        return areaList != null ? areaList.size() : 0;
    }


    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an entry's id changes if the list is reordered.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout radioselectRL;
        ImageView selectedIV;


        public ViewHolder(View view) {
            super(view);
            radioselectRL = view.findViewById(R.id.radioselectRL);
            textView = view.findViewById(R.id.textView);
            selectedIV = view.findViewById(R.id.selectedIV);
        }
    }

}
