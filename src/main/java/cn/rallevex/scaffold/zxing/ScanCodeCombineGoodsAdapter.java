/*
 * RecyclerView adapter listing the combined-goods items. Each row shows the item's name, its count
 * formatted through the count_tip_2 string, and whether it has been scanned. The adapter keeps the
 * list reference it was given, so changes to that list appear once the caller notifies the
 * adapter.
 */
package cn.rallevex.scaffold.zxing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.CombineSku;

import java.util.List;

/**
 * 组合商品扫码：除主商品外其余待扫商品，scanState 1 已扫
 */
public class ScanCodeCombineGoodsAdapter extends RecyclerView.Adapter<ScanCodeCombineGoodsAdapter.ViewHolder> {
    private final List<CombineSku> list;

    public ScanCodeCombineGoodsAdapter(List<CombineSku> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, as RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_code_combine_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CombineSku sku = list.get(position);
        holder.goodsNameTV.setText(sku.skuName);
        // Formats with the application's resources rather than the row view's context.
        holder.goodsCountTV.setText(String.format(SSApplication.getInstance().getString(R.string.count_tip_2), sku.skuCount));
        // Only scanState 1 counts as scanned; any other value shows as unscanned.
        holder.scanStateTV.setText(sku.scanState == 1 ? "已扫描" : "未扫描");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the three text views once per inflated row so binding only sets their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView goodsNameTV;
        TextView goodsCountTV;
        TextView scanStateTV;

        ViewHolder(View itemView) {
            super(itemView);
            goodsNameTV = itemView.findViewById(R.id.goodsNameTV);
            goodsCountTV = itemView.findViewById(R.id.goodsCountTV);
            scanStateTV = itemView.findViewById(R.id.scanStateTV);
        }
    }
}
