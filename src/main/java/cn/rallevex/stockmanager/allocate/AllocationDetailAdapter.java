/*
 * Renders the product lines of an allocation bill into a list view, one row per element of the
 * given list. Each row shows the name, the barcode with its last four characters highlighted, the
 * location code, the expected and received quantities, and a flag once anything has been received.
 * The status passed at construction decides whether the expected column also shows the recommended
 * quantity in red. skuType decides whether quantities go through Arith.div1000. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package cn.rallevex.stockmanager.allocate;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.R;

import java.util.List;

public class AllocationDetailAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, so changes made to it show after notifyDataSetChanged. A
     * null list gives zero rows.
     */
    List<AllocationBillProductVO> mlist;
    /**
     * Reassigned on every getView call, so it holds nothing between rows.
     */
    AllocationBillProductVO productVO;
    /**
     * A value of 1 selects the display with the recommended quantity; any other value shows
     * needQty alone.
     */
    int status = 0;

    public AllocationDetailAdapter(Context ctx, List<AllocationBillProductVO> list, int status) {
        this.mlist = list;
        this.status = status;
    }

    @Override
    public int getCount() {
        if (null != mlist) {
            return mlist.size();
        }
        return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder tagged only when no recycled view is offered.
        // Recycled rows reuse the tagged holder, so every branch below must set each view, or
        // values from another row remain.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_allocation_detail_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        productVO = mlist.get(position);
        if (null != productVO) {
            if (!TextUtils.isEmpty(productVO.upc)) {

                // 条码末四位高亮
                String upc = productVO.upc;
                // Sets where the highlighted tail starts. A 13-character code starts at 9 and
                // colours its last 4 characters, while a code of 4 or fewer characters is coloured
                // whole.
                int start = upc.length() <= 4 ? 0 : upc.length() - 4;
                // API 23 and above use the theme-aware getColor overload; older versions use the
                // single-argument one.
                if (Build.VERSION.SDK_INT >= 23) {
                    CharSequence listCode = CommonUtils.getTextColorSize(upc, start, upc.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null), 1.2f);
                    holder.upcCodeTv.setText(listCode);
                } else {
                    CharSequence listCode = CommonUtils.getTextColorSize(upc, start, upc.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.2f);
                    holder.upcCodeTv.setText(listCode);
                }
            } else {
                holder.upcCodeTv.setText("");
            }
            // Only skuType 1 runs quantities through Arith.div1000 and skuName through StringUtil.getSpan; all
            // other types show raw integers.
            if(productVO.skuType == 1){
                holder.skuNameTv.setText(StringUtil.getSpan(productVO.skuName));
                // With status 1, HTML renders needQty followed by the recommended quantity in red
                // parentheses. The "\n" is plain whitespace in HTML, so both stay on one line, as
                // in "12 (8)".
                if (1 == status) {
                    // API 24 and above take the flags argument; older versions use the
                    // single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.oughtCountTv.setText(Html.fromHtml(Arith.div1000(productVO.needQty) + "\n(<font color='red' size='30'>" + Arith.div1000(productVO.recommendQty) + "</font>" + ")", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.oughtCountTv.setText(Html.fromHtml(Arith.div1000(productVO.needQty) + "\n(<font color='red' size='30'>" + Arith.div1000(productVO.recommendQty) + "</font>" + ")"));
                    }
                } else {
                    holder.oughtCountTv.setText(Arith.div1000("" + productVO.needQty));
                }
                holder.realCountTv.setText(Arith.div1000("" + productVO.factQty));
            }else{
                holder.skuNameTv.setText(productVO.skuName);
                if (1 == status) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.oughtCountTv.setText(Html.fromHtml(productVO.needQty + "\n(<font color='red' size='30'>" + productVO.recommendQty + "</font>" + ")", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.oughtCountTv.setText(Html.fromHtml(productVO.needQty + "\n(<font color='red' size='30'>" + productVO.recommendQty + "</font>" + ")"));
                    }
                } else {
                    holder.oughtCountTv.setText("" + productVO.needQty);
                }
                holder.realCountTv.setText("" + productVO.factQty);
            }

            holder.warehouseTv.setText(productVO.cellCode);
            // The flag shows for any non-zero received amount, partial or full, not only when
            // factQty reaches needQty.
            if (productVO.factQty != 0) {
                holder.completeFlag.setVisibility(View.VISIBLE);
            } else {
                holder.completeFlag.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Caches the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    static class ViewHolder {
        TextView skuNameTv;
        TextView upcCodeTv;
        TextView warehouseTv;
        TextView oughtCountTv;
        TextView realCountTv;
        ImageView completeFlag;

        public ViewHolder(View view) {
            skuNameTv = view.findViewById(R.id.productNameTv);
            upcCodeTv = view.findViewById(R.id.upcCodeTv);
            warehouseTv = view.findViewById(R.id.warehouseTv);
            oughtCountTv = view.findViewById(R.id.oughtCountTv);
            realCountTv = view.findViewById(R.id.realCountTv);
            completeFlag = view.findViewById(R.id.completeFlag);
        }
    }
}
