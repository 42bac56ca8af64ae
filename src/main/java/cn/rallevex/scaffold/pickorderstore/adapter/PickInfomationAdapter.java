/*
 * Renders each GrabOrderSku as a freshly inflated row with its name, count and state text, and
 * forwards the row's buttons to the listener by position. modifyCount maps a row position to an
 * edited quantity and keeps its entries across list changes until resetModifyCount. setModifyFlag
 * seeds it, the row edit boxes update it, and getModifyCount hands it out once every out-of-stock
 * row has a value.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.pickorderstore.entity.GrabOrderSku;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 门店订单详情的商品行：未接的商品可接单（grabOrder），已接的可联系其拣货员（grabOrderImmediately）；
 * 修改中时缺货商品（skuFlag 4）可填写修改后的数量，按行号记录
 */
public class PickInfomationAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<GrabOrderSku> skuList;
    private final OnWaitingOrderClickListener listener;
    private boolean modifyFlag = false;
    /**
     * Keyed by position in skuList, so its entries refer to rows of whatever list is current.
     */
    private HashMap<Integer, Integer> modifyCount = new HashMap<>();

    public PickInfomationAdapter(Context context, ArrayList<GrabOrderSku> skuList, OnWaitingOrderClickListener listener) {
        this.context = context;
        this.skuList = skuList;
        this.listener = listener;
    }

    /**
     * Only the list is swapped; modifyCount is left as it is.
     */
    public void setSkuCategories(ArrayList<GrabOrderSku> skuList) {
        this.skuList = skuList;
        notifyDataSetChanged();
    }

    /**
     * 进入修改时，缺货商品的数量先取原数量
     */
    public void setModifyFlag(boolean modifyFlag) {
        // Rows that already hold a value keep it, so switching modify mode off and on again does
        // not undo edits; e.g. an out-of-stock row with skuCount 5 is seeded with 5 only the first
        // time.
        this.modifyFlag = modifyFlag;
        if (modifyFlag && skuList != null) {
            for (int i = 0; i < skuList.size(); i++) {
                if (skuList.get(i).skuFlag == 4 && !modifyCount.containsKey(i)) {
                    modifyCount.put(i, skuList.get(i).skuCount);
                }
            }
        }
    }

    public void resetModifyCount() {
        modifyCount.clear();
    }

    /**
     * 缺货商品行号 -> 修改后的数量；有缺货商品的数量未填时为 null
     */
    public HashMap<Integer, Integer> getModifyCount() {
        // Returns null as soon as one out-of-stock row has no entry, such as after its box was
        // cleared; otherwise it returns the live map itself, not a copy.
        if (skuList != null) {
            for (int i = 0; i < skuList.size(); i++) {
                if (skuList.get(i).skuFlag == 4 && !modifyCount.containsKey(i)) {
                    return null;
                }
            }
        }
        return modifyCount;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing.
        return skuList == null ? 0 : skuList.size();
    }

    @Override
    public Object getItem(int position) {
        return skuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated anew and convertView is not reused, so the listeners set below
        // attach only to this new view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_pick_infomation, parent, false);
        GrabOrderSku sku = skuList.get(position);
        ((TextView) view.findViewById(R.id.skuNameTv)).setText(sku.skuName);
        ((TextView) view.findViewById(R.id.skuCountTv)).setText("×" + sku.skuCount);
        ((TextView) view.findViewById(R.id.skuStateTv)).setText(getStateText(sku.skuFlag));
        TextView grabTv = view.findViewById(R.id.grabSkuTv);
        TextView pickerTv = view.findViewById(R.id.pickerTv);
        // Exactly one action shows: the grab button for state 0, the picker button for every other
        // state.
        grabTv.setVisibility(sku.skuFlag == 0 ? View.VISIBLE : View.GONE);
        pickerTv.setVisibility(sku.skuFlag == 0 ? View.GONE : View.VISIBLE);
        grabTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.grabOrder(position);
            }
        });
        pickerTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.grabOrderImmediately(position);
            }
        });
        EditText modifyCountEt = view.findViewById(R.id.modifyCountEt);
        if (modifyFlag && sku.skuFlag == 4) {
            modifyCountEt.setVisibility(View.VISIBLE);
            // The starting text comes from modifyCount, so the seeded original count shows until
            // it is edited.
            Integer count = modifyCount.get(position);
            modifyCountEt.setText(count == null ? "" : String.valueOf(count));
            modifyCountEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box removes the entry, so getModifyCount returns null until a
                    // number is typed again.
                    if (TextUtils.isEmpty(s)) {
                        modifyCount.remove(position);
                    } else {
                        // e.g. typing 3 stores position → 3; the stored value is whatever parseInt
                        // reads from the box text.
                        modifyCount.put(position, Integer.parseInt(s.toString()));
                    }
                }
            });
        } else {
            modifyCountEt.setVisibility(View.GONE);
        }
        return view;
    }

    // 0 未接 1 已接 2 部分拣货 3 已拣货 4 缺货
    private String getStateText(int skuFlag) {
        // Any flag outside 0 to 4 gives an empty label.
        switch (skuFlag) {
            case 0:
                return "未接单";
            case 1:
                return "已接单";
            case 2:
                return "部分拣货";
            case 3:
                return "已拣货";
            case 4:
                return "缺货";
            default:
                return "";
        }
    }
}
