/*
 * Shows an order's products in a two-level expandable list. Each top-level row is an
 * OrderProductVO from productList, with at most showCount rows, and its children are the entries
 * of that product's orderProductSlaveDetailsResponseList. getGroupView fills a recycled row
 * through a chain of private update helpers that share one FatherViewHolder. getChildView does the
 * same kind of work inline, with a ChildViewHolder on a separate layout. The edit, exchange and
 * regression flags and the listener are read only at bind time, so a change shows after the list
 * rebinds. A sale-status toggle goes through SaleStatusHelper; its callback writes the new status
 * back into productList and calls notifyDataSetChanged.
 */
package cn.rallevex.scaffold.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderProductVO;
import cn.rallevex.scaffold.entity.SkuSaleStatusRequest;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.XCSkuSaleStatusRequest;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OrderRegressionListener;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.SaleStatusHelper;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.AmountUtil;
import cn.rallevex.stockmanager.widget.CountEditText;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the caller's product list by reference. Click handlers and sale-status callbacks look
 * items up by position when they run, and they change saleStatus and productCount on those same
 * objects.
 */
public class OrderDetailProductAdapter extends BaseExpandableListAdapter {

    /**
     * Used for string and color resources, for starting the image activity, for dialogs and for
     * page routing; row inflation uses the parent's context instead.
     */
    private Context mContext;
    /**
     * Read by index in every count and view method and again inside click handlers, so a click
     * acts on whatever item sits at that position when it fires.
     */
    private List<OrderProductVO> productList;
    /**
     * When true, a product whose canAdjust is 1 gets the count editor and the sale-status chip
     * instead of the plain count; the value is also handed to each nested ExchangeGoodsAdapter.
     */
    private boolean canEdit = false;
    /**
     * Combined with each product's canExchange to decide whether the button shows; when it is true
     * it also fixes the button label and click action to exchange, whatever the item's own flags
     * are.
     */
    private boolean isCanExchange = false;
    /**
     * Combined with each product's canBackPrice; it only picks the label and action when
     * isCanExchange is false.
     */
    private boolean isCanRegression = false;
    /**
     * Upper bound on visible groups; defaults to 3 until setShowCount is called.
     */
    private int showCount = 3;
    /**
     * Sent as the order id to the combined-product dialog (as a string) and to the exchange page
     * parameters.
     */
    private long mOrderId;
    /**
     * May stay null; a regression click then does nothing.
     */
    private OrderRegressionListener mRegressionListener;
    /**
     * May be null; only channelId 12 turns on skip-step mode in the count editor.
     */
    private SourceTitle channelInfo;

    /**
     * Stores the arguments without copying the list; later edits to the caller's list appear after
     * the next rebind.
     */
    public OrderDetailProductAdapter(Context context, List<OrderProductVO> productList, long orderId, SourceTitle channelInfo){
        this.mContext = context;
        this.productList = productList;
        this.mOrderId = orderId;
        this.channelInfo = channelInfo;
    }

