/*
 * RecyclerView adapter for PackPickOrder cards. Each card shows the contained order ids, the SKU
 * count, the time left or overdue in mm:ss, and a pack state label. Every card is sized to the
 * screen width minus 10dp on each side. A tap reports the card's adapter position to
 * OnItemClickListener.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PackPickOrder;
import cn.rallevex.scaffold.listener.OnItemClickListener;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class PackOrderAdapter extends RecyclerView.Adapter {

    LayoutInflater mInflater;

    List<PackPickOrder> data;

    Context context;

    OnItemClickListener clickListener;

    public PackOrderAdapter(Context context, List<PackPickOrder> data, OnItemClickListener clickListener) {
        this.context = context;
        this.data = data;
        this.clickListener = clickListener;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params from the XML root, so MyViewHolder
        // sets width and height itself.
        View view = mInflater.inflate(R.layout.layout_item_assgin_order, null);
        return new PackOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PackOrderAdapter.MyViewHolder myViewHolder = (PackOrderAdapter.MyViewHolder) holder;
        PackPickOrder pickOrder = data.get(position);
        if (pickOrder != null) {
            myViewHolder.orderXhTv.setText("包含订单：" + pickOrder.sOrderId);
            myViewHolder.shuNumTv.setText(context.getString(R.string.totalgoodsnum,pickOrder.skuCount));
            // persistTime is in milliseconds, and its sign picks a green 剩余时间 or a red 超时时间. For
            // example, -125000 becomes "02:05" in red, and 0 counts as overdue.
            String timeTxt = getTimeText(Math.abs(pickOrder.persistTime));
            if(pickOrder.persistTime > 0){
                myViewHolder.timeTv.setText(Html.fromHtml("剩余时间：<font color = \"#47b34f\">" + timeTxt+ "</font>"));
            } else {
                myViewHolder.timeTv.setText(Html.fromHtml("超时时间：<font color = \"#ff5757\">" + timeTxt+ "</font>"));
            }
            // packType 0 clears the state label and 1 shows 分单中.
            if(pickOrder.packType == 0){
                myViewHolder.stateTv.setText("");
            } else if(pickOrder.packType == 1) {
                myViewHolder.stateTv.setText("分单中");
            }
        }
    }

    private String getTimeText(long time) {

        int minute = (int) (time / (60 * 1000));
        int second = (int) ((time % (60 * 1000)) / (1000));
        return getTimeText(minute, second);
    }


    /**
     * Both parts are padded to two digits, so 65000 ms reads "01:05". A minute count over 99
     * prints all of its digits.
     */
    private String getTimeText(int minute, int second) {
        return String.format("%02d", minute) + ":" +String.format("%02d", second);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * This is an inner, non-static class, so it can read the adapter's context and clickListener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView orderXhTv;
        TextView shuNumTv;
        TextView timeTv;
        TextView stateTv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            orderXhTv = itemView.findViewById(R.id.orderXhTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            shuNumTv = itemView.findViewById(R.id.skuNumTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            ViewGroup.LayoutParams lParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // If dip2px turns 10dp into 30px on a 1080px-wide screen, the card is 1080 - 60 =
            // 1020px wide. The height wraps its content.
            lParam.width = ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(context, 10.0f) * 2;
            itemView.setLayoutParams(lParam);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        // The position is read at tap time, so it follows inserts and moves.
                        // RecyclerView returns NO_POSITION (-1) when the holder is not bound to a
                        // position.
                        clickListener.onClick(getAdapterPosition());
                    }

                }
            });
        }
    }

}
