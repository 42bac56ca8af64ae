/*
 * Shows products as radio buttons, each labelled with the product name above its id, and checks
 * only the row whose position equals clickPosition. The selection lives only in this adapter.
 * Callers read or change it through the getter and setter. The setter redraws nothing, so the list
 * must be refreshed before the check moves.
 */
package cn.rallevex.stockmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.stockmanager.rkinstorage.entity.SkuBaseInfoVO;

import com.jd.appbase.R;
import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class MutiPrintProductAdapter extends RecyclerView.Adapter {

    List<SkuBaseInfoVO> productList;
    /**
     * -1 matches no row, so nothing is checked until a position is set.
     */
    private int clickPosition = -1;

    public MutiPrintProductAdapter(List<SkuBaseInfoVO> productList) {
        this.productList = productList;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops any layout params on the item layout's root, so the
        // view holder sets its own.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_print_product, null);
        MyViewHolder myViewHolder = new MyViewHolder(convertView);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        final SkuBaseInfoVO skuBaseInfoVO = productList.get(position);
        if (skuBaseInfoVO != null) {
            viewHolder.radioButton.setText(skuBaseInfoVO.skuName + "\n" + skuBaseInfoVO.skuId);

            // Both branches set the state because a recycled holder may still be checked from the
            // row it showed before.
            if (clickPosition == position) {
                viewHolder.radioButton.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return productList == null ? 0 : productList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);

            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row takes the full screen width with wrap-content height, since the inflated
            // view has no params of its own.
            layoutParams.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(layoutParams);

        }
    }
}
