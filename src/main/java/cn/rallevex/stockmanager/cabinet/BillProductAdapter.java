/*
 * Renders a task's product lines as rows showing the name, the UPC or SKU id, and the due
 * quantity. It reads the list it was given by reference and treats a null list as zero rows; each
 * row's holder stretches the row to the screen width.
 */
package cn.rallevex.stockmanager.cabinet;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.common.CommonUtils;

import com.jd.appbase.R;
import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

/**
 * 任务单商品列表的adapter
 */
public class BillProductAdapter extends RecyclerView.Adapter {
    List<AllocationProductVO> productVOList;  //SKU集合
    Context context;
    LayoutInflater layoutInflater;

    public BillProductAdapter(Context context, List<AllocationProductVO> batchInfoDTOList) {
        this.context = context;
        this.productVOList = batchInfoDTOList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's own root params are dropped; MyViewHolder
        // supplies the width and height params instead.
        View view = layoutInflater.inflate(R.layout.product_detail_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return productVOList != null ? productVOList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        AllocationProductVO productVO = productVOList.get(position);
        if (productVO != null) {
            myViewHolder.skuNameTv.setText(productVO.skuName);

            if (!TextUtils.isEmpty(productVO.upc)) {
                String code = productVO.upc;

                // Highlights the last four characters: a 13-character UPC gives start 9 and end
                // 13, while a code of four or fewer characters is styled in full.
                int start = code.length() <= 4 ? 0 : code.length() - 4;

                // Resources.getColor(int, Theme) exists from API 23 on; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myViewHolder.upcCodeTv.setText(CommonUtils.getTextColorSize(code, start, code.length(), context.getResources().getColor(R.color.txt_color_red, null), 1.1f));
                } else {
                    myViewHolder.upcCodeTv.setText(CommonUtils.getTextColorSize(code, start, code.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f));
                }

                myViewHolder.upcCodeTv.setVisibility(View.VISIBLE);
            }
            else {
                // Without a UPC, the SKU id is shown in the same view as plain text.
                myViewHolder.upcCodeTv.setText("" + productVO.skuId);
            }

            // factCountTv shows dueQty, the quantity due for shelving, not factQty.
            myViewHolder.factCountTv.setText(productVO.dueQty+"");
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView skuNameTv;   //商品名称
        TextView upcCodeTv;  //商品UPC
        TextView factCountTv;  //应上架数量

        public MyViewHolder(View itemView) {
            super(itemView);
            skuNameTv = itemView.findViewById(R.id.tv_sku_name);
            upcCodeTv = itemView.findViewById(R.id.tv_upc_code);
            factCountTv = itemView.findViewById(R.id.tv_fact_quantity);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width comes from ScreenUtils.getScreenWidth; the height stays wrap content.
            params.width= ScreenUtils.getScreenWidth();     //条目宽度铺满屏幕
            itemView.setLayoutParams(params);
        }
    }

}
