/*
 * Shows the guide products of a return in a RecyclerView, one BHGuideProductVO per row, inside a
 * swipe layout that exposes a delete button. onBindViewHolder fills name, code, level badge,
 * storage cell and return quantity. It wires the delete button to the listener registered through
 * setSwipeDelete. Taps on the image, name or code open the goods detail page through
 * goGoodsDetail, keyed by the row's skuId. A null product list is treated as empty.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.stockmanager.entity.BHGuideProductVO;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.listener.SkuIDandPositionLisenter;
import cn.rallevex.stockmanager.widget.SwipeMenuLayout;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

public class TCGuideProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<BHGuideProductVO> productList;
    MyListener myListener;
    /**
     * Receives position and skuId when a row's delete button is tapped; until setSwipeDelete is
     * called it is null and a delete tap only closes the menu.
     */
    SkuIDandPositionLisenter myListener2;
    /**
     * Activity handed to PageRouter when opening the goods detail page.
     */
    Activity context;
    /**
     * Overwritten on every bind, so it only ever refers to the row bound last.
     */
    BHGuideProductVO myBean;

    public TCGuideProductAdapter(Activity context, List<BHGuideProductVO> productList, MyListener myListener) {
        this.context = context;
        this.productList = productList;
        this.myListener = myListener;
    }

    public void setSwipeDelete(SkuIDandPositionLisenter myListener2) {
        this.myListener2 = myListener2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_guide_tc, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null list leaves myBean null and the row unbound; getItemCount returns 0 in that case,
        // so binding should not reach here.
        if (productList != null) {
            myBean = productList.get(position);
        } else {
            myBean = null;
        }
        if (myBean != null) {
            viewHolder.skuName.setText(myBean.skuName);

            // Shows the UPC, or skuId when the UPC is empty; the last four characters are styled
            // red at 1.1 size, so UPC 12345678 gives a 13-character string styled from index 9 to
            // 13.
            if (!TextUtils.isEmpty(myBean.upc)) {
                String upcCode = "条形码: " + myBean.upc;
                // getColor with a Theme argument exists from API 23; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    viewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color
                                    .txt_color_red, null), 1.1f));
                } else {
                    viewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor
                                    (com.jd.appbase.R.color.txt_color_red), 1.1f));
                }

            } else {
                String upcCode = "条形码: " + myBean.skuId + "";
                if (Build.VERSION.SDK_INT >= 23) {
                    viewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color
                                    .txt_color_red, null), 1.1f));
                } else {
                    viewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor
                                    (com.jd.appbase.R.color.txt_color_red), 1.1f));
                }
            }
            GlideImageLoader.getInstance().displayImage(myBean.imgUrl, R.mipmap.goods_default, viewHolder.goodsImg);

            // Reset to visible for recycled rows; skuLevel 10 through 60 in steps of 10 picks
            // icons a through f, and any other value hides the badge.
            viewHolder.goodsjb.setVisibility(View.VISIBLE);

            if (myBean.skuLevel == 10) {
                viewHolder.goodsjb.setImageResource(R.mipmap.icon_level_a);
            } else if (myBean.skuLevel == 20) {
                viewHolder.goodsjb.setImageResource(R.mipmap.icon_level_b);
            } else if (myBean.skuLevel == 30) {
                viewHolder.goodsjb.setImageResource(R.mipmap.icon_level_c);
            } else if (myBean.skuLevel == 40) {
                viewHolder.goodsjb.setImageResource(R.mipmap.icon_level_d);
            } else if (myBean.skuLevel == 50) {
                viewHolder.goodsjb.setImageResource(R.mipmap.icon_level_e);
            } else if (myBean.skuLevel == 60) {
                viewHolder.goodsjb.setImageResource(R.mipmap.icon_level_f);
            } else {
                viewHolder.goodsjb.setVisibility(View.GONE);
            }

            // cellCode is appended as is, with no placeholder for an empty value.
            viewHolder.tvCell.setText("储位 " + myBean.cellCode);
            viewHolder.tvTCNum.setText("退仓数量 " + myBean.returnQty);

            // The swipe menu is closed first; then, if a listener is set, it gets the position
            // captured at bind time and the skuId of the item now at that position.
            viewHolder.deleteBtn.setOnClickListener(view -> {
                viewHolder.swipeMenuLayout.quickClose();
                if (this.myListener2 != null) {
                    this.myListener2.onHandle(position, productList.get(position).skuId);
                }
            });

            // The image, name and code all open the same detail page for the item at the bound
            // position.
            viewHolder.goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGoodsDetail(productList.get(position).skuId);
                }
            });

            viewHolder.skuName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGoodsDetail(productList.get(position).skuId);
                }
            });
            viewHolder.upcCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGoodsDetail(productList.get(position).skuId);
                }
            });
        }
    }

    private void goGoodsDetail(long skuId) {
        String sku_id = String.valueOf(skuId);
        PageRouter.openPageByUrl(context, "openPage://flutterPage_goods_detail?"
                + "query_sku_id=" + sku_id
                + "&fromType=0");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return productList != null ? productList.size() : 0;
    }

    /**
     * Holds one row's views, looked up once when the row is created and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView skuName, upcCode, tvCell, tvTCNum, deleteBtn;
        ImageView goodsjb;
        ConstraintLayout constraintLayout;
        SwipeMenuLayout swipeMenuLayout;
        View topInterupt;

        public ViewHolder(View view) {
            super(view);
            goodsImg = view.findViewById(R.id.goodsImg);
            goodsjb = view.findViewById(R.id.goodsjb);
            skuName = view.findViewById(R.id.skuNameTv);
            upcCode = view.findViewById(R.id.upcCodeTv);
            tvCell = view.findViewById(R.id.tvCell);
            tvTCNum = view.findViewById(R.id.tvTCNum);
            deleteBtn = view.findViewById(R.id.deleteBtn);
            constraintLayout = view.findViewById(R.id.content_layout);
            swipeMenuLayout = view.findViewById(R.id.swipeLayout);
            topInterupt = view.findViewById(R.id.clickInterupt);
        }
    }
}
