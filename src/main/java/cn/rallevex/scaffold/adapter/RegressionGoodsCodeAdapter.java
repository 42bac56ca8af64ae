/*
 * Lists goods trace codes, each row a text view that toggles on tap between one ellipsized line
 * and the full wrapped text. The open flag is stored on the GoodsCodeInfo entity itself, so each
 * row keeps its state through scrolling and rebinding.
 */
package cn.rallevex.scaffold.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.GoodsCodeInfo;

import java.util.List;

/**
 * 商品追溯码列表：isOpen 为 0 时单行省略显示，点击展开(1)/收起(0)
 */
public class RegressionGoodsCodeAdapter extends RecyclerView.Adapter<RegressionGoodsCodeAdapter.CodeHolder> {

    private List<GoodsCodeInfo> regressionGoodsCodeList;

    public RegressionGoodsCodeAdapter(List<GoodsCodeInfo> regressionGoodsCodeList) {
        this.regressionGoodsCodeList = regressionGoodsCodeList;
    }

    /**
     * Replaces the list and redraws every row. A null list shows zero rows.
     */
    public void setRegressionGoodsCodeList(List<GoodsCodeInfo> regressionGoodsCodeList) {
        this.regressionGoodsCodeList = regressionGoodsCodeList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CodeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_regression_goods_code, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CodeHolder holder, int position) {
        GoodsCodeInfo codeInfo = regressionGoodsCodeList.get(position);
        holder.codeTv.setText(codeInfo.skuCode);
        // Applied on every bind because a recycled holder keeps the previous row's line and
        // ellipsis settings.
        applyOpenState(holder.codeTv, codeInfo.isOpen);
        holder.codeTv.setOnClickListener(v -> {
            // Flips 1 to 0 and anything else to 1, then restyles this view directly without
            // notifying the adapter.
            codeInfo.isOpen = codeInfo.isOpen == 1 ? 0 : 1;
            applyOpenState(holder.codeTv, codeInfo.isOpen);
        });
    }

    private void applyOpenState(TextView codeTv, int isOpen) {
        // Only 1 expands. Any other value, such as 0, gives the collapsed single line ending in an
        // ellipsis.
        if (isOpen == 1) {
            codeTv.setSingleLine(false);
            codeTv.setEllipsize(null);
        } else {
            codeTv.setSingleLine(true);
            codeTv.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public int getItemCount() {
        return regressionGoodsCodeList == null ? 0 : regressionGoodsCodeList.size();
    }

    static class CodeHolder extends RecyclerView.ViewHolder {
        TextView codeTv;

        CodeHolder(View itemView) {
            super(itemView);
            codeTv = itemView.findViewById(R.id.regressionCodeTv);
        }
    }
}
