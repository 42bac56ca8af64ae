/*
 * Binds a list of RkOrderInSku return items to rows showing name, UPC, due return and actual
 * return quantities. Rows reuse a view holder kept in the view tag. Weight items (skuType 1) show
 * their quantities through Arith.div1000, and the others show raw integers. The actual count is
 * drawn dark when it equals a positive due count and red otherwise. Text and colours come from the
 * application instance rather than the parent's context.
 */
package cn.rallevex.stockmanager.allocate;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.R;

import java.util.List;

public class BackOrderSkuAdapter extends BaseAdapter {
    List<RkOrderInSku> warehouseInProducts;
    RkOrderInSku rkOrderInSku;

    /**
     * The caller's list is held by reference, so its later changes appear after
     * notifyDataSetChanged.
     */
    public BackOrderSkuAdapter(List<RkOrderInSku> warehouseInProducts ) {
        this.warehouseInProducts = warehouseInProducts;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        if (warehouseInProducts != null) {
            return warehouseInProducts.size();
        } else {
            return 0;
        }
    }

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

        MyViewHolder myViewHolder;
        // A new row view is inflated only when none is recycled; a recycled row reuses the holder
        // stored in its tag and skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_in_product_item, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        // The field is overwritten for each bound row, so it only ever holds the last item drawn.
        rkOrderInSku = warehouseInProducts.get(position);//当前商品对象

        if (rkOrderInSku != null) {
            myViewHolder.skuName.setText(rkOrderInSku.skuName);

            // The last four characters of the formatted UPC text are coloured red at 1.1× size.
            // For example, a 20-character string highlights characters 16 to 20, and a string of 4
            // or fewer characters is highlighted whole. The highlight applies to the full resource
            // text, not only the raw upc.
            if (!TextUtils.isEmpty(rkOrderInSku.upc)) {
                String code = SSApplication.getInstance().getApplicationContext().getString(R.string.rkinstorage_upc_code, rkOrderInSku.upc);

                CharSequence displaytxt = null;
                // API 23 and above use the theme-aware getColor with a null theme; older versions
                // use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    displaytxt = CommonUtils.getTextColorSize(code, code.length() <= 4 ? 0 : code.length() - 4, code.length(),
                            SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red, null), 1.1f);
                } else {
                    displaytxt = CommonUtils.getTextColorSize(code, code.length() <= 4 ? 0 : code.length() - 4, code.length(),
                            SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red), 1.1f);
                }
                myViewHolder.upcCode.setText(displaytxt);
                myViewHolder.upcCode.setVisibility(View.VISIBLE);
            } else {
                // Cleared and hidden so a recycled row does not keep the previous item's UPC.
                myViewHolder.upcCode.setText("");
                myViewHolder.upcCode.setVisibility(View.GONE);
            }

            // For weight items both quantities are turned into strings and passed through
            // Arith.div1000. Other items show the plain integer.
            if (rkOrderInSku.skuType == 1) {
                myViewHolder.dueOutCount.setText(Arith.div1000(""+rkOrderInSku.dueOutQty));
                myViewHolder.realOutCount.setText(Arith.div1000(""+rkOrderInSku.factOutQty));
            } else {
                myViewHolder.dueOutCount.setText(""+rkOrderInSku.dueOutQty);
                myViewHolder.realOutCount.setText(""+rkOrderInSku.factOutQty);
            }


            // Dark only when something was due and exactly that amount was returned. For example,
            // due 5 with actual 5 is dark, due 5 with actual 4 is red, and due 0 with actual 0 is
            // red.
            if (rkOrderInSku.dueOutQty > 0 && rkOrderInSku.factOutQty == rkOrderInSku.dueOutQty) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myViewHolder.realOutCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark, null));
                } else {
                    myViewHolder.realOutCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myViewHolder.realOutCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null));
                } else {
                    myViewHolder.realOutCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the four text views so recycled rows skip the findViewById lookups.
     */
    static class MyViewHolder {
        TextView skuName;
        TextView upcCode;
        TextView dueOutCount;
        TextView realOutCount;
        public MyViewHolder(View convertView) {
            skuName = (TextView) convertView.findViewById(R.id.tv_skuName);
            upcCode = (TextView) convertView.findViewById(R.id.tv_upc);
            dueOutCount = (TextView) convertView.findViewById(R.id.tv_due_order_count);//应退
            realOutCount = (TextView) convertView.findViewById(R.id.tv_real_order_count);//实退
        }
    }

}
