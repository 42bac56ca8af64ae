/*
 * Renders one card per order and builds that order's code rows by hand inside a LinearLayout on
 * every bind. The button handlers edit the shared ChannelBarCodeSource objects in place, then call
 * notifyDataSetChanged. That rebinds all cards, so the group and row indices captured by the
 * handlers match the list again.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.BarCodeInfo;
import cn.rallevex.scaffold.entity.ChannelBarCodeSource;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.zxing.CaptureActivity;

/**
 * 扫码退差（拣货页）：每个订单一组（渠道 + 订单号、应拣件数），每行一个标签码。点"扫码"打开扫码页
 * （originFlag 15），扫到的码以 RegressionBarCodeEvent(parentPosition, childPosition, code) 回到
 * ScanRegressionDialog；"添加"加一行待扫（editStatus 1），"删除"去掉一行，只剩一行时清空它。
 */
public class ScanRegressionAdapter extends RecyclerView.Adapter<ScanRegressionAdapter.GroupHolder> {
    private final Context context;
    private final List<ChannelBarCodeSource> data;

    public ScanRegressionAdapter(Context context, List<ChannelBarCodeSource> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_regression_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        final ChannelBarCodeSource item = data.get(position);
        if (item == null) {
            return;
        }
        holder.orderNoTV.setText(getOrderText(item));
        holder.skuCountTV.setText("应拣" + item.skuRealNum + "件");
        // A null code list is replaced on the entity itself, so the add and delete handlers below
        // always work on a real list.
        if (item.barCodeList == null) {
            item.barCodeList = new ArrayList<>();
        }
        // Clears the rows from the card's previous bind. Without this, a rebind would append a
        // second copy of every row.
        holder.codeListLL.removeAllViews();
        for (int i = 0; i < item.barCodeList.size(); i++) {
            final int childPosition = i;
            final BarCodeInfo info = item.barCodeList.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_combine_regression_code, holder.codeListLL, false);
            TextView codeTV = row.findViewById(R.id.codeTV);
            // Null entries and empty codes both show the scan prompt text.
            codeTV.setText(info == null || TextUtils.isEmpty(info.barCode) ? "请扫描商品标签码" : info.barCode);
            row.findViewById(R.id.scanBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    intent.putExtra("originFlag", 15);
                    // position and childPosition are fixed at bind time. They stay correct only
                    // because every edit triggers a full rebind.
                    intent.putExtra("parentPosition", position);
                    intent.putExtra("childPosition", childPosition);
                    context.startActivity(intent);
                }
            });
            row.findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With two or more rows the row is removed. With a single row it is emptied
                    // and set back to editStatus 1, so a card never drops below one row. A lone
                    // null entry is left as it is, but the list still redraws.
                    if (item.barCodeList.size() > 1) {
                        item.barCodeList.remove(childPosition);
                    } else if (info != null) {
                        info.barCode = null;
                        info.editStatus = 1;
                    }
                    notifyDataSetChanged();
                }
            });
            holder.codeListLL.addView(row);
        }
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows start with no code and editStatus 1, so they show the scan prompt until
                // a code arrives.
                BarCodeInfo info = new BarCodeInfo();
                info.editStatus = 1;
                item.barCodeList.add(info);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the channel abbreviation (if present), then "#", then sOrderId, falling back to
     * orderId when sOrderId is empty; e.g. no sourceTitle, an empty sOrderId and orderId 9001 give
     * "#9001".
     */
    static String getOrderText(ChannelBarCodeSource item) {
        StringBuilder builder = new StringBuilder();
        SourceTitle sourceTitle = item.sourceTitle;
        if (sourceTitle != null && !TextUtils.isEmpty(sourceTitle.channelAbbreviationName)) {
            builder.append(sourceTitle.channelAbbreviationName);
        }
        builder.append("#").append(TextUtils.isEmpty(item.sOrderId) ? item.orderId : item.sOrderId);
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView orderNoTV;
        final TextView skuCountTV;
        final LinearLayout codeListLL;
        final TextView addBtn;

        GroupHolder(View itemView) {
            super(itemView);
            orderNoTV = itemView.findViewById(R.id.orderNoTV);
            skuCountTV = itemView.findViewById(R.id.skuCountTV);
            codeListLL = itemView.findViewById(R.id.codeListLL);
            addBtn = itemView.findViewById(R.id.addBtn);
        }
    }
}
