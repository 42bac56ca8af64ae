/*
 * Shows a list of AllocationProductVO rows, each with the SKU name, a UPC-or-skuId code, two
 * quantities and their difference. The list passed to the constructor is held by reference, so
 * changes made by the caller show after a notify call. Each row is stretched to the full screen
 * width.
 */
package cn.rallevex.stockmanager.cabinet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class AlertSkuAdapter extends RecyclerView.Adapter {
    List<AllocationProductVO> productVOList;
    LayoutInflater layoutInflater;

    public AlertSkuAdapter(Context context, List<AllocationProductVO> productVOList) {
        this.productVOList = productVOList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's own root params, which is why the holder
        // sets its own.
        View view = layoutInflater.inflate(2131427803, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // A null entry returns before any setText, so a recycled row keeps the text of whatever
        // item it last showed.
        AllocationProductVO productVO = productVOList.get(position);
        if (productVO == null) {
            return;
        }
        myViewHolder.skuNameTv.setText("sku:" + productVO.skuName);
        // The UPC is used when present; otherwise the numeric skuId is appended to the empty
        // string to turn it into text.
        String skuNo = "";
        if (!TextUtils.isEmpty(productVO.upc)) {
            skuNo = productVO.upc;
        } else {
            skuNo = skuNo + productVO.skuId;
        }
        // The view named dueQtyTv receives factQty under the online-stock label, and factQtyTv
        // receives dueQty under the entered-quantity label.
        myViewHolder.dueQtyTv.setText(skuNo + "  线上库存【" + productVO.factQty + "】");
        myViewHolder.factQtyTv.setText("填入数量【" + productVO.dueQty + "】");

        // Computed as dueQty minus factQty; for example, dueQty 7 and factQty 5 shows "多余2", and a
        // negative result prints with its minus sign.
        myViewHolder.diffQtyTv.setText("多余" + (productVO.dueQty - productVO.factQty));
    }

    @Override
    public int getItemCount() {
        return productVOList != null ? productVOList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView skuNameTv;
        TextView dueQtyTv;
        TextView factQtyTv;
        TextView diffQtyTv;

        public MyViewHolder(View view) {
            super(view);
            skuNameTv = view.findViewById(2131232216);
            dueQtyTv = view.findViewById(2131231182);
            factQtyTv = view.findViewById(2131231248);
            diffQtyTv = view.findViewById(2131231144);
            // Fresh WRAP_CONTENT params are created and their width is overwritten with the screen
            // width, so only the height wraps.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ScreenUtils.getScreenWidth();
            view.setLayoutParams(layoutParams);
        }
    }

}
