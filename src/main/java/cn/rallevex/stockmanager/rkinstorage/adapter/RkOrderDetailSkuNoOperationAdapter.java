/*
 * Fills the same product row layout as the detail adapter above, but reads realInQty instead of
 * factInQty. When a record has no UPC, it hides the UPC line instead of showing the skuId. It
 * keeps the context and an inflater from construction and reads strings and the UPC colour through
 * that context, while the real-in colours still come from SSApplication. Each bind of a non-null
 * record sets text, visibility and colour again, so recycled rows carry nothing over.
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

public class RkOrderDetailSkuNoOperationAdapter extends BaseAdapter {


    List<RkOrderInSku> warehouseInProducts;

    /**
     * Overwritten by each getView call; holds only the last record bound.
     */
    RkOrderInSku rkOrderInSku;
    Context context;
    /**
     * Created once in the constructor from the given context and reused for every row.
     */
    LayoutInflater layoutInflater;

    public RkOrderDetailSkuNoOperationAdapter(Context context, List<RkOrderInSku> warehouseInProducts) {
        this.context = context;
        this.warehouseInProducts = warehouseInProducts;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
        // Inflate once per row view and keep the holder in the tag for reuse.
        if (mView == null) {
            mView = layoutInflater.inflate(R.layout.rk_order_detail_sku_item, null);
            mViewHolder = new MyViewHolder(mView);
            mView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) mView.getTag();
        }

        rkOrderInSku = warehouseInProducts.get(position);
        if (rkOrderInSku != null) {
            if (!TextUtils.isEmpty(rkOrderInSku.upc)) {
                String upcTip = context.getString(R.string.rk_order_item_upc, rkOrderInSku.upc);
                if (Build.VERSION.SDK_INT >= 23) {
                    // The red span covers the last four characters of the tip: a 12-character tip
                    // is coloured from 8 to 12, and a 3-character tip from 0 to 3.
                    mViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcTip, upcTip.length()>4?upcTip.length()-4:0, upcTip.length(), context.getResources().getColor(R.color.txt_color_red, null), 1.1f));
                } else {
                    mViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcTip, upcTip.length()>4?upcTip.length()-4:0, upcTip.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f));
                }
                // Made visible again because records without a UPC hide this view, so a recycled
                // row could arrive hidden.
                mViewHolder.upcCode.setVisibility(View.VISIBLE);
            } else {
                // Text is cleared as well as hidden, so no earlier UPC stays in the view.
                mViewHolder.upcCode.setText("");
                mViewHolder.upcCode.setVisibility(View.GONE);
            }
            //计重商品
            if(rkOrderInSku.skuType==1){
                // Weighed goods (skuType 1) send both quantities as strings through Arith.div1000
                // and style the name with StringUtil.getSpan.
                mViewHolder.skuName.setText(StringUtil.getSpan(rkOrderInSku.skuName));
                mViewHolder.dueInCount.setText(Arith.div1000(""+rkOrderInSku.dueInQty));
                mViewHolder.realInCount.setText(Arith.div1000(""+rkOrderInSku.realInQty));
            }else {
                mViewHolder.skuName.setText(rkOrderInSku.skuName);
                // The empty-string prefix makes these text; an int passed to setText would be
                // taken as a resource id.
                mViewHolder.dueInCount.setText(""+rkOrderInSku.dueInQty);
                mViewHolder.realInCount.setText(""+rkOrderInSku.realInQty);
            }
            //如果实入和应入相等才用默认颜色，否则都用红色
            if(rkOrderInSku.dueInQty>0 && rkOrderInSku.realInQty==rkOrderInSku.dueInQty){
                //恢复为默认颜色
                if (Build.VERSION.SDK_INT >= 23) {
                    // Dark only when realInQty equals a positive dueInQty: due 4 and real 4 give
                    // dark, while due 0 and real 0 still give red.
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
