/*
 * Binds SKU rows for a return-to-warehouse list, where each row shows the name, the id and stock
 * counts and takes a typed return quantity. getView fills a recycled row through ViewHolder. A
 * TextWatcher on the quantity field then parses each edit, refuses values above the SKU's
 * canReturnQty and stores the accepted number in factReturnQty on the SkuInfoVO. The constructor
 * keeps the list it is given, so typed quantities and row deletions change that same list object.
 */
package cn.rallevex.stockmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.SkuInfoVO;
import cn.rallevex.stockmanager.util.ConvertDataUtils;
import cn.rallevex.stockmanager.util.ViewUtil;

import com.jd.appbase.utils.ToastUtil;

import java.util.List;

public class RetreatWarehouseAdapter extends BaseAdapter {

    /**
     * Backing list shared with whoever built the adapter; getCount treats null as an empty list.
     */
    List<SkuInfoVO> skuList;

    public RetreatWarehouseAdapter(List<SkuInfoVO> list) {
        this.skuList = list;
    }

    @Override
    public int getCount() {
        return skuList != null ? skuList.size() : 0;
    }

    /**
     * Rows are read straight from skuList, so getItem and getItemId give no per-row data.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_retreatwarehouse_sku, null);
            holder = new ViewHolder(parent.getContext(), convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        SkuInfoVO skuInfoVO = skuList.get(position);
        holder.skuNameTv.setText(skuInfoVO.skuName);
        holder.skuUpcTv.setText(skuInfoVO.skuId + "");
        // Shows the current quantity over the sellable quantity, e.g. 8 and 5 give "8/5".
        holder.refundableTv.setText(skuInfoVO.currentQty + "/" + skuInfoVO.canSaleQty);

        // The tag carries the row index, so the watcher looks up the SKU this recycled view shows
        // now rather than the one it was first built for.
        holder.dueInQtyEt.setTag(position);
        holder.dueInQtyEt.clearFocus();

        holder.dueInQtyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: canReturnQty is 5 and the field goes from "1" to "12". Since 12 exceeds
                // 5, the toast shows, the last typed character is dropped to leave "1", and 1 is
                // stored.
                int qty = ConvertDataUtils.convertToInt(s, 0);
                SkuInfoVO vo = skuList.get((int) holder.dueInQtyEt.getTag());
                if (qty > vo.canReturnQty) {
                    showMessage();
                    try {
                        s.delete(s.length() - 1, s.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    qty = ConvertDataUtils.convertToInt(s, 0);
                }
                vo.factReturnQty = qty;
            }
        });
        // Only the first row asks for focus.
        if (position == 0) {
            holder.dueInQtyEt.requestFocus();
            holder.dueInQtyEt.setFocusable(true);
        }

        // A quantity of zero or less shows as an empty field instead of "0".
        if (skuInfoVO.factReturnQty > 0) {
            holder.dueInQtyEt.setText("" + skuInfoVO.factReturnQty);
        }else{
            holder.dueInQtyEt.setText("");
        }
        // Puts the cursor after the last character of whatever text was just set.
        holder.dueInQtyEt.setSelection(holder.dueInQtyEt.getText().length());

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row index captured when this view was bound, then redraws the list.
                skuList.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.rightSlideView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Toast text says the return quantity may not exceed the returnable quantity.
     */
    private void showMessage() {
        ToastUtil.show("退货数不能大于可退数");
    }

    static class ViewHolder {
        TextView  skuNameTv;
        TextView  skuUpcTv;
        TextView  refundableTv;
        EditText  dueInQtyEt;
        TextView  deleteBtn;
        View  rightSlideView;

        public ViewHolder(Context context, View view){
            skuNameTv =  view.findViewById(R.id.skuNameTv);
            skuUpcTv =  view.findViewById(R.id.upcCodeTv);
            refundableTv =  view.findViewById(R.id.refundableTv);
            dueInQtyEt =  view.findViewById(R.id.dueInQtyEt);
            // Casts the parent's context to Activity, so the list must be hosted in an Activity.
            ViewUtil.hideSoftInput((Activity) context, dueInQtyEt);
            deleteBtn =  view.findViewById(R.id.deleteBtn);
            rightSlideView =  view.findViewById(R.id.rightSlideView);
        }
    }
}
