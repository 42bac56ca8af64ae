/*
 * RecyclerView adapter that shows suspended pick orders as cards with counts, elapsed time, a call
 * button, a channel badge and a checkbox. Checked state is kept in a map keyed by orderId rather
 * than by position, so orders sharing an orderId share one entry. The constructor fills the map
 * through initDate, and getIsSelected rebuilds it whenever it is empty. Each checkbox click writes
 * the map and then fires the listener, and isCkeckedAll reads the same map to report whether every
 * order is checked.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SuspendPickOrder;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class DelayOrderAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater mInflater;
    List<SuspendPickOrder> suspendPickOrderList;
    OnCheckedChangeListener onCheckedChangeListener;

    /**
     * The list must be non-null here, because initDate reads its size at once.
     */
    public DelayOrderAdapter(Context context, List<SuspendPickOrder> list, OnCheckedChangeListener listener) {
        this.context = context;
        this.suspendPickOrderList = list;
        this.onCheckedChangeListener =listener;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
        initDate();
    }

    /**
     * Maps each orderId to whether its checkbox is ticked; every order starts unticked.
     */
    private HashMap<String, Boolean> isSelected;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_item_delay_order, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void initDate() {
        isSelected = new HashMap<String, Boolean>();
        for (int i = 0; i < suspendPickOrderList.size(); i++) {
            isSelected.put(suspendPickOrderList.get(i).orderId, false);
        }
    }

    /**
     * Rebuilds the map with every entry false when it is null or empty, so callers always get a
     * map covering the current list.
     */
    public HashMap<String, Boolean> getIsSelected() {
        if(isSelected == null || isSelected.size() <= 0){
            isSelected = new HashMap<String, Boolean>();
            for (int i = 0; i < suspendPickOrderList.size(); i++) {
                isSelected.put(suspendPickOrderList.get(i).orderId, false);
            }
        }
        return isSelected;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        final MyViewHolder mHolder = (MyViewHolder) holder;
        // The order is looked up by the holder's adapter position rather than the passed index.
        final SuspendPickOrder suspendPickOrder = suspendPickOrderList.get(holder.getAdapterPosition());
        if (suspendPickOrder != null) {
            mHolder.categoryCountTv.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, suspendPickOrder.categoryCount), context.getResources().getColor(R.color.txt_color_dark), 1.4f));

            mHolder.shuNumTv.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, suspendPickOrder.skuCount), context.getResources().getColor(R.color.txt_color_dark), 1.4f));

            mHolder.timeTv.setText(CommonUtils.getCommonTimeText(suspendPickOrder.persistTime));
            // Zero or positive elapsed time shows green, and negative shows red.
            if (suspendPickOrder.persistTime >= 0) {
                mHolder.timeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_47B34F));
            } else {
                mHolder.timeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_F75757));
            }

            mHolder.callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again when the click happens, so the phone number
                    // belongs to whatever order the holder shows at that moment.
                    CommonUtils.callAction(context, suspendPickOrderList.get(holder.getAdapterPosition()).phoneNo);
                }
            });

            if (suspendPickOrder.sourceTitle != null) {
                CommonUtils.setOrderChannelView(mHolder.orderChannelLayout, suspendPickOrder.sourceTitle, suspendPickOrder.sOrderId);
            }

            // The map size counts distinct orderIds, so when orders share an id, later positions
            // skip this step and keep their previous checkbox state.
            if(holder.getAdapterPosition() < getIsSelected().size()){
                // A missing entry counts as unchecked, which also clears state left on a recycled
                // checkbox.
                mHolder.checkbox.setChecked(getIsSelected().get(suspendPickOrder.orderId)!=null?getIsSelected().get(suspendPickOrder.orderId):false);
            }
            mHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is resolved at click time, and the box's own new state is
                    // stored, before the listener is told.
                    getIsSelected().put(suspendPickOrderList.get(holder.getAdapterPosition()).orderId, mHolder.checkbox.isChecked());
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return suspendPickOrderList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView timeTv;
        TextView categoryCountTv;
        TextView shuNumTv;
        TextView callBtn;
        CheckBox checkbox;
        View orderChannelLayout;

        public MyViewHolder(View view) {
            super(view);
            timeTv = view.findViewById(R.id.timeTv);
            categoryCountTv = view.findViewById(R.id.categoryCountTv);
            shuNumTv = view.findViewById(R.id.skuNumTv);
            callBtn = view.findViewById(R.id.callBtn);
            checkbox = view.findViewById(R.id.checkbox);
            orderChannelLayout = view.findViewById(R.id.orderChannelLayout);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Item width is the screen width less 10dp on each side; if 10dp converts to 30px on a
            // 1080px screen, the width is 1020px.
            layoutParams.width = ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(context, 10) * 2;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns false for a null or empty list, for any order whose entry is missing or false, and
     * for any exception during the scan. Only a non-empty list with every entry true gives true.
     */
    public boolean isCkeckedAll() {
        if(suspendPickOrderList == null || suspendPickOrderList.size() == 0){
            return false;
        }
        for (int a = 0; a < suspendPickOrderList.size(); a++) {
            try {
                if (getIsSelected() != null && getIsSelected().get(suspendPickOrderList.get(a).orderId) != null) {
                    if (!getIsSelected().get(suspendPickOrderList.get(a).orderId))
                        return false;
                } else {
                    return false;
                }
            }catch (Exception e){
                return false;
            }
        }
        return true;
    }
}
