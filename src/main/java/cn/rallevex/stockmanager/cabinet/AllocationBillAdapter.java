/*
 * Shows a list of AllocationBillVO records, one row each with the task id, warehouse name and
 * creation time. In the task id, the last three characters are passed to
 * CommonUtils.getTextColorSize along with a red color and a 1.1 scale. The list is held by
 * reference, and a null list shows no rows.
 */
package cn.rallevex.stockmanager.cabinet;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;

import com.jd.appbase.R;
import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class AllocationBillAdapter extends RecyclerView.Adapter {
    List<AllocationBillVO> orderList;

    public AllocationBillAdapter(List<AllocationBillVO> orderList) {
        this.orderList = orderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427804, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Guards the get below; with a null list, getItemCount is 0, so this is reached only in
        // that edge case.
        if (orderList == null) {
            return;
        }
        AllocationBillVO billVO = orderList.get(position);
        if (billVO != null) {
            // Example: taskId 123456 becomes "123456" and the styled range is 3 to 6, the digits
            // "456". An id of three or fewer characters starts at 0, so the whole text is styled.
            String orderId = String.valueOf(billVO.taskId);
            // The two-argument getColor with a Theme exists only from API 23; older devices use
            // the one-argument form, and both pass a null or no theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                myViewHolder.orderNoTv.setText(CommonUtils.getTextColorSize(orderId, orderId.length() > 3 ? orderId.length() - 3 : 0, orderId.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null), 1.1f));
            } else {
                myViewHolder.orderNoTv.setText(CommonUtils.getTextColorSize(orderId, orderId.length() > 3 ? orderId.length() - 3 : 0, orderId.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
            }
            myViewHolder.gysNameTv.setText(billVO.outWarehouseName);
            myViewHolder.createTimeTv.setText(billVO.createTime);
        }
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoTv;
        TextView gysNameTv;
        TextView createTimeTv;

        public MyViewHolder(View view) {
            super(view);
            orderNoTv = view.findViewById(2131231745);
            gysNameTv = view.findViewById(2131231398);
            createTimeTv = view.findViewById(2131231090);
            // The row is inflated without a parent, so params are built here and the width is
            // forced to the screen width.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ScreenUtils.getScreenWidth();
            view.setLayoutParams(layoutParams);
        }
    }
}
