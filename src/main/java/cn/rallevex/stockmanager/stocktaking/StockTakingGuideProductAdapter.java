/*
 * RecyclerView adapter that lists products for stocktaking. Each card shows the name and a barcode
 * line, using the UPC or else the SKU id, with its last four characters in red. It also shows the
 * image, a level badge, the stock quantity with the number in red, the last stocktaking time and
 * the storage cell. Tapping the image, name or barcode opens a goods detail page through
 * PageRouter. The delete button reports the position and skuId to the listener registered with
 * setSwipeDelete.
 */
package cn.rallevex.stockmanager.stocktaking;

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

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

public class StockTakingGuideProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<BHGuideProductVO> productList;
    Activity context;
    MyListener myListener;
    /**
     * Scratch field reassigned on every bind; the click handlers read productList.get(position)
     * instead.
     */
    BHGuideProductVO myBean;
    /**
     * Null until setSwipeDelete is called; delete taps before then do nothing.
     */
    SkuIDandPositionLisenter myListener2;

    public StockTakingGuideProductAdapter(Activity _context, List<BHGuideProductVO> products, MyListener listener) {
        //构造函数
        context = _context;
        productList = products;
        myListener = listener;
    }


    /**
     * Can be called after binding, because the null check happens at tap time.
     */
    public void setSwipeDelete(SkuIDandPositionLisenter myListener) {
        myListener2 = myListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root the item's root layout attributes are not applied, and the layout
        // manager's default params are used.
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_guide_stocktaking, null);
        ViewHolder viewHodler = new ViewHolder(view1);

        return viewHodler;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder myHolder = (ViewHolder) holder;
                // A null list yields a null bean, and the row is left unbound.
                if (productList != null) {
                    myBean = productList.get(position);
                } else {
                    myBean = null;
                }
                if (myBean != null) {
                    myHolder.skuName.setText(myBean.skuName);
                    // The prefix "条形码: " is 5 characters, so a 13-digit UPC makes an 18-character
                    // string whose range 14..18 marks the last four digits. When the UPC is empty,
                    // the skuId fills the same slot.
                    if (!TextUtils.isEmpty(myBean.upc)) {
                        String m = "条形码: " + myBean.upc;
                        if (Build.VERSION.SDK_INT >= 23) {
                            myHolder.upcCode.setText(CommonUtils.getTextColorSize(m, (m.length() <= 4 ? 0 : m.length() - 4)
                                    , m.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
                        } else {
                            myHolder.upcCode.setText(CommonUtils.getTextColorSize(m, (m.length() <= 4 ? 0 : m.length() - 4)
                                    , m.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
                        }
                    } else {
                        String m = "条形码: " + myBean.skuId;
                        if (Build.VERSION.SDK_INT >= 23) {
                            myHolder.upcCode.setText(CommonUtils.getTextColorSize(m, (m.length() <= 4 ? 0 : m.length() - 4)
                                    , m.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
                        } else {
                            myHolder.upcCode.setText(CommonUtils.getTextColorSize(m, (m.length() <= 4 ? 0 : m.length() - 4)
                                    , m.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
                        }
                    }
                    // The goods_default image is used while the image loads or when it cannot be
                    // shown.
                    GlideImageLoader.getInstance().displayImage(myBean.imgUrl, R.mipmap.goods_default, myHolder.goodsImg);
                    // The badge is made visible first so a reused card that hid it shows it again.
                    // skuLevel 10 to 60 in steps of 10 map to the a–f icons, and any other value
                    // hides the badge.
                    myHolder.goodsjb.setVisibility(View.VISIBLE);
                    if (myBean.skuLevel == 10) {
                        myHolder.goodsjb.setImageResource(R.mipmap.icon_level_a);
                    } else if (myBean.skuLevel == 20) {
                        myHolder.goodsjb.setImageResource(R.mipmap.icon_level_b);
                    } else if (myBean.skuLevel == 30) {
                        myHolder.goodsjb.setImageResource(R.mipmap.icon_level_c);
                    } else if (myBean.skuLevel == 40) {
                        myHolder.goodsjb.setImageResource(R.mipmap.icon_level_d);
                    } else if (myBean.skuLevel == 50) {
                        myHolder.goodsjb.setImageResource(R.mipmap.icon_level_e);
                    } else if (myBean.skuLevel == 60) {
                        myHolder.goodsjb.setImageResource(R.mipmap.icon_level_f);
                    } else {
                        myHolder.goodsjb.setVisibility(View.GONE);
                    }
                    // The label "仓内现货 " is 5 characters, so index 5 is where the number starts;
                    // for example, stockQty 12 gives "仓内现货 12", with 5..7 marking "12".
                    String curInventory = "仓内现货 " + myBean.stockQty;
                    if (Build.VERSION.SDK_INT >= 23) {
                        myHolder.tvNum.setText(CommonUtils.getTextColorSize(curInventory, 5
                                , curInventory.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
                    } else {
                        myHolder.tvNum.setText(CommonUtils.getTextColorSize(curInventory, 5
                                , curInventory.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
                    }
                    // An empty time or cell falls back to the "无" text.
                    if (!TextUtils.isEmpty(myBean.lastTakingTime)) {
                        myHolder.tvLastDate.setText("上次盘点 " + myBean.lastTakingTime);
                    } else {
                        myHolder.tvLastDate.setText("上次盘点 无");
                    }
                    if (!TextUtils.isEmpty(myBean.cellCode)) {
                        myHolder.tvCell.setText("储位 " + myBean.cellCode);
                    } else {
                        myHolder.tvCell.setText("储位 无");
                    }
                    // The handler uses the position captured at bind time to look up skuId, and
                    // passes both values on.
                    myHolder.deleteBtn.setOnClickListener(v -> {
                        if(myListener2!=null){
                            myListener2.onHandle(position,productList.get(position).skuId);
                        }
                    });
                    // The image, name and barcode all open the same detail page.
                    myHolder.goodsImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goGoodsDetail(productList.get(position).skuId);
                        }
                    });
                    myHolder.skuName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goGoodsDetail(productList.get(position).skuId);
                        }
                    });
                    myHolder.upcCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goGoodsDetail(productList.get(position).skuId);
                        }
                    });
                }


    }
    /**
     * Builds an openPage route with the skuId as query_sku_id and fromType=0; for example, skuId
     * 1001 gives query_sku_id=1001.
     */
    private void goGoodsDetail(long skuId){
        String skuIdStr = String.valueOf(skuId);
        String url = "openPage://flutterPage_goods_detail?query_sku_id="+skuIdStr+"&fromType=0";
        PageRouter.openPageByUrl(context, url);
    }

    @Override
    public int getItemCount() {
        // A null list means no cards.
        if (productList != null) {
            return productList.size();
        }
        return 0;
    }

    /**
     * Inner class that caches each card's views once per created holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {  //自定义类 用于初始化item中控件

         ImageView goodsImg;
         ImageView goodsjb;
         TextView skuName;
         TextView upcCode;
         TextView tvLastDate;
         TextView tvCell;
         TextView tvNum;
         ImageView deleteBtn;
         ConstraintLayout constraintLayout;
         View topInterupt;

        public ViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            goodsImg = itemView.findViewById(R.id.goodsImg);
            goodsjb = itemView.findViewById(R.id.goodsjb);
            skuName = itemView.findViewById(R.id.skuNameTv);
            upcCode = itemView.findViewById(R.id.upcCodeTv);
            tvLastDate = itemView.findViewById(R.id.tvLastDate);
            tvCell = itemView.findViewById(R.id.tvCell);
            tvNum = itemView.findViewById(R.id.tvNum);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            constraintLayout = itemView.findViewById(R.id.content_layout);
            topInterupt = itemView.findViewById(R.id.clickInterupt);
        }
    }

}
