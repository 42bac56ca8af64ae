/*
 * Binds each product line of an inbound order to a row that shows its UPC or id, its name, and its
 * due-in and real-in quantities. getView reuses a cached holder and picks weighed or plain
 * formatting from skuType. It colours the real-in count dark only when it equals a positive due-in
 * count. The record being bound is kept in the rkOrderInSku field between calls.
 */
package cn.rallevex.stockmanager.rkinstorage.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.R;

import java.util.List;

public class RkOrderDetailSkuAdapter extends BaseAdapter {


    List<RkOrderInSku> warehouseInProducts;

    /**
     * Overwritten by every getView call, so it holds only the most recently bound record.
     */
    RkOrderInSku rkOrderInSku;

    public RkOrderDetailSkuAdapter(Context context, List<RkOrderInSku> warehouseInProducts) {
        this.warehouseInProducts = warehouseInProducts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any row.
        return null != warehouseInProducts ? warehouseInProducts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null here and id 0 below; getView reads warehouseInProducts
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mView = convertView;
        final MyViewHolder mViewHolder;
        // Inflate and attach the holder once; recycled rows reuse it.
        if (mView == null) {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rk_order_detail_sku_item, null);
            mViewHolder = new MyViewHolder(mView);
            mView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) mView.getTag();
        }

        rkOrderInSku = warehouseInProducts.get(position);
        if (rkOrderInSku != null) {
            // With an empty UPC the row falls back to the numeric skuId, so the view always gets
            // fresh text and never keeps a recycled row's code.
            if (!TextUtils.isEmpty(rkOrderInSku.upc)) {
                String upcTip = SSApplication.getInstance().getApplicationContext().getString(R.string.rk_order_item_upc, rkOrderInSku.upc);
                if (Build.VERSION.SDK_INT >= 23) {
                    // Passes the range of the last 4 characters of the tip, or from 0 when the tip
                    // has 4 characters or fewer, with the red colour and 1.1f; what CommonUtils.getTextColorSize does with
                    // them is not shown.
                    mViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcTip, upcTip.length()>4?upcTip.length()-4:0, upcTip.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red, null), 1.1f));
                } else {
                    mViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcTip, upcTip.length()>4?upcTip.length()-4:0, upcTip.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red), 1.1f));
                }
            } else {
                // The empty-string prefix turns the numeric skuId into text; an int passed alone
                // to setText would be read as a string resource id.
                mViewHolder.upcCode.setText("" + rkOrderInSku.skuId);
            }
            //计重商品
            if (rkOrderInSku.skuType == 1) {
                // For skuType 1, both quantities go as strings through Arith.div1000 and the name
                // through StringUtil.getSpan. Other types show the raw numbers and the plain name.
                mViewHolder.dueInCount.setText(Arith.div1000(""+rkOrderInSku.dueInQty));
                mViewHolder.realInCount.setText(Arith.div1000(""+rkOrderInSku.factInQty));
                mViewHolder.skuName.setText(StringUtil.getSpan(rkOrderInSku.skuName));
            } else {
                mViewHolder.skuName.setText(rkOrderInSku.skuName);
                mViewHolder.dueInCount.setText("" + rkOrderInSku.dueInQty);
                mViewHolder.realInCount.setText("" + rkOrderInSku.factInQty);
            }
            //如果实入和应入相等才用默认颜色，否则都用红色
            if(rkOrderInSku.dueInQty>0 && rkOrderInSku.factInQty==rkOrderInSku.dueInQty){
                //恢复为默认颜色
                if (Build.VERSION.SDK_INT >= 23) {
                    // Worked cases: due 5 and real 5 give dark; due 5 and real 3 give red; due 0
                    // and real 0 also give red, because the due count must be positive.
                    mViewHolder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                } else {
                    mViewHolder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                }
            }else {
                //复用时需要把红色再设回去
                if (Build.VERSION.SDK_INT >= 23) {
                    mViewHolder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
                } else {
                    mViewHolder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                }
            }
        }


        return mView;
    }


    /**
     * Cached child views of one product row, found once per inflated view.
     */
    static class MyViewHolder {

        //渲染listview条目item
        TextView skuName;
        TextView upcCode;
        TextView dueInCount;
        TextView realInCount;

        public MyViewHolder(View view) {
            skuName = (TextView) view.findViewById(R.id.rk_sku_name_tv);
            upcCode = (TextView) view.findViewById(R.id.rk_upc_code_tv);
            dueInCount = (TextView) view.findViewById(R.id.rk_sku_order_dueincount);
            realInCount = (TextView) view.findViewById(R.id.rk_sku_order_realincount);
        }
    }
}
