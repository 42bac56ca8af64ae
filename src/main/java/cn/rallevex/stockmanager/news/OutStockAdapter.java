/*
 * Binds a list of ProductMessageVO items to RecyclerView rows inflated from stock_item_out_stock.
 * Each row shows the name, the stock and sellable quantities, a code, the department and an image,
 * plus a checked or unchecked icon taken from the item's isCheck flag. Taps are not handled here:
 * the check area and the whole row both forward an action code and the adapter position to a
 * HandleTwoIntListener, and the caller decides what changes. The icon is read only during binding,
 * so after the caller flips isCheck it must notify the adapter for the row to redraw.
 */
package cn.rallevex.stockmanager.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.listener.HandleTwoIntListener;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

public class OutStockAdapter extends RecyclerView.Adapter {

    List<ProductMessageVO> data;
    ProductMessageVO productVO;
    LayoutInflater mInflater;
    
    HandleTwoIntListener myListener;

    /**
     * The holder and item from the most recent bind; onBindViewHolder overwrites both on every
     * call, so they only ever point at the last bound row.
     */
    MyViewHolder mHolder;

    public OutStockAdapter(Activity mContext, List<ProductMessageVO> data,HandleTwoIntListener myListener){
        this.data = data;
        this.myListener = myListener;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.stock_item_out_stock,parent,false);
        MyViewHolder mViewHolder = new MyViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        mHolder = (MyViewHolder)holder;

        productVO = data.get(position);
        if(productVO != null) {

            mHolder.skuName.setText(productVO.skuName);
            mHolder.tvCurrentQty.setText("现货 "+productVO.stockQty);
            mHolder.tvCanSaleQty.setText("可售 "+productVO.usableQty);
            // The code line shows the UPC when it is present and falls back to skuId otherwise,
            // e.g. an item with a null upc and skuId 1001 shows "1001".
            if(!TextUtils.isEmpty(productVO.upc)){
                mHolder.tvUpc.setText(""+productVO.upc);
            }else{
                mHolder.tvUpc.setText(""+productVO.skuId);
            }
            mHolder.tvDepartmentNo.setText("部门 "+productVO.departmentNo);

            if (productVO.isCheck) {
                mHolder.checkImg.setBackgroundResource(R.mipmap.ic_prepick_checked);
            } else {
                mHolder.checkImg.setBackgroundResource(R.mipmap.ic_check_normal);
            }

            //勾选按钮
            mHolder.checkLayout.setOnClickListener(view -> {
                if(myListener != null){
                    // Action code 0 means the check area was tapped; the position is the one
                    // captured at bind time and is not re-read on click.
                    myListener.onHandle(0,position);
                }
            });

            //商品详情
            mHolder.totalLayout.setOnClickListener(view -> {
                if(myListener != null){
                    // Action code 1 means any other part of the row was tapped.
                    myListener.onHandle(1,position);
                }
            });

            GlideImageLoader.getInstance().displayImage(productVO.skuImg, R.mipmap.goods_default, mHolder.goodsImg, 5);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than throwing.
        return data != null ? data.size() : 0;
    }

    /**
     * Looks up every view of the row once, when the holder is created, so binding only has to set
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView skuName, tvUpc, tvCurrentQty, tvCanSaleQty, tvDepartmentNo;
        ImageView checkImg,goodsImg;
        LinearLayout totalLayout;
        RelativeLayout checkLayout;
        public MyViewHolder(View view){
            super(view);

            checkImg = view.findViewById(R.id.checkImg);
            goodsImg = view.findViewById(R.id.goodsImg);
            skuName = view.findViewById(R.id.skuName);
            tvUpc = view.findViewById(R.id.tvUpc);
            tvCurrentQty = view.findViewById(R.id.tvCurrentQty);
            tvCanSaleQty = view.findViewById(R.id.tvCanSaleQty);
            tvDepartmentNo = view.findViewById(R.id.tvDepartmentNo);

            totalLayout = view.findViewById(R.id.totalLayout);
            checkLayout = view.findViewById(R.id.checkLayout);
        }
    }
}