    /**
     * Changes the group cap read by getGroupCount; the caller must call notifyDataSetChanged for
     * the list to pick it up.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setCanEdit(boolean canEdit){
        this.canEdit = canEdit;
    }
    public void setCanExchange(boolean canExchange){
        this.isCanExchange = canExchange;
    }
    public void setCanRegression(boolean canRegression){
        this.isCanRegression = canRegression;
    }

    public void setRegressionListener(OrderRegressionListener listener) {
        this.mRegressionListener = listener;
    }

    @Override
    public int getGroupCount() {
        if(productList != null){
            int size = productList.size();
            if(size > showCount){
                return showCount;
            }else{
                return productList.size();
            }
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(productList.get(groupPosition) != null && productList.get(groupPosition).orderProductSlaveDetailsResponseList != null){
            return productList.get(groupPosition).orderProductSlaveDetailsResponseList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return productList == null ? null : productList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(productList.get(groupPosition) != null && productList.get(groupPosition).orderProductSlaveDetailsResponseList != null){
            return productList.get(groupPosition).orderProductSlaveDetailsResponseList.get(childPosition);
        }else{
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FatherViewHolder holder = null;
        if(convertView == null){
            // Inflating with a null root means the layout's root attributes are not turned into
            // list layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_order_detail_product, null);
            holder = new FatherViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (FatherViewHolder) convertView.getTag();
        }
        // Red accent by default; it becomes gray for products with replacements and is handed to
        // updateProductUpcInfo as the barcode highlight color.
        int colorId = R.color.txt_color_red;
        // The price helper may have switched a recycled row to the two-price layout, so the
        // single-price state is restored before each bind.
        holder.goodsOriginalSellingPriceLL.setVisibility(View.GONE);
        holder.productPriceTv.setVisibility(View.VISIBLE);
        OrderProductVO dataBean = productList.get(groupPosition);
        if(dataBean != null){
            // A non-empty exchangeSkuList marks the product as replaced, so its text turns gray;
            // otherwise the normal colors are set again, because recycled rows may carry the gray
            // ones.
            if (null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0) {
                holder.productNameTv.setTextColor(Color.parseColor("#999999"));
                colorId = R.color.txt_color_b9b9b9;
                holder.goodsOutSkuTv.setTextColor(Color.parseColor("#B9B9B9"));
                holder.goodsUpcValueTV.setTextColor(Color.parseColor("#B9B9B9"));
                holder.productPriceTv.setTextColor(Color.parseColor("#999999"));
                holder.goodsOriginalPriceTV.setTextColor(Color.parseColor("#999999"));
                holder.goodsPriceDividerTV.setTextColor(Color.parseColor("#999999"));
                holder.sellingPriceTV.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.productNameTv.setTextColor(Color.parseColor("#333333"));
                holder.goodsOutSkuTv.setTextColor(Color.parseColor("#999999"));
                holder.goodsUpcValueTV.setTextColor(Color.parseColor("#999999"));
                holder.productPriceTv.setTextColor(Color.parseColor("#FF5757"));
                holder.goodsOriginalPriceTV.setTextColor(Color.parseColor("#333333"));
                holder.goodsPriceDividerTV.setTextColor(Color.parseColor("#333333"));
                holder.sellingPriceTV.setTextColor(Color.parseColor("#FF5757"));
            }
            // Loads the image through the shared Glide loader, with the default goods image as the
            // placeholder.
            GlideImageLoader.getInstance().displayImage(dataBean.getSkuImageUrl(),R.mipmap.ic_default_goods_img ,holder.productImgIv);
            holder.productNameTv.setText(dataBean.skuName);
            updateProductUpcInfo(dataBean, holder, colorId);
            updateProductNum(dataBean, holder);
            updateProductPriceInfo(dataBean, holder);
            updateProductSaleStatusTag(dataBean, holder, groupPosition);
            updateProductTag(dataBean, holder, groupPosition);
            updateExchangeInfo(dataBean, holder, groupPosition);

            // The click re-reads the product at click time and passes its skuImg as the "url"
            // extra, which is a different field from the getSkuImageUrl() used for the thumbnail.
            holder.productImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LargeImgShowActivity.class);
                    intent.putExtra("url", productList.get(groupPosition).skuImg);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Picks which code line to show. When CommonUtils.isWBOrg() is true, goodsId is preferred and
     * outSkuId is the fallback; otherwise only outSkuId is used. If no chosen code is present, the
     * line is hidden.
     */
    private void updateProductUpcInfo(OrderProductVO dataBean, FatherViewHolder holder, int colorId){
        if (CommonUtils.isWBOrg()) {
            if (TextUtils.isEmpty(dataBean.goodsId)) {
                if (!TextUtils.isEmpty(dataBean.outSkuId)) {
                    holder.goodsOutSkuTv.setVisibility(View.VISIBLE);
                    holder.goodsOutSkuTv.setText("商品编码：" + dataBean.outSkuId);
                }else {
                    holder.goodsOutSkuTv.setVisibility(View.GONE);
                }
            } else {
                holder.goodsOutSkuTv.setVisibility(View.VISIBLE);
                holder.goodsOutSkuTv.setText("商品编码：" + dataBean.goodsId);
            }
        } else {
            if (!TextUtils.isEmpty(dataBean.outSkuId)) {
                holder.goodsOutSkuTv.setVisibility(View.VISIBLE);
                holder.goodsOutSkuTv.setText("商品编码：" + dataBean.outSkuId);
            } else {
                holder.goodsOutSkuTv.setVisibility(View.GONE);
            }
        }
        // The barcode is prefixed with a 4-character label, and a start index is passed to the
        // styling helper. For a 13-digit code the string length is 17, which is more than 8, so
        // the range is 13 to 17, the last four digits. For a 4-digit code the length is 8, so the
        // range starts at 4 and covers the whole code.
        String upcValue = dataBean.skuUpc;
        if (!TextUtils.isEmpty(upcValue)){
            String skuUpcStr = "条形码：" + upcValue;
            int upcLength = skuUpcStr.length();
            holder.goodsUpcValueTV.setVisibility(View.VISIBLE);
            // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
            // single-argument form; both paths pass the same range and a 1.2 size factor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.goodsUpcValueTV.setText(CommonUtils.getTextColorSize(skuUpcStr,upcLength > 8 ? (upcLength - 4) : 4,upcLength, mContext.getResources().getColor(colorId, null), 1.2f));
            } else {
                holder.goodsUpcValueTV.setText(CommonUtils.getTextColorSize(skuUpcStr,upcLength > 8 ? (upcLength - 4) : 4,upcLength,mContext.getResources().getColor(colorId), 1.2f));
            }
        } else {
            holder.goodsUpcValueTV.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the combination badge, features, spec line and promotion icon. A combinationFlag of 2
     * selects the market-product label and 1 selects the combine label. Tapping the count opens
     * CombineSkuListDialog for that SKU and order. Any other flag hides the badge and removes the
     * click listener so a recycled row keeps no stale handler.
     */
    private void updateProductTag(OrderProductVO dataBean, FatherViewHolder holder, int groupPosition){
        if (dataBean.combinationFlag == 1 || dataBean.combinationFlag == 2) {
            holder.combineProductLL.setVisibility(View.VISIBLE);

            holder.combineFlagTv.setText(mContext.getString((dataBean.combinationFlag == 2) ? R.string.market_product : R.string.combine_product));
            holder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, dataBean.combinationNum));
            holder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderProductVO dataBean = productList.get(groupPosition);
                    if (dataBean != null) {
                        new CombineSkuListDialog(mContext, String.valueOf(dataBean.yztSkuId), String.valueOf(mOrderId)).show();
                    }
                }
            });
        }else {
            holder.combineProductLL.setVisibility(View.GONE);
            holder.combineCountTv.setOnClickListener(null);
        }
       // Features text is shown only when non-empty; otherwise the view is hidden so text from a
       // recycled row disappears.
       if(!TextUtils.isEmpty(dataBean.productFeatures)){
            holder.productFeaturesTv.setVisibility(View.VISIBLE);
            holder.productFeaturesTv.setText(dataBean.productFeatures);
        }else{
            holder.productFeaturesTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataBean.skuBasicSpec)){
            holder.skuBasicSpecTv.setVisibility(View.VISIBLE);
            // The spec is prefixed with a "规格：" label.
            holder.skuBasicSpecTv.setText("规格：" + dataBean.skuBasicSpec);
        }else {
            holder.skuBasicSpecTv.setVisibility(View.GONE);
        }

        // Three groups of promotion codes each map to their own icon. An empty code, or any code
        // outside those groups, hides the icon.
        if(TextUtils.isEmpty(dataBean.promotionType)){
            holder.productGiftImgIv.setVisibility(View.GONE);
        }else{
            holder.productGiftImgIv.setVisibility(View.VISIBLE);
            if("1101".equals(dataBean.promotionType)){
                holder.productGiftImgIv.setImageResource(R.mipmap.ic_buy_gift);
            }else if("1102".equals(dataBean.promotionType)){
                holder.productGiftImgIv.setImageResource(R.mipmap.ic_full_gift);
            }else if("1103".equals(dataBean.promotionType) || "1104".equals(dataBean.promotionType) || "1105".equals(dataBean.promotionType)){
                holder.productGiftImgIv.setImageResource(R.mipmap.ic_gift);
            }else{
                holder.productGiftImgIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Styles and fills the ordered count, the remainder count and the refunded line. A count above
     * 1 is drawn at 22sp and a count of 1 or less at 13sp. A replaced product is gray and struck
     * through; otherwise it is red (count above 1) or dark. For example, skuAmendNum 3 with no
     * replacements gives a large red "x3".
     */
    private void updateProductNum(OrderProductVO dataBean, FatherViewHolder holder){
        if(dataBean.skuAmendNum > 1){
            holder.productNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            if(null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0){
                holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray));
                // Paint.setFlags replaces the whole flag set, so the non-exchanged branch sets 0
                // to remove a strike-through left by a previous item on a recycled row.
                holder.productNumTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                holder.productNumTv.getPaint().setFlags(0);
            }
        }else{
            holder.productNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            if(null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0){
                holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray));
                holder.productNumTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                holder.productNumTv.getPaint().setFlags(0);
            }
        }
        holder.productNumTv.setText("x" + dataBean.skuAmendNum);

        // The remainder shows only when it is positive and differs from the ordered count. With 2
        // left of 5 it shows a large red "x2"; with 5 of 5, or 0, it is hidden.
        if(dataBean.remainderNum > 0 && dataBean.remainderNum != dataBean.skuAmendNum){
            holder.productSurplusNumTV.setVisibility(View.VISIBLE);
            if(dataBean.remainderNum > 1){
                holder.productSurplusNumTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                holder.productSurplusNumTV.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
            }else{
                holder.productSurplusNumTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                holder.productSurplusNumTV.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
            }
            holder.productSurplusNumTV.setText("x" + dataBean.remainderNum);
        }else{
            holder.productSurplusNumTV.setVisibility(View.GONE);
        }
        // The refunded line appears once any unit is refunded; the string resource is formatted
        // with refundedNum and refundedWeight.
        if (dataBean.refundedNum > 0) {
            holder.regressionInfoLL.setVisibility(View.VISIBLE);
            holder.regressionInfoTV.setText(mContext.getString(R.string.order_detail_regression_info, dataBean.refundedNum, dataBean.refundedWeight));
        } else {
            holder.regressionInfoLL.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the row between a plain count and an editable count with a sale-status chip. The
     * editor is used only when editing is enabled on the adapter and the product's canAdjust is 1.
     */
    private void updateProductSaleStatusTag(OrderProductVO dataBean, FatherViewHolder holder, int groupPosition){
        if(canEdit && dataBean.canAdjust == 1){
            // The product is stored as the editor's tag on every bind so the shared listener below
            // writes to the product now bound to this recycled view, not the first one.
            holder.goodsCount.setTag(dataBean);
            holder.goodsCount.setVisibility(View.VISIBLE);
            holder.productNumTv.setVisibility(View.GONE);
            // The edited count may range from 0 to the ordered quantity.
            holder.goodsCount.setRange(0, dataBean.skuAmendNum);

            // productCount is null until the user edits it; after an edit, rebinding restores the
            // edited value instead of resetting to the ordered count.
            if (dataBean.productCount != null){
                holder.goodsCount.setCount(dataBean.productCount);
            } else {
                holder.goodsCount.setCount(dataBean.skuAmendNum);
            }
            if (channelInfo != null && channelInfo.channelId == 12) {
                holder.goodsCount.setSkipStep(true);
            } else {
                holder.goodsCount.setSkipStep(false);
            }
            // Each editor change is written straight into the tagged product's productCount, where
            // the list's owner can read it back.
            holder.goodsCount.setListener(count -> ((OrderProductVO) holder.goodsCount.getTag()).productCount = count);
            // The chip needs the "func_Sales_Status" authority. A saleStatus of 2 shows the
            // saleable text on an orange background and 1 shows the not-saleable text on blue;
            // null or any other value hides the chip.
            if (CommonUtils.isHavePickingAuthority("func_Sales_Status")) {
                //显示商品销售状态标签
                holder.saleStatusTv.setVisibility(View.VISIBLE);
                Integer saleStatus = dataBean.saleStatus;
                if (saleStatus != null){
                    if (saleStatus == 2) {
                        holder.saleStatusTv.setText("商品可售");
                        holder.saleStatusTv.setBackgroundResource(R.drawable.bg_orange_gradient_corners4);
                    } else if (saleStatus == 1){
                        holder.saleStatusTv.setText("不可售");
                        holder.saleStatusTv.setBackgroundResource(R.drawable.bg_blue_gradient_corners4);
                    } else {
                        holder.saleStatusTv.setVisibility(View.GONE);
                    }
                } else {
                    holder.saleStatusTv.setVisibility(View.GONE);
                }
            } else {
                holder.saleStatusTv.setVisibility(View.GONE);
            }
            // The handler re-reads the product at click time. With a null saleStatus no dialog
            // opens.
            holder.saleStatusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderProductVO dataBean = productList.get(groupPosition);
                    if (dataBean != null) {
                        Integer saleStatus = dataBean.saleStatus;
                        if (saleStatus != null){
                            CommonDialog dialog = new CommonDialog(mContext,
                                    (saleStatus == 1) ? "是否操作商品可售？" : "是否操作商品不可售？", "取消", "确定", new DialogTwoBtnInterface() {
                                @Override
                                public void rightBtnInterface() {
                                    //调用销售状态接口
                                    int status = (saleStatus == 1) ? 0 : 1;
                                    // CommonUtils.isXCModel() chooses which request type and
                                    // helper call carry the change.
                                    if (CommonUtils.isXCModel()) {
                                        xcSetSkuSaleStatus(status, groupPosition, dataBean);
                                    } else {
                                        setSkuAllPlatformSaleStatus(status, dataBean, groupPosition);
                                    }
                                }

                                @Override
                                public void leftBtnInterface() {

                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });
        }else{
            // For rows that cannot be edited, the plain count is shown again and the editor and
            // chip are hidden, undoing a recycled editable row.
            holder.goodsCount.setVisibility(View.GONE);
            holder.productNumTv.setVisibility(View.VISIBLE);
            holder.saleStatusTv.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses prices by the selected store's stationType. Type 3 shows skuPrice and type 1 shows
     * either both prices or one. Other types show skuActivityPrice, and a null store shows
     * "￥0.00". If the AmountUtil.fen2Yuan conversion throws, the affected view falls back to
     * "￥0.00".
     */
    private void updateProductPriceInfo(OrderProductVO dataBean, FatherViewHolder holder){
        StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
        if (storeInfo != null) {
            if (storeInfo.stationType == 3) {
                try {
                    holder.productPriceTv.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuPrice));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.productPriceTv.setText("￥0.00");
                }
            } else if (storeInfo.stationType == 1) {
                // On type 1, differing prices show the original struck through beside the selling
                // price. For example, skuPrice 1200 with skuActivityPrice 990 uses the two-view
                // layout, and equal values use the single view.
                if (dataBean.skuPrice != dataBean.skuActivityPrice) {
                    holder.goodsOriginalSellingPriceLL.setVisibility(View.VISIBLE);
                    holder.productPriceTv.setVisibility(View.GONE);
                    // setFlags clears anti-aliasing along with any other flags, so it is switched
                    // back on right after the strike-through is set.
                    holder.goodsOriginalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.goodsOriginalPriceTV.getPaint().setAntiAlias(true);

                    try {
                        holder.goodsOriginalPriceTV.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuPrice));
                        holder.sellingPriceTV.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuActivityPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.goodsOriginalPriceTV.setText("￥0.00");
                        holder.sellingPriceTV.setText("￥0.00");
                    }
                } else {
                    try {
                        holder.productPriceTv.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuActivityPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.productPriceTv.setText("￥0.00");
                    }
                }
            } else {
                try {
                    holder.productPriceTv.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuActivityPrice));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.productPriceTv.setText("￥0.00");
                }
            }
        }else{
            holder.productPriceTv.setText("￥0.00");
        }
    }

    /**
     * Shows the action button when exchange is allowed for both the adapter and the item, or
     * regression is allowed for both. Only the adapter flags choose the label ("换货" before "退差")
     * and the action. The method then shows nested replacement rows when the product has any.
     */
    private void updateExchangeInfo(OrderProductVO dataBean, FatherViewHolder holder, int groupPosition){
        if ((isCanExchange && dataBean.canExchange == 1) || (isCanRegression && dataBean.canBackPrice == 1)) {
            holder.exchangeBtnTV.setVisibility(View.VISIBLE);
            if (isCanExchange) {
                holder.exchangeBtnTV.setText("换货");
            } else if (isCanRegression){
                holder.exchangeBtnTV.setText("退差");
            }
            holder.exchangeBtnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is handled only when ClickUtils.isNormalClick() returns true.
                    if(ClickUtils.isNormalClick()){
                        OrderProductVO childDataBean = productList.get(groupPosition);
                        if (isCanExchange) {
                            long yztSkuId = childDataBean.yztSkuId;
                            int count = childDataBean.skuAmendNum;
                            // Builds the route parameters for the exchange page: order, SKU ids,
                            // activity price as stationPrice, ordered count, and fixed source 2
                            // and isNewExchange 0.
                            HashMap<String,Object> params = new HashMap<>(5);
                            params.put("orderId", mOrderId);
                            params.put("yztSkuId", yztSkuId);
                            params.put("stationPrice", childDataBean.skuActivityPrice);
                            params.put("count", count);
                            params.put("source", 2);
                            params.put("isNewExchange", 0);
                            params.put("skuId", childDataBean.skuId);
                            PageRouter.openPageByUrl(mContext, "openPage://flutterPage_exchange_goods_intelligent", params);
                        } else if (isCanRegression && mRegressionListener != null) {
                            mRegressionListener.onRegression(childDataBean.yztSkuId, childDataBean.skuWeight);
                        }
                    }
                }
            });
        } else {
            holder.exchangeBtnTV.setVisibility(View.GONE);
        }

        if(null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0){
            holder.exchangeGoodsLV.setVisibility(View.VISIBLE);
            // A new nested adapter is made on every bind and receives the current edit and
            // exchange flags.
            ExchangeGoodsAdapter adapter = new ExchangeGoodsAdapter(mContext, dataBean.exchangeSkuList);
            adapter.setCanEdit(canEdit);
            adapter.setCanExchange(isCanExchange);
            holder.exchangeGoodsLV.setAdapter(adapter);

            holder.productOriginalImgIV.setVisibility(View.VISIBLE);
        }else{
            holder.exchangeGoodsLV.setVisibility(View.GONE);
            // Clearing the adapter drops rows left from a previous product on a recycled view.
            holder.exchangeGoodsLV.setAdapter(null);

            holder.productOriginalImgIV.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a single-SKU sale-status change for the selected store, carrying the group position in
     * parentIndex. When the helper calls onHandle, the group at that index gets the mapped status
     * and the list redraws. The bounds check skips the write if the list has shrunk since the
     * request was made.
     */
    private void setSkuAllPlatformSaleStatus(int channelStatus, OrderProductVO dataBean, int groupPosition) {
        if (dataBean != null) {
            SkuSaleStatusRequest request = new SkuSaleStatusRequest();
            request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
            request.channelStatus = channelStatus;
            List<String> skuId = new ArrayList<>();
            skuId.add(dataBean.skuId);
            request.parentIndex = groupPosition;
            request.skuIdList =  skuId;
            SaleStatusHelper helper = new SaleStatusHelper();
            helper.setSkuAllPlatformSale(mContext, request, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    if (productList != null && request.parentIndex < productList.size()) {
                        OrderProductVO dataBean = productList.get(request.parentIndex);
                        // A sent status of 1 is stored as saleStatus 1 and anything else as 2, the
                        // values the chip binding reads.
                        if (request.channelStatus == 1) {
                            dataBean.saleStatus = 1;
                        } else {
                            dataBean.saleStatus = 2;
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Same flow as setSkuAllPlatformSaleStatus, but it uses the store's erpStationNo, the
     * product's erpSkuId and offlineSaleStatus. On callback, 1 maps to saleStatus 1 and anything
     * else to 2.
     */
    private void xcSetSkuSaleStatus(int status, int parentIndex, OrderProductVO dataBean) {
        if (dataBean != null){
            XCSkuSaleStatusRequest xcRequest = new XCSkuSaleStatusRequest();
            xcRequest.erpStationNo = CommonUtils.getSelectedStoreInfo().erpStationNo;
            xcRequest.offlineSaleStatus = status;
            xcRequest.parentIndex = parentIndex;
            xcRequest.skuId = dataBean.erpSkuId;

            SaleStatusHelper helper = new SaleStatusHelper();
            helper.setXCSkuSaleStatus(mContext, xcRequest, new MyListener() {
                @Override
                public void onHandle(Object o) {
                    if (productList != null && xcRequest.parentIndex < productList.size()) {
                        OrderProductVO dataBean = productList.get(xcRequest.parentIndex);
                        if (xcRequest.offlineSaleStatus == 1) {
                            dataBean.saleStatus = 1;
                        } else {
                            dataBean.saleStatus = 2;
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Caches the group layout's views for one inflated row and is stored as that row's tag, so
     * recycled rows skip repeated findViewById lookups.
     */
    static class FatherViewHolder {
        ImageView productImgIv;
        TextView productNameTv, productNumTv, goodsOutSkuTv, productPriceTv,
                goodsOriginalPriceTV, goodsPriceDividerTV, sellingPriceTV, skuBasicSpecTv, goodsUpcValueTV;
        CountEditText goodsCount;
        ImageView productGiftImgIv;
        TextView exchangeBtnTV;
        MyListView exchangeGoodsLV;
        ImageView productOriginalImgIV;
        TextView productSurplusNumTV;
        LinearLayout goodsOriginalSellingPriceLL, regressionInfoLL;
        TextView regressionInfoTV;
        View combineProductLL;
        TextView combineCountTv;
        TextView combineFlagTv;
        TextView saleStatusTv;
        TextView productFeaturesTv;

        public FatherViewHolder(View convertView){
            productImgIv = (ImageView) convertView.findViewById(R.id.productImgIv);
            productNameTv = (TextView) convertView.findViewById(R.id.productNameTv);
            productNumTv = (TextView) convertView.findViewById(R.id.productNumTv);
            goodsOutSkuTv = convertView.findViewById(R.id.goodsOutSkuTv);
            productPriceTv = (TextView) convertView.findViewById(R.id.productPriceTv);
            goodsOriginalPriceTV = convertView.findViewById(R.id.goodsOriginalPriceTV);
            goodsPriceDividerTV = convertView.findViewById(R.id.goodsPriceDividerTV);
            sellingPriceTV = convertView.findViewById(R.id.sellingPriceTV);
            goodsOriginalSellingPriceLL = convertView.findViewById(R.id.goodsOriginalSellingPriceLL);
            skuBasicSpecTv = (TextView) convertView.findViewById(R.id.skuBasicSpecTv);
            goodsUpcValueTV = convertView.findViewById(R.id.goodsUpcValueTV);

            goodsCount = (CountEditText)convertView.findViewById(R.id.goodsCount);
            productGiftImgIv = (ImageView) convertView.findViewById(R.id.productGiftImgIv);
            exchangeBtnTV = (TextView)convertView.findViewById(R.id.exchangeBtnTV);
            exchangeGoodsLV = (MyListView) convertView.findViewById(R.id.exchangeGoodsLV);
            productOriginalImgIV = (ImageView) convertView.findViewById(R.id.productOriginalImgIV);
            productSurplusNumTV = (TextView) convertView.findViewById(R.id.productSurplusNumTV);

            regressionInfoLL = convertView.findViewById(R.id.regressionInfoLL);
            regressionInfoTV = convertView.findViewById(R.id.regressionInfoTV);
            combineProductLL = convertView.findViewById(R.id.combineProductLL);
            combineCountTv = convertView.findViewById(R.id.combineCountTv);
            // Bound to the id combineFlag, not a name ending in Tv.
            combineFlagTv = convertView.findViewById(R.id.combineFlag);
            saleStatusTv = convertView.findViewById(R.id.saleStatusTv);
            productFeaturesTv = convertView.findViewById(R.id.productFeaturesTv);
        }
    }

    /**
     * Caches the child layout's views. It has no fields for the refunded line, sale-status chip or
     * features text, so child rows never show them.
     */
    static class ChildViewHolder {
        ImageView productImgIv;
        TextView productNameTv, productNumTv, goodsOutSkuTv, productPriceTv, goodsOriginalPriceTV, goodsPriceDividerTV, sellingPriceTV, skuBasicSpecTv, goodsUpcValueTV;
        CountEditText goodsCount;
        ImageView productGiftImgIv;
        TextView exchangeBtnTV;
        MyListView exchangeGoodsLV;
        ImageView productOriginalImgIV;
        TextView productSurplusNumTV;
        LinearLayout goodsOriginalSellingPriceLL;
        View combineProductLL;
        TextView combineCountTv;
        TextView combineFlagTv;

        public ChildViewHolder(View convertView){
            productImgIv = (ImageView) convertView.findViewById(R.id.productImgIv);
            productNameTv = (TextView) convertView.findViewById(R.id.productNameTv);
            productNumTv = (TextView) convertView.findViewById(R.id.productNumTv);
            goodsOutSkuTv = (TextView) convertView.findViewById(R.id.goodsOutSkuTv);
            productPriceTv = (TextView) convertView.findViewById(R.id.productPriceTv);
            goodsOriginalPriceTV = convertView.findViewById(R.id.goodsOriginalPriceTV);
            goodsPriceDividerTV = convertView.findViewById(R.id.goodsPriceDividerTV);
            sellingPriceTV = convertView.findViewById(R.id.sellingPriceTV);
            goodsOriginalSellingPriceLL = convertView.findViewById(R.id.goodsOriginalSellingPriceLL);
            skuBasicSpecTv = (TextView) convertView.findViewById(R.id.skuBasicSpecTv);
            goodsUpcValueTV = convertView.findViewById(R.id.goodsUpcValueTV);

            goodsCount = (CountEditText)convertView.findViewById(R.id.goodsCount);
            productGiftImgIv = (ImageView) convertView.findViewById(R.id.productGiftImgIv);
            exchangeBtnTV = (TextView)convertView.findViewById(R.id.exchangeBtnTV);
            exchangeGoodsLV = (MyListView) convertView.findViewById(R.id.exchangeGoodsLV);
            productOriginalImgIV = (ImageView) convertView.findViewById(R.id.productOriginalImgIV);
            productSurplusNumTV = (TextView) convertView.findViewById(R.id.productSurplusNumTV);
            combineProductLL = convertView.findViewById(R.id.combineProductLL);
            combineCountTv = convertView.findViewById(R.id.combineCountTv);
            combineFlagTv = convertView.findViewById(R.id.combineFlag);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // Barcode highlight color; it is switched to gray below for replaced products, as in group
        // rows.
        int colorId = R.color.txt_color_red;

        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_order_detail_product_gift, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Restores the single-price state a recycled child row may have left in the two-price
        // layout.
        holder.goodsOriginalSellingPriceLL.setVisibility(View.GONE);
        holder.productPriceTv.setVisibility(View.VISIBLE);
        // The index path matches getChild, but it reads the slave list directly, with no null
        // checks on the product or its list.
        OrderProductVO dataBean = productList.get(groupPosition).orderProductSlaveDetailsResponseList.get(childPosition);
        if(dataBean != null){

            if (null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0) {
                holder.productNameTv.setTextColor(Color.parseColor("#999999"));
                colorId = R.color.txt_color_b9b9b9;
                holder.goodsOutSkuTv.setTextColor(Color.parseColor("#B9B9B9"));
                holder.goodsUpcValueTV.setTextColor(Color.parseColor("#B9B9B9"));
                holder.productPriceTv.setTextColor(Color.parseColor("#999999"));
                holder.goodsOriginalPriceTV.setTextColor(Color.parseColor("#999999"));
                holder.goodsPriceDividerTV.setTextColor(Color.parseColor("#999999"));
                holder.sellingPriceTV.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.productNameTv.setTextColor(Color.parseColor("#333333"));
                holder.goodsOutSkuTv.setTextColor(Color.parseColor("#999999"));
                holder.goodsUpcValueTV.setTextColor(Color.parseColor("#999999"));
                holder.productPriceTv.setTextColor(Color.parseColor("#FF5757"));
                holder.goodsOriginalPriceTV.setTextColor(Color.parseColor("#333333"));
                holder.goodsPriceDividerTV.setTextColor(Color.parseColor("#333333"));
                holder.sellingPriceTV.setTextColor(Color.parseColor("#FF5757"));
                colorId = R.color.txt_color_red;
            }

            holder.productNameTv.setText(dataBean.skuName);
            if (dataBean.combinationFlag == 1 || dataBean.combinationFlag == 2) {
                holder.combineProductLL.setVisibility(View.VISIBLE);
                holder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, dataBean.combinationNum));
                holder.combineFlagTv.setText(mContext.getString((dataBean.combinationFlag == 2) ? R.string.market_product : R.string.combine_product));
                // The click re-reads the child at click time and opens the combined-SKU dialog
                // with that child's SKU id and the order id.
                holder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       OrderProductVO dataBean = productList.get(groupPosition).orderProductSlaveDetailsResponseList.get(childPosition);
                        if (dataBean != null) {
                            new CombineSkuListDialog(mContext, String.valueOf(dataBean.yztSkuId), String.valueOf(mOrderId)).show();
                        }
                    }
                });
            }else {
                holder.combineProductLL.setVisibility(View.GONE);
                holder.combineCountTv.setOnClickListener(null);
            }
            // Same code choice as updateProductUpcInfo: goodsId first when isWBOrg() is true,
            // otherwise outSkuId only.
            if (CommonUtils.isWBOrg()) {
                if (TextUtils.isEmpty(dataBean.goodsId)) {
                    if (!TextUtils.isEmpty(dataBean.outSkuId)) {
                        holder.goodsOutSkuTv.setVisibility(View.VISIBLE);
                        holder.goodsOutSkuTv.setText("商品编码：" + dataBean.outSkuId);
                    }else {
                        holder.goodsOutSkuTv.setVisibility(View.GONE);
                    }
                } else {
                    holder.goodsOutSkuTv.setVisibility(View.VISIBLE);
                    holder.goodsOutSkuTv.setText("商品编码：" + dataBean.goodsId);
                }
            } else {
                if (!TextUtils.isEmpty(dataBean.outSkuId)) {
                    holder.goodsOutSkuTv.setVisibility(View.VISIBLE);
                    holder.goodsOutSkuTv.setText("商品编码：" + dataBean.outSkuId);
                } else {
                    holder.goodsOutSkuTv.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(dataBean.skuBasicSpec)) {
                holder.skuBasicSpecTv.setVisibility(View.VISIBLE);
                holder.skuBasicSpecTv.setText("规格：" + dataBean.skuBasicSpec);
            } else {
                holder.skuBasicSpecTv.setVisibility(View.GONE);
            }

            // Same highlight range as group rows; a 13-digit code gives a 17-character string and
            // the range 13 to 17.
            String upcValue = dataBean.skuUpc;
            if (!TextUtils.isEmpty(upcValue)) {
                String skuUpcStr = "条形码：" + upcValue;
                holder.goodsUpcValueTV.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.goodsUpcValueTV.setText(CommonUtils.getTextColorSize(skuUpcStr,skuUpcStr.length() > 8 ? (skuUpcStr.length() - 4) : 4,skuUpcStr.length(), mContext.getResources().getColor(colorId, null), 1.2f));
                } else {
                    holder.goodsUpcValueTV.setText(CommonUtils.getTextColorSize(skuUpcStr,skuUpcStr.length() > 8 ? (skuUpcStr.length() - 4) : 4,skuUpcStr.length(), mContext.getResources().getColor(colorId), 1.2f));
                }
            } else {
                holder.goodsUpcValueTV.setVisibility(View.GONE);
            }

            // Same size, color and strike-through rules as updateProductNum; the setFlags(0)
            // branch clears a strike-through left by a recycled row.
            if(dataBean.skuAmendNum > 1){
                holder.productNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                if(null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0){
                    holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray));
                    holder.productNumTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                    holder.productNumTv.getPaint().setFlags(0);
                }
            }else{
                holder.productNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                if(null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0){
                    holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray));
                    holder.productNumTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    holder.productNumTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                    holder.productNumTv.getPaint().setFlags(0);
                }
            }
            holder.productNumTv.setText("x" + dataBean.skuAmendNum);

            // Same price rules as updateProductPriceInfo, except that a null store shows
            // skuActivityPrice instead of "￥0.00".
            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
            if (storeInfo != null) {
                if (storeInfo.stationType == 3) {
                    try {
                        holder.productPriceTv.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.productPriceTv.setText("￥0.00");
                    }
                } else if (storeInfo.stationType == 1) {
                    if (dataBean.skuPrice != dataBean.skuActivityPrice) {
                        holder.goodsOriginalSellingPriceLL.setVisibility(View.VISIBLE);
                        holder.productPriceTv.setVisibility(View.GONE);
                        holder.goodsOriginalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.goodsOriginalPriceTV.getPaint().setAntiAlias(true);

                        try {
                            holder.goodsOriginalPriceTV.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuPrice));
                            holder.sellingPriceTV.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuActivityPrice));
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.goodsOriginalPriceTV.setText("￥0.00");
                            holder.sellingPriceTV.setText("￥0.00");
                        }
                    } else {
                        try {
                            holder.productPriceTv.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuActivityPrice));
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.productPriceTv.setText("￥0.00");
                        }
                    }
                } else {
                    try {
                        holder.productPriceTv.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuActivityPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.productPriceTv.setText("￥0.00");
                    }
                }
            }else{
                try {
                    holder.productPriceTv.setText("￥" + AmountUtil.fen2Yuan(dataBean.skuActivityPrice));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.productPriceTv.setText("￥0.00");
                }
            }

            GlideImageLoader.getInstance().displayImage(dataBean.getSkuImageUrl(),R.mipmap.ic_default_goods_img ,holder.productImgIv);
            // Opens the large image using the child's skuImg, looked up again at click time.
            holder.productImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LargeImgShowActivity.class);
                    intent.putExtra("url", productList.get(groupPosition).orderProductSlaveDetailsResponseList.get(childPosition).skuImg);
                    mContext.startActivity(intent);
                }
            });

            // Only exchange is offered here. There is no regression option and no isNormalClick
            // gate, and the label is left as defined in the child layout.
            if(isCanExchange && dataBean.canExchange == 1){
                holder.exchangeBtnTV.setVisibility(View.VISIBLE);
                holder.exchangeBtnTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderProductVO childDataBean = productList.get(groupPosition).orderProductSlaveDetailsResponseList.get(childPosition);
                        long yztSkuId = childDataBean.yztSkuId;
                        int count = childDataBean.skuAmendNum;
                        HashMap<String,Object> params = new HashMap<>(5);
                        params.put("orderId", mOrderId);
                        params.put("yztSkuId", yztSkuId);
                        params.put("stationPrice", childDataBean.skuActivityPrice);
                        params.put("count", count);
                        params.put("source", 2);
                        params.put("isNewExchange", 0);
                        params.put("skuId", childDataBean.skuId);
                        PageRouter.openPageByUrl(mContext, "openPage://flutterPage_exchange_goods_intelligent", params);
                    }
                });
            }else{
                holder.exchangeBtnTV.setVisibility(View.GONE);
            }

            // Same nested replacement list as group rows: a fresh adapter when there are
            // replacements, and a cleared adapter otherwise.
            if(null != dataBean.exchangeSkuList && dataBean.exchangeSkuList.size() > 0){
                holder.exchangeGoodsLV.setVisibility(View.VISIBLE);
                ExchangeGoodsAdapter adapter = new ExchangeGoodsAdapter(mContext, dataBean.exchangeSkuList);
                adapter.setCanEdit(canEdit);
                adapter.setCanExchange(isCanExchange);
                holder.exchangeGoodsLV.setAdapter(adapter);

                holder.productOriginalImgIV.setVisibility(View.VISIBLE);
            }else{
                holder.exchangeGoodsLV.setVisibility(View.GONE);
                holder.exchangeGoodsLV.setAdapter(null);

                holder.productOriginalImgIV.setVisibility(View.GONE);
            }
            // The remainder shows only when it is positive and not equal to the ordered count,
            // with the same size and color rules as group rows.
            if(dataBean.remainderNum > 0 && dataBean.remainderNum != dataBean.skuAmendNum){
                holder.productSurplusNumTV.setVisibility(View.VISIBLE);
                if(dataBean.remainderNum > 1){
                    holder.productSurplusNumTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                    holder.productSurplusNumTV.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                }else{
                    holder.productSurplusNumTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    holder.productSurplusNumTV.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                }
                holder.productSurplusNumTV.setText("x" + dataBean.remainderNum);
            }else{
                holder.productSurplusNumTV.setVisibility(View.GONE);
            }
            // Same promotion-code-to-icon mapping as updateProductTag; unknown codes hide the
            // icon.
            if(TextUtils.isEmpty(dataBean.promotionType)){
                holder.productGiftImgIv.setVisibility(View.GONE);
            }else{
                holder.productGiftImgIv.setVisibility(View.VISIBLE);
                if("1101".equals(dataBean.promotionType)){
                    holder.productGiftImgIv.setImageResource(R.mipmap.ic_buy_gift);
                }else if("1102".equals(dataBean.promotionType)){
                    holder.productGiftImgIv.setImageResource(R.mipmap.ic_full_gift);
                }else if("1103".equals(dataBean.promotionType) || "1104".equals(dataBean.promotionType) || "1105".equals(dataBean.promotionType)){
                    holder.productGiftImgIv.setImageResource(R.mipmap.ic_gift);
                }else{
                    holder.productGiftImgIv.setVisibility(View.GONE);
                }
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
