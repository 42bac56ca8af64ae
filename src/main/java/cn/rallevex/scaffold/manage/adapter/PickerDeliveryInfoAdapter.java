/*
 * Shows picker name and phone rows in a RecyclerView, collapsed to the first row whenever there is
 * more than one entry. The expanded state lives in the first data item's isOpen flag rather than
 * in the adapter. getItemCount both computes the visible count and writes isHaveMore on that first
 * item, which onBindViewHolder then reads to show the toggle arrow. A tap on the phone passes the
 * number to the listener, and a tap on the arrow flips isOpen and redraws the list.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.PickerDeliveryClickListener;
import cn.rallevex.scaffold.order.model.OrderListItem.PickerInfo;

import java.util.List;

public class PickerDeliveryInfoAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PickerInfo> mData;
    private PickerDeliveryClickListener mListener;

    public PickerDeliveryInfoAdapter(List<PickerInfo> data, PickerDeliveryClickListener listener) {
        mData = data;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's XML layout attributes are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_delivery_info, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PickerInfo info = mData.get(position);
        if (info != null) {
            // Only the first row carries the arrow, pointing up when the list is expanded and down
            // when collapsed.
            if (position == 0 && info.isHaveMore) {
                viewHolder.openCloseIV.setVisibility(View.VISIBLE);
                if (info.isOpen) {
                    viewHolder.openCloseIV.setImageResource(R.mipmap.icon_picker_info_up);
                } else {
                    viewHolder.openCloseIV.setImageResource(R.mipmap.icon_picker_infodown);
                }
            } else {
                viewHolder.openCloseIV.setVisibility(View.GONE);
            }
            // Every visible row except the last gets a divider; a collapsed list counts one row
            // and so shows none.
            if (getItemCount() > 1 && position != getItemCount() - 1) {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
            }
            viewHolder.deliveryNameTV.setText(info.orderPickerName);
            viewHolder.deliveryPhoneTV.setText(info.orderPickerNumber);
            viewHolder.deliveryPhoneTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The number is read again at tap time from the captured position; no
                        // listener means the tap does nothing.
                        mListener.onCallClick(mData.get(position).orderPickerNumber);
                    }
                }
            });
            viewHolder.openCloseIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the flag and then calling notifyDataSetChanged makes getItemCount
                    // recompute, e.g. three entries go from 1 visible row to 3.
                    mData.get(0).isOpen = !mData.get(0).isOpen;
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        int count = 0;
        if (mData != null && mData.size() > 0) {
            if (mData.size()  > 1) {
                // Side effect: the flag written here is what onBindViewHolder checks to decide
                // whether the arrow appears.
                mData.get(0).isHaveMore = true;
                if (mData.get(0).isOpen) {
                    count = mData.size();
                } else {
                    count = 1;
                }
            }  else {
                mData.get(0).isHaveMore = false;
                count = 1;
            }
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView deliveryNameTV;
        TextView deliveryPhoneTV;
        ImageView openCloseIV;
        View lineView;
        public ViewHolder(@NonNull View view) {
            super(view);
            deliveryNameTV = view.findViewById(R.id.text_delivery_name);
            deliveryPhoneTV = view.findViewById(R.id.text_delivery_phone);
            openCloseIV = view.findViewById(R.id.openCloseIV);
            lineView = view.findViewById(R.id.lineView);

        }
    }
}
