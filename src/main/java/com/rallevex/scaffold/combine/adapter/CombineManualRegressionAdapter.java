/*
 * Shows one group per order, with its expected count and an editable weight row for each entry in
 * the order's pickedList, plus an add button that appends a blank entry. Typed weights are written
 * straight into the shared CombineRegressionWeightCodeInfo objects, so the owner reads the results
 * from the same list it passed in. Every edit marks the entry with editStatus 1 and posts
 * BarCodeWeightBtnEvent(2) so listeners can recheck their button state.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfo;
import com.rallevex.scaffold.combine.entity.CombineRegressionWeightCodeInfo;
import com.rallevex.scaffold.combine.event.BarCodeWeightBtnEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 手工退差：每个订单一组，每行录入一份已拣重量（pickWeight），
 * 录入变化通知弹框刷新"预计算"按钮（BarCodeWeightBtnEvent 2）
 */
public class CombineManualRegressionAdapter extends BaseAdapter {
    private Context context;
    private List<CombineGoodsRegressionInfo> data;

    public CombineManualRegressionAdapter(Context context, List<CombineGoodsRegressionInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh group is inflated on every call, so each
        // notifyDataSetChanged rebuilds all rows from pickedList, and the old watchers go away
        // with the discarded views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_combine_regression_group, parent, false);
        final CombineGoodsRegressionInfo item = data.get(position);
        // A null entry yields an empty group view instead of failing.
        if (item == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.orderNoTV)).setText(CombineScanRegressionAdapter.getOrderText(item));
        ((TextView) view.findViewById(R.id.skuCountTV)).setText("应拣" + item.skuRealNum + "件");
        // Created lazily so the add button always has a list to append to.
        if (item.pickedList == null) {
            item.pickedList = new ArrayList<>();
        }
        LinearLayout codeListLL = view.findViewById(R.id.codeListLL);
        for (int i = 0; i < item.pickedList.size(); i++) {
            final CombineRegressionWeightCodeInfo info = item.pickedList.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_combine_regression_weight, codeListLL, false);
            EditText weightET = row.findViewById(R.id.weightET);
            // The stored weight is set before the watcher is added, so filling the field does not
            // mark the entry as edited or post an event.
            weightET.setText(info.pickWeight);
            weightET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is stored as is, with no number check, so clearing the
                    // field stores an empty string.
                    info.pickWeight = s.toString().trim();
                    info.editStatus = 1;
                    // Posted on every text change, not once per entry.
                    EventBus.getDefault().post(new BarCodeWeightBtnEvent(2));
                }
            });
            codeListLL.addView(row);
        }
        view.findViewById(R.id.addBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new entry starts with editStatus 1 and no weight; no event is posted here,
                // so listeners hear of it only once its weight is typed.
                CombineRegressionWeightCodeInfo info = new CombineRegressionWeightCodeInfo();
                info.editStatus = 1;
                item.pickedList.add(info);
                // Triggers a full rebuild through getView, which adds a row for the new entry.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
