/*
 * Shows one group per order, with its expected count and a row for each label code in the order's
 * pickedList. Scan results are not written by this class; it only passes the group and row indexes
 * out to the scan screen. Deleting and adding rows edit pickedList in place, rebuild the whole
 * list and post BarCodeWeightBtnEvent(1). getOrderText also formats the group header for
 * CombineManualRegressionAdapter.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.zxing.CaptureActivity;

import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfo;
import com.rallevex.scaffold.combine.entity.CombineRegressionWeightCodeInfo;
import com.rallevex.scaffold.combine.event.BarCodeWeightBtnEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码退差：每个订单一组，每行一个标签码。点"扫码"打开扫码页（originFlag 15），
 * 扫到的码以 RegressionBarCodeEvent(parentPosition, childPosition, code) 回到退差弹框；
 * 行的增删通知弹框刷新"完成"按钮（BarCodeWeightBtnEvent 1）
 */
public class CombineScanRegressionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Entries and their pickedList objects are edited in place, so the owner sees every change in
     * the list it passed.
     */
    private List<CombineGoodsRegressionInfo> data;

    public CombineScanRegressionAdapter(Context context, List<CombineGoodsRegressionInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_regression_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GroupHolder groupHolder = (GroupHolder) holder;
        final CombineGoodsRegressionInfo item = data.get(position);
        // A null entry leaves the holder unbound.
        if (item == null) {
            return;
        }
        groupHolder.orderNoTV.setText(getOrderText(item));
        groupHolder.skuCountTV.setText("应拣" + item.skuRealNum + "件");
        // Created lazily so the add button always has a list to append to.
        if (item.pickedList == null) {
            item.pickedList = new ArrayList<>();
        }
        // The holder may be reused for another order, so its old rows are cleared first; without
        // this, rows would pile up on each bind.
        groupHolder.codeListLL.removeAllViews();
        for (int i = 0; i < item.pickedList.size(); i++) {
            // Copied into a final local so each row's handlers keep their own index.
            final int childPosition = i;
            final CombineRegressionWeightCodeInfo info = item.pickedList.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_combine_regression_code, groupHolder.codeListLL, false);
            TextView codeTV = row.findViewById(R.id.codeTV);
            // A null entry or an empty code shows the prompt text instead.
            codeTV.setText(info == null || TextUtils.isEmpty(info.skuCode) ? "请扫描商品标签码" : info.skuCode);
            row.findViewById(R.id.scanBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    intent.putExtra("originFlag", 15);
                    // Both indexes come from this bind, and every change made here triggers a full
                    // rebind that renews them.
                    intent.putExtra("parentPosition", position);
                    intent.putExtra("childPosition", childPosition);
                    context.startActivity(intent);
                }
            });
            row.findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row while others remain, but the last row is only cleared and
                    // kept. For example, with three rows, deleting index 1 leaves two; with one
                    // row, its code becomes null and the row stays.
                    if (item.pickedList.size() > 1) {
                        item.pickedList.remove(childPosition);
                    } else if (info != null) {
                        info.skuCode = null;
                        info.editStatus = 1;
                    }
                    // Rebinding gives the remaining rows fresh childPosition values.
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new BarCodeWeightBtnEvent(1));
                }
            });
            groupHolder.codeListLL.addView(row);
        }
        groupHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows start empty with editStatus 1 and show the prompt text until scanned.
                CombineRegressionWeightCodeInfo info = new CombineRegressionWeightCodeInfo();
                info.editStatus = 1;
                item.pickedList.add(info);
                notifyDataSetChanged();
                EventBus.getDefault().post(new BarCodeWeightBtnEvent(1));
            }
        });
    }

    /**
     * Builds the group title from the channel abbreviation, when present, then # and the order
     * number: "XY" and 77 give "XY#77", no channel gives "#77", and a null order number is
     * appended as the text "null".
     */
    static String getOrderText(CombineGoodsRegressionInfo item) {
        StringBuilder builder = new StringBuilder();
        SourceTitle sourceTitle = item.sourceTitle;
        if (sourceTitle != null && !TextUtils.isEmpty(sourceTitle.channelAbbreviationName)) {
            builder.append(sourceTitle.channelAbbreviationName);
        }
        builder.append("#").append(item.orderNo);
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        TextView orderNoTV;
        TextView skuCountTV;
        LinearLayout codeListLL;
        TextView addBtn;

        GroupHolder(View itemView) {
            super(itemView);
            orderNoTV = itemView.findViewById(R.id.orderNoTV);
            skuCountTV = itemView.findViewById(R.id.skuCountTV);
            codeListLL = itemView.findViewById(R.id.codeListLL);
            addBtn = itemView.findViewById(R.id.addBtn);
        }
    }
}
