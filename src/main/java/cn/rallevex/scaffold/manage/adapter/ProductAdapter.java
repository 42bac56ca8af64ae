/*
 * Binds a list of ProductInfoVO items into a RecyclerView: it shows each product's picture, name,
 * barcode, price, stock and sale-status badges, and renders a no-data layout for items flagged
 * isNull. For stores whose stationType is 1, setProductOperateButton builds a permission-filtered
 * list of ProductBtnModel actions tagged 0 to 6 and spreads them over three TextViews. When there
 * are four or more actions, the third view becomes a "more" button (tag 7) that opens a
 * PopupWindow listing the rest. Clicks resolve the view's integer tag and dispatch through one
 * switch to dialogs, activities or network requests. Request callbacks write server results back
 * into the shared productList items and call notifyDataSetChanged, so the list always redraws from
 * the mutated models.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.listener.BatchManageItemSelectListener;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.manage.ProductAdjustActivity;
import cn.rallevex.scaffold.manage.ProductChannelPriceActivity;
import cn.rallevex.scaffold.manage.ProductManageActivity;
import cn.rallevex.scaffold.manage.ProductSafetyStockActivity;
import cn.rallevex.scaffold.manage.SetSaleStateDialog;
import cn.rallevex.scaffold.manage.SetStopSaleDialog;
import cn.rallevex.scaffold.manage.entity.DialogActionFinishCallback;
import cn.rallevex.scaffold.manage.entity.GoodsShieldReceivePriceResult;
import cn.rallevex.scaffold.manage.entity.GoodsShieldReceiveStockResult;
import cn.rallevex.scaffold.manage.entity.NeverStopSaleBean;
import cn.rallevex.scaffold.manage.entity.PriceShieldReceiveRequest;
import cn.rallevex.scaffold.manage.entity.ProductBtnModel;
import cn.rallevex.scaffold.manage.entity.ProductChannelVO;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.manage.entity.ProductSaleResult;
import cn.rallevex.scaffold.manage.entity.ProductSaleStateVo;
import cn.rallevex.scaffold.manage.entity.SafetyStockQueryRequest;
import cn.rallevex.scaffold.manage.entity.SafetyStockQueryResult;
import cn.rallevex.scaffold.manage.entity.SafetyStockRequest;
import cn.rallevex.scaffold.manage.entity.SafetyStockVO;
import cn.rallevex.scaffold.manage.entity.StockShieldReceiveRequest;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述 : 商品列表的adapter
 */

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate the popup, build dialogs and intents, start activities, and show or hide the
     * progress dialog around each request when it is a BaseActivity or ProductManageActivity.
     */
    Context context;
    /**
     * The caller's list, held by reference rather than copied; click and network callbacks change
     * its items in place and then call notifyDataSetChanged. A null list gives a count of zero.
     */
    List<ProductInfoVO> productList;
    /**
     * When true, each row shows the img_choose check image instead of the sale-state and adjust
     * buttons; set through setIsCanChoose.
     */
    boolean isCanChoose;
    /**
     * When true, and only in read-only mode (mOnlyRead == 2), rows show the batch-manage check
     * image, and a tap on the product area is forwarded to it.
     */
    private boolean batchManageChoose;
    /**
     * Mode value passed to the constructor as "type"; 2 hides every operation button and enables
     * the batch-manage selection UI.
     */
    private int mOnlyRead;

    /**
     * Popup content and window for the "more" button; both are replaced by initMoreBtnPopupWindow
     * each time the popup is opened, so they belong only to the most recent popup.
     */
    View popwindowLayout;
    PopupWindow mPopupWindow;
    /**
     * When it is 1, starting a permanent stop-sale on a product whose neverStopSaleStatus is 0
     * opens SetStopSaleDialog instead of the plain confirmation dialog.
     */
    private int setStopSellingReason = 0;

    /**
     * Receives the row position and the new isSelect value each time a batch-manage check image is
     * toggled.
     */
    private BatchManageItemSelectListener batchManageItemSelectListener;

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder and onBindViewHolder to choose
     * between the no-data layout and the product row layout.
     */
    private static final int VIEW_TYPE_EMPTY = 10;
    private static final int VIEW_TYPE_NORMAL = 20;

    /**
     * One holder type serves both view types; onBindViewHolder returns before touching any of
     * these fields when the row is the empty placeholder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView productImgIv;
        TextView checkPriceTv;
        TextView productNameTv;
        TextView upcTv;
        TextView outSkuIdTv;
        TextView productPriceTv;
        TextView productNumTv;
        TextView adjustBtn;
        TextView saleStateBtn;
        TextView nevertStopSaleBtn;
        RelativeLayout rl_product_info;
        ImageView img_choose;
        ImageView saleStatusImgIv;
        ImageView productImgStatus;
        TextView priceRiseTV;
        ImageView batchMangeChooseIV;
        ImageView combineProductFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            productImgIv = itemView.findViewById(R.id.productImgIv);
            checkPriceTv = itemView.findViewById(R.id.checkPriceTv);
            productNameTv = itemView.findViewById(R.id.productNameTv);
            upcTv = itemView.findViewById(R.id.upcTv);
            outSkuIdTv = itemView.findViewById(R.id.outSkuIdTv);
            productPriceTv = itemView.findViewById(R.id.productPriceTv);
            productNumTv = itemView.findViewById(R.id.productNumTv);
            adjustBtn = itemView.findViewById(R.id.adjustBtn);
            saleStateBtn = itemView.findViewById(R.id.saleStateBtn);
            nevertStopSaleBtn = itemView.findViewById(R.id.nevertStopSaleBtn);
            rl_product_info = itemView.findViewById(R.id.rl_product_info);
            img_choose = itemView.findViewById(R.id.img_choose);
            saleStatusImgIv = itemView.findViewById(R.id.saleStatusImgIv);
            productImgStatus = itemView.findViewById(R.id.productImgStatus);
            priceRiseTV = itemView.findViewById(R.id.priceRiseTV);
            batchMangeChooseIV = itemView.findViewById(R.id.batchMangeChooseIV);
            combineProductFlag = itemView.findViewById(R.id.combineProductFlag);
        }
    }


    /**
     * The type argument becomes mOnlyRead; passing 2 turns on read-only mode for every row.
     */
    public ProductAdapter(Context context, int type, List<ProductInfoVO> productList) {
        this.context = context;
        this.productList = productList;
        mOnlyRead = type;
    }

    /**
     * Only the value 1 changes behaviour, in the stop-sale branch of both click dispatchers.
     */
    public void setSetStopSellingReason(int setStopSellingReason) {
        this.setStopSellingReason = setStopSellingReason;
    }


    /**
     * The empty type inflates view_list_no_data and every other type inflates the product row;
     * both are wrapped in the same ViewHolder class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == VIEW_TYPE_EMPTY) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_no_data, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_manage_product, parent, false);
        }
        return new ViewHolder(itemView);
    }

    /**
     * Fills one product row, then sets visibility in a fixed order: the operation buttons first,
     * then overrides for choose mode and read-only mode. Because holders are recycled, every
     * branch sets visibility both ways so that no state is left over from a previous product.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have no product fields to fill, so nothing is bound.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            //do nothing
            return;
        }
        ViewHolder itemViewHolder;
        itemViewHolder = (ViewHolder) holder;


        ProductInfoVO productInfo = null;
        if (productList != null) {
            // productList is checked for null here, but getItemCount already returns 0 for a null
            // list, so this runs only with a valid position.
            productInfo = productList.get(position);
        }
        if (productInfo != null) {
            // The product is stored on the info container so code holding only the view can read
            // it back.
            itemViewHolder.rl_product_info.setTag(productInfo);
            String url = "";
            // Prefers the smaller miniPicUrl and falls back to picUrl when it is null or empty;
            // the loader shows ic_default_goods_img as the placeholder.
            if (TextUtils.isEmpty(productInfo.miniPicUrl)) {
                url = productInfo.picUrl;
            } else {
                url = productInfo.miniPicUrl;
            }
            GlideImageLoader.getInstance().displayImage(url, R.mipmap.ic_default_goods_img, itemViewHolder.productImgIv);

            itemViewHolder.productNameTv.setText(productInfo.productName);
            itemViewHolder.upcTv.setText("条形码:" + productInfo.upc);

            // The product-code line is removed from the layout when outSkuId is empty, so a
            // recycled row does not keep another product's code.
            if (!TextUtils.isEmpty(productInfo.outSkuId)) {
                itemViewHolder.outSkuIdTv.setVisibility(View.VISIBLE);
                itemViewHolder.outSkuIdTv.setText("商品编码:" + productInfo.outSkuId);
            } else {
                itemViewHolder.outSkuIdTv.setVisibility(View.GONE);
            }

            // A flag value of 4 marks a combined product, shown by the combineProductFlag icon;
            // the same value also suppresses the safety-stock and offline-price buttons.
            if (productInfo.flag == 4) {//组合商品
                itemViewHolder.combineProductFlag.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.combineProductFlag.setVisibility(View.GONE);
            }

            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
            // unifyPrice is a string in cents, divided by 100 and rounded half up to two places;
            // for example "1999" becomes 19.99 and is shown as "￥19.99".
            if (!TextUtils.isEmpty(productInfo.unifyPrice)) {
                itemViewHolder.productPriceTv.setText("￥" + String.format("%.2f", Arith.div(String.valueOf(productInfo.unifyPrice), "100", 2, BigDecimal.ROUND_HALF_UP)));
            } else {
                //站点类型为1时显示--
                if (storeInfo != null && storeInfo.stationType == 1) {
                    itemViewHolder.productPriceTv.setText("--");
                } else {
                    //如果unifyPrice为空显示价格为0.00
                    itemViewHolder.productPriceTv.setText("￥0.00");
                }
            }
            //站点类型为1时隐藏TV
            if (storeInfo != null && storeInfo.stationType == 1) {
                itemViewHolder.priceRiseTV.setVisibility(View.GONE);
            } else {
                itemViewHolder.priceRiseTV.setVisibility(View.VISIBLE);
            }
            itemViewHolder.productNumTv.setVisibility(View.VISIBLE);
            // Stock is printed as is, between the "库存" prefix and the "件" unit.
            itemViewHolder.productNumTv.setText("库存" + productInfo.stock + "件");
            // Sets the three operation buttons' visibility, texts and tags, and returns the sorted
            // action list; the list is kept so that the "more" popup can show the entries that did
            // not fit inline.
            List<ProductBtnModel> arrayList = setProductOperateButton(itemViewHolder, productInfo, storeInfo);

            // auditFlag 1 shows the audit price (auditPrice in cents divided by 100) together with
            // the status overlay on the image; any other value hides both.
            if (productInfo.auditFlag == 1) {
                itemViewHolder.checkPriceTv.setVisibility(View.VISIBLE);
                itemViewHolder.productImgStatus.setVisibility(View.VISIBLE);
                itemViewHolder.checkPriceTv.setText("审核价：￥" + Arith.div(String.valueOf(productInfo.auditPrice), "100", 2, BigDecimal.ROUND_HALF_UP));
            } else {
                itemViewHolder.checkPriceTv.setVisibility(View.GONE);
                itemViewHolder.productImgStatus.setVisibility(View.GONE);
            }

            // Badge rules: for stationType 1, permanent stop-sale (neverStopSaleStatus 1) takes
            // priority over the not-sellable badge; other stations only check sellability. With
            // storeInfo null the badge visibility is not updated.
            if (storeInfo != null) {
                if (storeInfo.stationType == 1) {
                    if (productInfo.neverStopSaleStatus == 1) {
                        itemViewHolder.saleStatusImgIv.setVisibility(View.VISIBLE);
                        itemViewHolder.saleStatusImgIv.setImageResource(R.mipmap.ic_never_stop_sale);
                    } else if (!isProductCanSale(productInfo)) {
                        itemViewHolder.saleStatusImgIv.setVisibility(View.VISIBLE);
                        itemViewHolder.saleStatusImgIv.setImageResource(R.mipmap.ic_sale_unable);
                    } else {
                        itemViewHolder.saleStatusImgIv.setVisibility(View.GONE);
                    }
                } else {
                    if (!isProductCanSale(productInfo)) {
                        itemViewHolder.saleStatusImgIv.setVisibility(View.VISIBLE);
                        itemViewHolder.saleStatusImgIv.setImageResource(R.mipmap.ic_sale_unable);
                    } else {
                        itemViewHolder.saleStatusImgIv.setVisibility(View.GONE);
                    }
                }
            }


            // Effectively final copies so the click listeners can capture them; position is the
            // bind-time position and is passed unchanged to activities and dialogs.
            ViewHolder finalItemViewHolder1 = itemViewHolder;
            ProductInfoVO finalProductInfo = productInfo;
            List<ProductBtnModel> finalArrayList = arrayList;
            // Each button reads its own tag at click time, so the same handler serves whichever
            // action setProductOperateButton placed on that view.
            itemViewHolder.adjustBtn.setOnClickListener(v -> productOperateBtnClickAction(finalItemViewHolder1.adjustBtn, finalProductInfo, position, finalItemViewHolder1.adjustBtn.getTag(), finalArrayList));

            itemViewHolder.saleStateBtn.setOnClickListener(v -> productOperateBtnClickAction(finalItemViewHolder1.saleStateBtn, finalProductInfo, position, finalItemViewHolder1.saleStateBtn.getTag(), finalArrayList));

            itemViewHolder.nevertStopSaleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productOperateBtnClickAction(finalItemViewHolder1.nevertStopSaleBtn, finalProductInfo, position, finalItemViewHolder1.nevertStopSaleBtn.getTag(), finalArrayList);
                }
            });
            // Choose mode hides only the sale-state and adjust buttons; nevertStopSaleBtn keeps
            // whatever visibility setProductOperateButton gave it.
            if (isCanChoose) {
                itemViewHolder.saleStateBtn.setVisibility(View.GONE);
                itemViewHolder.adjustBtn.setVisibility(View.GONE);
                itemViewHolder.img_choose.setVisibility(View.VISIBLE);
                if (productInfo.isSelect) {
                    itemViewHolder.img_choose.setImageResource(R.mipmap.ic_refund_checked);
                } else {
                    itemViewHolder.img_choose.setImageResource(R.mipmap.ic_refund_uncheck);
                }
            } else {
                itemViewHolder.img_choose.setVisibility(View.GONE);
            }
            // In batch-manage mode a tap anywhere on the product area toggles the same state as
            // tapping the check image; outside that mode the tap does nothing.
            itemViewHolder.rl_product_info.setOnClickListener(v -> {
                if (batchManageChoose) {//批量管理走这个点击逻辑
                    itemViewHolder.batchMangeChooseIV.performClick();
                }
            });

            //只读模式
            if (mOnlyRead == 2) {
                itemViewHolder.saleStateBtn.setVisibility(View.GONE);
                itemViewHolder.adjustBtn.setVisibility(View.GONE);
                itemViewHolder.nevertStopSaleBtn.setVisibility(View.GONE);
                if (batchManageChoose) {//批量管理选择
                    itemViewHolder.batchMangeChooseIV.setVisibility(View.VISIBLE);
                    // Reads the item again from productList; this is the same object as
                    // productInfo for this position.
                    ProductInfoVO item = productList.get(position);

                    if (item != null) {
                        if (item.isSelect) {
                            itemViewHolder.batchMangeChooseIV.setImageResource(R.mipmap.ic_refund_checked);
                        } else {
                            itemViewHolder.batchMangeChooseIV.setImageResource(R.mipmap.ic_refund_uncheck);
                        }

                        // The item is stored on the check image so the listener toggles the model
                        // the view is bound to at click time.
                        itemViewHolder.batchMangeChooseIV.setTag(item);
                        itemViewHolder.batchMangeChooseIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("批量管理onClick position = ", position + "");
                                // Only the model's isSelect is flipped and the listener is told;
                                // the check image itself is redrawn from isSelect on the next
                                // bind.
                                ProductInfoVO Productitem = (ProductInfoVO) itemViewHolder.batchMangeChooseIV.getTag();
                                Productitem.isSelect = !Productitem.isSelect;
                                //回调选中状态
                                if (batchManageItemSelectListener != null) {
                                    batchManageItemSelectListener.onBatchManageItemSelectCallBack(position, Productitem.isSelect);
                                }
                            }
                        });
                    }
                } else {
                    itemViewHolder.batchMangeChooseIV.setVisibility(View.GONE);
                }

            } else {
                itemViewHolder.batchMangeChooseIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the permitted actions for a product in ascending tag order (0 stop-sale, 1 sale
     * state, 2 price/stock, 3 safety stock, 4 channel price, 5 offline price, 6 offline stock),
     * then maps them onto the three button views by count. Stores with another stationType get all
     * three buttons hidden; with storeInfo null no visibility is changed and an empty list is
     * returned.
     */
    private List<ProductBtnModel> setProductOperateButton(ViewHolder itemViewHolder, ProductInfoVO productInfo, StoreInfo storeInfo) {
        List<ProductBtnModel> searchResults = new ArrayList<>();

        //按权限设置商品操作按钮
        if (storeInfo != null) {
            if (storeInfo.stationType == 1) {
                // Each check is a permission lookup by function key; an action is offered only
                // when its key is granted.
                boolean isPriceAdjustOperational = CommonUtils.isHaveManagementAuthority("func_app_upd_price");
                boolean isStockAdjustOperational = CommonUtils.isHaveManagementAuthority("func_app_upd_stock");
                boolean isSaleStateOperational = CommonUtils.isHaveManagementAuthority("func_upd_goodsstatus");
                boolean isNeverStopSaleOperational = CommonUtils.isHaveManagementAuthority("func_app_stopsale");
                boolean isSafetyStockOperational = CommonUtils.isHaveManagementAuthority("func_app_upd_safestock");
                //是否有接收/屏蔽线下价格的权限
                boolean receiveOfflineShieldPrice = CommonUtils.isHaveManagementAuthority("func_ReceivOrshieldPrice_gray");
                //是否有启用/停用线下库存的权限
                boolean receiveOfflineShieldSTock = CommonUtils.isHaveManagementAuthority("func_EnableORDisableStock_gray");
                // Tag 0 is always added when permitted; its label toggles between cancelling and
                // applying permanent stop-sale.
                if (isNeverStopSaleOperational) {
                    ProductBtnModel productBtnModel = new ProductBtnModel();
                    productBtnModel.tag = 0;
                    if (productInfo.neverStopSaleStatus == 1) {
                        productBtnModel.btnName = "取消永久停售";
                    } else {
                        productBtnModel.btnName = "永久停售";
                    }
                    searchResults.add(productBtnModel);
                }

                if (isSaleStateOperational) {
                    // The sale-state action is withheld while the product is permanently stopped,
                    // since stop-sale overrides per-channel states.
                    if (productInfo.neverStopSaleStatus != 1) {
                        ProductBtnModel productBtnModel = new ProductBtnModel();
                        productBtnModel.btnName = "售卖状态";
                        productBtnModel.tag = 1;
                        searchResults.add(productBtnModel);
                    }
                }

                // Price and stock editing are offered only for the sides whose sync flag is 2. For
                // example, with both permissions, syncPriceFlag 2 and syncStockFlag 1, the label
                // is the stock-only string; if neither side qualifies the model keeps an empty
                // name and is dropped.
                if (isPriceAdjustOperational || isStockAdjustOperational) {
                    ProductBtnModel productBtnModel = new ProductBtnModel();
                    if (isPriceAdjustOperational && productInfo.syncPriceFlag == 2 && isStockAdjustOperational && productInfo.syncStockFlag == 2) {
                        productBtnModel.btnName = "价格/库存";
                        productBtnModel.tag = 2;
                    } else if (isStockAdjustOperational && productInfo.syncStockFlag == 2) {
                        productBtnModel.btnName = BaseApplication.getInstance().getString(R.string.product_stock);
                        productBtnModel.tag = 2;
                    } else if (isPriceAdjustOperational && productInfo.syncPriceFlag == 2) {
                        productBtnModel.btnName = BaseApplication.getInstance().getString(R.string.product_price);
                        productBtnModel.tag = 2;
                    }
                    // Drops the tag 2 model when none of the three branches gave it a name.
                    if (!TextUtils.isEmpty(productBtnModel.btnName)) {
                        searchResults.add(productBtnModel);
                    }
                }


                if (isSafetyStockOperational) {
                    // Combined products (flag 4) get no safety-stock action.
                    if (productInfo.flag != 4) {
                        ProductBtnModel productBtnModel = new ProductBtnModel();
                        productBtnModel.btnName = "安全库存";
                        productBtnModel.tag = 3;
                        searchResults.add(productBtnModel);
                    }
                }

                // Channel pricing depends on the selected store's subChannelManagementPrice being
                // 1 and on a separate permission key, read here rather than from the parameters.
                if (CommonUtils.getSelectedStoreInfo().subChannelManagementPrice == 1) {
                    if (CommonUtils.isHaveManagementAuthority("func_app_updChannel_price")) {
                        ProductBtnModel productBtnModel = new ProductBtnModel();
                        productBtnModel.btnName = "经营渠道售价";
                        productBtnModel.tag = 4;
                        searchResults.add(productBtnModel);
                    }
                }

                // Tag 5 label follows syncPriceFlag: 2 offers receiving the offline price, any
                // other value offers shielding it; combined products are excluded.
                if (receiveOfflineShieldPrice) {
                    if (productInfo.flag != 4) {
                        ProductBtnModel productBtnModel = new ProductBtnModel();
                        productBtnModel.tag = 5;
                        if (productInfo.syncPriceFlag == 2) {
                            productBtnModel.btnName = "接收线下价格";
                        } else {
                            productBtnModel.btnName = "屏蔽线下价格";
                        }
                        searchResults.add(productBtnModel);
                    }
                }

                // Tag 6 label follows syncErpStockFlag: 1 (offline stock active) offers disabling
                // it, any other value offers enabling it.
                if (receiveOfflineShieldSTock) {
                    ProductBtnModel productBtnModel = new ProductBtnModel();
                    productBtnModel.tag = 6;
                    if (productInfo.syncErpStockFlag == 1) {
                        productBtnModel.btnName = "停用线下库存";
                    } else {
                        productBtnModel.btnName = "启用线下库存";
                    }
                    searchResults.add(productBtnModel);
                }


                // Views are filled left to right as nevertStopSaleBtn, saleStateBtn, adjustBtn,
                // taking list indexes 0, 1 and 2.
                int size = searchResults.size();
                // With four or more actions only two fit inline; adjustBtn becomes the "more"
                // button with tag 7 and a down arrow, and indexes 2 and up go to the popup. For
                // example, five actions give two inline and three in the popup.
                if (size >= 4) {
                    itemViewHolder.adjustBtn.setVisibility(View.VISIBLE);
                    itemViewHolder.saleStateBtn.setVisibility(View.VISIBLE);
                    itemViewHolder.nevertStopSaleBtn.setVisibility(View.VISIBLE);
                    itemViewHolder.adjustBtn.setText(BaseApplication.getInstance().getString(R.string.product_more));
                    updateArrowState(itemViewHolder.adjustBtn, 0);
                    itemViewHolder.adjustBtn.setTag(7);

                    // Orders the list by ascending tag, so the inline buttons and the popup
                    // entries always follow the same tag order.
                    Collections.sort(searchResults, new Comparator<ProductBtnModel>() {
                        @Override
                        public int compare(ProductBtnModel o1, ProductBtnModel o2) {
                            return o1.tag - o2.tag;
                        }
                    });

                    // Tags are stored as Integer objects; productOperateBtnClickAction unboxes
                    // them to pick the action.
                    itemViewHolder.nevertStopSaleBtn.setText(searchResults.get(0).btnName);
                    itemViewHolder.nevertStopSaleBtn.setTag(searchResults.get(0).tag);
                    itemViewHolder.saleStateBtn.setText(searchResults.get(1).btnName);
                    itemViewHolder.saleStateBtn.setTag(searchResults.get(1).tag);
                } else if (size == 3) {
                    itemViewHolder.adjustBtn.setVisibility(View.VISIBLE);
                    // Clears any arrow icon left on a recycled adjustBtn that was previously a
                    // "more" button.
                    itemViewHolder.adjustBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    itemViewHolder.saleStateBtn.setVisibility(View.VISIBLE);
                    itemViewHolder.nevertStopSaleBtn.setVisibility(View.VISIBLE);

                    itemViewHolder.nevertStopSaleBtn.setText(searchResults.get(0).btnName);
                    itemViewHolder.nevertStopSaleBtn.setTag(searchResults.get(0).tag);
                    itemViewHolder.saleStateBtn.setText(searchResults.get(1).btnName);
                    itemViewHolder.saleStateBtn.setTag(searchResults.get(1).tag);
                    itemViewHolder.adjustBtn.setText(searchResults.get(2).btnName);
                    itemViewHolder.adjustBtn.setTag(searchResults.get(2).tag);
                } else if (size == 2) {
                    // adjustBtn is hidden, so its stale tag from an earlier bind cannot be
                    // clicked.
                    itemViewHolder.adjustBtn.setVisibility(View.GONE);
                    itemViewHolder.saleStateBtn.setVisibility(View.VISIBLE);
                    itemViewHolder.nevertStopSaleBtn.setVisibility(View.VISIBLE);

                    itemViewHolder.nevertStopSaleBtn.setText(searchResults.get(0).btnName);
                    itemViewHolder.nevertStopSaleBtn.setTag(searchResults.get(0).tag);
                    itemViewHolder.saleStateBtn.setText(searchResults.get(1).btnName);
                    itemViewHolder.saleStateBtn.setTag(searchResults.get(1).tag);
                } else if (size == 1) {
                    itemViewHolder.saleStateBtn.setVisibility(View.GONE);
                    itemViewHolder.adjustBtn.setVisibility(View.GONE);
                    itemViewHolder.nevertStopSaleBtn.setVisibility(View.VISIBLE);

                    itemViewHolder.nevertStopSaleBtn.setText(searchResults.get(0).btnName);
                    itemViewHolder.nevertStopSaleBtn.setTag(searchResults.get(0).tag);
                } else {
                    itemViewHolder.saleStateBtn.setVisibility(View.GONE);
                    itemViewHolder.adjustBtn.setVisibility(View.GONE);
                    itemViewHolder.nevertStopSaleBtn.setVisibility(View.GONE);
                }
            } else {
                // Operation buttons exist only for stationType 1 stores.
                itemViewHolder.saleStateBtn.setVisibility(View.GONE);
                itemViewHolder.adjustBtn.setVisibility(View.GONE);
                itemViewHolder.nevertStopSaleBtn.setVisibility(View.GONE);
            }
        }

        // The caller keeps this list for the "more" popup; it is empty when storeInfo is null or
        // the store is not stationType 1.
        return searchResults;
    }

    /**
     * Resolves a button's tag and runs the matching action. A null tag, or one that is not an
     * Integer, leaves tag at -1 and falls to the default case, so the click does nothing.
     */
    private void productOperateBtnClickAction(TextView view, ProductInfoVO productInfo, int position, Object object, List<ProductBtnModel> arrayList) {
        int tag = -1;
        if (object != null) {
            try {
                // The cast unboxes an Integer; any other tag type throws ClassCastException, which
                // is caught here.
                tag = (int) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (tag) {
            case 0:
                // Reports the click to analytics before the click check, so every tap is counted
                // even when the action is skipped.
                JDMAReporter.sendJDPointClick("appGoodsSet");
                if (ClickUtils.isNormalClick()) {
                    // Applying stop-sale when setStopSellingReason is 1 goes through
                    // SetStopSaleDialog with a one-element list of the product's skuId; every
                    // other case uses a plain confirmation.
                    if (productInfo.neverStopSaleStatus == 0 && setStopSellingReason == 1) {
                        List<String> skuId = new ArrayList<>();
                        skuId.add(String.valueOf(productInfo.skuId));
                        SetStopSaleDialog setStopSaleDialog = new SetStopSaleDialog(context, 1, 0,
                                skuId, new DialogActionFinishCallback() {
                            @Override
                            public void callback(List<ProductInfoVO> products, BaseResult baseResult) {
                                // Copies neverStopSaleStatus and switchVOS from each returned
                                // product onto the productList entry with the same skuId, stopping
                                // at the first match, then redraws the whole list.
                                if (productList != null && products != null) {
                                    for (int i = 0; i < productList.size(); i++) {
                                        ProductInfoVO productInfoVO = productList.get(i);
                                        for (int pr = 0; pr < products.size(); pr++) {
                                            ProductInfoVO product = products.get(pr);
                                            if (productInfoVO.skuId == product.skuId) {
                                                productInfoVO.neverStopSaleStatus = product.neverStopSaleStatus;
                                                productInfoVO.switchVOS = product.switchVOS;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Runs even when either list is null, so the list is always
                                // redrawn after the dialog reports back.
                                notifyDataSetChanged();
                            }
                        });
                        setStopSaleDialog.show();
                    } else {
                        String message;
                        // The message depends on the current status: 1 warns that cancelling
                        // resets the saleable state, anything else warns that all channels will be
                        // stopped.
                        if (productInfo.neverStopSaleStatus == 1) {
                            message = "操作取消永久停售后，将初始化可售状态，确定继续吗？";
                        } else {
                            message = "操作永久停售后，商品将所有渠道永久停售，确定继续吗？";
                        }

                        CommonDialog dialog = new CommonDialog(context, message, "取消", "确定", new DialogTwoBtnInterface() {
                            @Override
                            public void rightBtnInterface() {
                                // Only the right button acts; it sends 0 when the product is
                                // stopped (status 1) and 1 otherwise.
                                setNeverStopSale(productInfo, productInfo.neverStopSaleStatus == 1 ? 0 : 1);
                            }

                            @Override
                            public void leftBtnInterface() {
                            }
                        });
                        dialog.show();
                    }
                }
                break;
            case 2:
                JDMAReporter.sendJDPointClick("appGoodsPrice");
                // Opens the price/stock editor with the product and its bind-time position under
                // the extra keys "ProductInfo" and "currerntClickProductPosi"; the receiving
                // activity reads these exact keys.
                Intent intent = new Intent(context, ProductAdjustActivity.class);
                intent.putExtra("ProductInfo", productInfo);
                intent.putExtra("currerntClickProductPosi", position);
                context.startActivity(intent);
                break;
            case 1:
                JDMAReporter.sendJDPointClick("appGoodsSailState");
                if (ClickUtils.isNormalClick()) {
                    // Fetches the current sale state from the server before SetSaleStateDialog is
                    // opened, so the dialog works from fresh channel data.
                    getProductSaleState(position, productInfo);
                }
                break;
            case 3:
                // Queries the safety stock first; the safety-stock screen opens only after the
                // query succeeds.
                batchGetErpSafeStock(productInfo);
                break;
            case 4:
                // The channel-price screen uses different extra keys, "currentProductInfo" and
                // "currentClickPosition".
                Intent channelPriceIntent = new Intent(context, ProductChannelPriceActivity.class);
                channelPriceIntent.putExtra("currentProductInfo", productInfo);
                channelPriceIntent.putExtra("currentClickPosition", position);
                context.startActivity(channelPriceIntent);
                break;
            // Tags 5 and 6 confirm first and send their request only from the dialog's right
            // button.
            case 5:
                handlePriceShieldReceive(productInfo);
                break;
            case 6:
                handleStockShieldReceive(productInfo);
                break;
            case 7:
                // Turns the arrow up while the popup is open; the popup's dismiss listener turns
                // it back down.
                updateArrowState(view, 1);
                showMoreBtnPopupWindow(position, view, productInfo, arrayList);
                break;
            default:
                break;
        }

    }

    /**
     * Asks for confirmation worded from syncPriceFlag (2 means the offline price is currently not
     * received) and calls setShieldReceivePrice only on the right button. A null product shows
     * nothing.
     */
    private void handlePriceShieldReceive(ProductInfoVO productInfo) {
        if (productInfo != null) {
            String message;
            if (productInfo.syncPriceFlag == 2) {
                message = "确认接收线下价格？";
            } else {
                message = "确认屏蔽线下价格？";
            }
            CommonDialog dialog = new CommonDialog(context, message, "取消", "确认", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    setShieldReceivePrice(productInfo);
                }

                @Override
                public void leftBtnInterface() {
                }
            });
            dialog.show();
        }
    }

    /**
     * Same confirmation flow for offline stock, worded from syncErpStockFlag, calling
     * setShieldReceiveStock only on confirmation.
     */
    private void handleStockShieldReceive(ProductInfoVO productInfo) {
        if (productInfo != null) {
            //syncErpStockFlag 线下库存是否生效标识，1-生效，0-停用
            String message;
            if (productInfo.syncErpStockFlag == 1) {
                message = "确认停用线下库存？";
            } else {
                message = "确认启用线下库存？";
            }
            CommonDialog dialog = new CommonDialog(context, message, "取消", "确认", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    setShieldReceiveStock(productInfo);
                }

                @Override
                public void leftBtnInterface() {
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds a new popup under the "more" button listing every action from index 2 onward, and
     * routes a tapped entry through the same actions as the inline buttons. It relies on arrayList
     * holding more than two entries, which holds because tag 7 is only set when there are four or
     * more.
     */
    private void showMoreBtnPopupWindow(int position, TextView textView, ProductInfoVO productInfo, List<ProductBtnModel> arrayList) {
        // Must run first: it creates the popwindowLayout and mPopupWindow used on the following
        // lines.
        initMoreBtnPopupWindow(arrayList);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable together with the outside-touchable flag lets a tap outside the
        // popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(textView);
        List<ProductBtnModel> stateList = new ArrayList<>();
        if (arrayList != null) {
            int size = arrayList.size();
            // Skips indexes 0 and 1 because those two actions are already shown inline; for five
            // actions this lists indexes 2, 3 and 4.
            for (int i = 2; i < size; i++) {
                ProductBtnModel productBtnModel = arrayList.get(i);
                if (productBtnModel != null) {
                    stateList.add(productBtnModel);
                }
            }
        }
        ListView listView = popwindowLayout.findViewById(R.id.actionBtnLV);
        listView.setAdapter(new ProductActionAdapter(stateList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                // Dismisses before acting so that dialogs and new screens do not open over the
                // popup; the dismiss listener also restores the down arrow.
                if (posi < stateList.size()) {
                    mPopupWindow.dismiss();

                    // Mirrors the inline dispatch for tags 0 to 6, except that no analytics event
                    // is sent for tags 0, 1 and 2 from this path.
                    switch (stateList.get(posi).tag) {
                        case 0:
                            if (ClickUtils.isNormalClick()) {
                                if (productInfo.neverStopSaleStatus == 0 && setStopSellingReason == 1) {
                                    List<String> skuId = new ArrayList<>();
                                    skuId.add(String.valueOf(productInfo.skuId));
                                    SetStopSaleDialog setStopSaleDialog = new SetStopSaleDialog(context, 1, 0, skuId, new DialogActionFinishCallback() {
                                        @Override
                                        public void callback(List<ProductInfoVO> products, BaseResult baseResult) {
                                            if (productList != null && products != null) {
                                                for (int i = 0; i < productList.size(); i++) {
                                                    ProductInfoVO productInfoVO = productList.get(i);
                                                    for (int pr = 0; pr < products.size(); pr++) {
                                                        ProductInfoVO product = products.get(pr);
                                                        if (productInfoVO.skuId == product.skuId) {
                                                            productInfoVO.neverStopSaleStatus = product.neverStopSaleStatus;
                                                            productInfoVO.switchVOS = product.switchVOS;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            notifyDataSetChanged();
                                        }
                                    });
                                    setStopSaleDialog.show();
                                } else {
                                    String message;
                                    if (productInfo.neverStopSaleStatus == 1) {
                                        message = "操作取消永久停售后，将初始化可售状态，确定继续吗？";
                                    } else {
                                        message = "操作永久停售后，商品将所有渠道永久停售，确定继续吗？";
                                    }

                                    CommonDialog dialog = new CommonDialog(context, message, "取消", "确定", new DialogTwoBtnInterface() {
                                        @Override
                                        public void rightBtnInterface() {
                                            setNeverStopSale(productInfo, productInfo.neverStopSaleStatus == 1 ? 0 : 1);
                                        }

                                        @Override
                                        public void leftBtnInterface() {
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                            break;
                        case 1:
                            if (ClickUtils.isNormalClick()) {
                                getProductSaleState(position, productInfo);
                            }
                            break;
                        case 3:
                            batchGetErpSafeStock(productInfo);
                            break;
                        case 2:
                            Intent intent = new Intent(context, ProductAdjustActivity.class);
                            intent.putExtra("ProductInfo", productInfo);
                            intent.putExtra("currerntClickProductPosi", position);
                            context.startActivity(intent);
                            break;
                        case 4:
                            Intent channelPriceIntent = new Intent(context, ProductChannelPriceActivity.class);
                            channelPriceIntent.putExtra("currentProductInfo", productInfo);
                            channelPriceIntent.putExtra("currentClickPosition", position);
                            context.startActivity(channelPriceIntent);
                            break;
                        case 5:
                            handlePriceShieldReceive(productInfo);
                            break;
                        case 6:
                            handleStockShieldReceive(productInfo);
                            break;
                        default:

                            break;
                    }
                }

            }
        });
        // Resets the "more" arrow however the popup closes: by an item tap, an outside touch or
        // the back key.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateArrowState(textView, 0);
            }
        });

    }

    /**
     * Status 0 puts the down arrow and any other value the up arrow as the right-hand compound
     * drawable, replacing the other three drawables with none.
     */
    private void updateArrowState(TextView textView, int status) {
        Drawable drawable;
        if (status == 0) {
            drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.ic_arrow_down_blue);
        } else {
            drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.ic_arrow_up_blue);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Sizes the popup from the number of overflow entries: width 120 dp, height 10 + 50 × n + 0.5
     * × n dp, where n = size - 2. For example, five actions give n = 3 and a height of 161.5 dp
     * before conversion to pixels. With two or fewer actions the earlier popup is kept.
     */
    private void initMoreBtnPopupWindow(List<ProductBtnModel> arrayList) {
        int size = 0;
        if (arrayList == null) {
            size = 0;
        } else {
            size = arrayList.size();
        }
        if (size > 2) {
            int number = size - 2;

            popwindowLayout = LayoutInflater.from(context).inflate(R.layout.layout_product_more_btn_popupwindow, null);
            mPopupWindow = new PopupWindow(popwindowLayout,
                    DPPXUtils.dip2px(BaseApplication.getInstance(), 120), DPPXUtils.dip2px(BaseApplication.getInstance(), (float) (10 + 50 * number + 0.5 * number)));
        }
    }

    /**
     * A product counts as sellable when at least one non-null channel in switchVOS has saleStatus
     * 1; a null or empty channel list means not sellable.
     */
    public boolean isProductCanSale(ProductInfoVO productInfoVO) {
        boolean isSale = false;
        List<ProductChannelVO> productChannelVOS = productInfoVO.switchVOS;
        if (productChannelVOS != null && productChannelVOS.size() > 0) {
            for (ProductChannelVO productChannelVO : productChannelVOS) {
                if (productChannelVO != null && productChannelVO.saleStatus == 1) {
                    isSale = true;
                    break;
                }
            }
        }
        return isSale;
    }

    /**
     * Includes placeholder items, since they are rendered as no-data rows rather than skipped.
     */
    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    /**
     * Chooses the no-data layout for items whose isNull flag is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (productList != null && !productList.get(position).isNull) {
            return VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    /**
     * 商品永久停售
     */
    private void setNeverStopSale(ProductInfoVO productInfoVO, int status) {
        // Sends the new permanent stop-sale status for one skuId. On code 0 it merges the returned
        // products' neverStopSaleStatus and switchVOS into productList by skuId and redraws; any
        // other code shows the server message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setNeverStopSale(String.valueOf(productInfoVO.skuId), status), NeverStopSaleBean.class, new HttpRequestCallBack<NeverStopSaleBean>() {
            @Override
            public void onStart() {
                // The progress dialog is shown on start and hidden in both onSuccess and
                // onFailure, so each request leaves it hidden when it finishes.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(NeverStopSaleBean result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                // A null result hides the progress dialog but changes nothing and shows no
                // message.
                if (result != null) {
                    if (result.code == 0) {
                        List<ProductInfoVO> responseVOList = result.getResult();
                        if (productList != null && responseVOList != null) {
                            for (int i = 0; i < productList.size(); i++) {
                                ProductInfoVO productInfoVO = productList.get(i);
                                for (int pr = 0; pr < responseVOList.size(); pr++) {
                                    ProductInfoVO product = responseVOList.get(pr);
                                    if (productInfoVO.skuId == product.skuId) {
                                        productInfoVO.neverStopSaleStatus = product.neverStopSaleStatus;
                                        productInfoVO.switchVOS = product.switchVOS;
                                        break;
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }
        });
    }

    /**
     * 获取单个商品售卖状态
     */
    private void getProductSaleState(int position, ProductInfoVO productInfo) {
        // Loads the current sale state for one skuId. On code 0 with a non-null payload it copies
        // neverStopSaleStatus, offlineSaleStatus and switchVOS onto the product, then opens
        // SetSaleStateDialog with the bind-time position.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getProductSaleStateBySkuId(String.valueOf(productInfo.skuId)), ProductSaleResult.class, new HttpRequestCallBack<ProductSaleResult>() {
            @Override
            public void onStart() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(ProductSaleResult result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                if (result.code == 0) {
                    // A null payload with code 0 ends silently, without opening the dialog.
                    ProductSaleStateVo product = result.result;
                    if (product != null) {
                        productInfo.neverStopSaleStatus = product.neverStopSaleStatus;
                        productInfo.offlineSaleStatus = product.offlineSaleStatus;
                        productInfo.switchVOS = product.switchVOS;
                        SetSaleStateDialog setSaleStateDialog = new SetSaleStateDialog(context, position, productInfo);
                        setSaleStateDialog.show();
                    }
                } else {
                    ToastUtil.show(result.msg);
                }
            }


            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }

        });

    }

    /**
     * 安全库存查询
     */
    private void batchGetErpSafeStock(ProductInfoVO productInfo) {
        // Queries the safety stock of one product for the selected store's stationId. On success
        // it copies erpStkSafe from the entry with the same skuId and opens the safety-stock
        // screen with the updated product.
        SafetyStockQueryRequest stockQueryRequest = new SafetyStockQueryRequest();
        stockQueryRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        List<SafetyStockRequest> stockRequests = new ArrayList<>();
        // With a null product the request is still sent with an empty sku list.
        if (productInfo != null) {
            SafetyStockRequest stockRequest = new SafetyStockRequest();
            stockRequest.skuId = productInfo.skuId;
            stockRequests.add(stockRequest);
        }
        stockQueryRequest.list = stockRequests;

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchGetErpSafeStock(stockQueryRequest), SafetyStockQueryResult.class, new HttpRequestCallBack<SafetyStockQueryResult>() {
            @Override
            public void onStart() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(SafetyStockQueryResult result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                if (result.code == 0) {
                    List<SafetyStockVO> safetyStockVOList = result.result;
                    // The screen opens only when the result list is non-null; it still opens if no
                    // entry matched, keeping the product's previous erpStkSafe.
                    if (safetyStockVOList != null) {
                        for (int i = 0, size = safetyStockVOList.size(); i < size; i++) {
                            SafetyStockVO safetyStockVO = safetyStockVOList.get(i);
                            if (safetyStockVO != null) {
                                if (productInfo != null) {
                                    if (safetyStockVO.skuId == productInfo.skuId) {
                                        productInfo.erpStkSafe = safetyStockVO.erpStkSafe;
                                        break;
                                    }
                                }
                            }
                        }
                        Intent intent = new Intent(context, ProductSafetyStockActivity.class);
                        intent.putExtra("ProductInfo", productInfo);
                        context.startActivity(intent);
                    }
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }
        });
    }

    /**
     * 设置接收线下价格/屏蔽线下价格
     */
    private void setShieldReceivePrice(ProductInfoVO productInfoVO) {
        // Toggles whether the offline price is received for one skuId. The request sends syncFlag
        // 1 when syncPriceFlag is 2 and sends 2 otherwise; on success the local flag flips the
        // same way and the shown price is replaced by the server's priceBase when a result is
        // present.
        PriceShieldReceiveRequest request = new PriceShieldReceiveRequest();
        List<PriceShieldReceiveRequest.GoodsShieldReceive> form = new ArrayList<>();
        PriceShieldReceiveRequest.GoodsShieldReceive item = new PriceShieldReceiveRequest.GoodsShieldReceive();
        item.skuId = productInfoVO.skuId;
        //1:生效 2:屏蔽
        item.syncFlag = productInfoVO.syncPriceFlag == 2 ? 1 : 2;
        form.add(item);
        request.syncPriceList = form;
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setGoodsShieldReceivePrice(request), GoodsShieldReceivePriceResult.class, new HttpRequestCallBack<GoodsShieldReceivePriceResult>() {
            @Override
            public void onStart() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(GoodsShieldReceivePriceResult result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                if (result != null) {
                    if (result.code == 0) {
                        // The local flag is changed only after the server accepts the change, so a
                        // failed request leaves the row's label as it was.
                        productInfoVO.syncPriceFlag = productInfoVO.syncPriceFlag == 2 ? 1 : 2;
                        if (result.result != null) {
                            productInfoVO.unifyPrice = result.result.priceBase;
                        }
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }
        });
    }

    /**
     * 设置接收线下库存/停用线下库存
     */
    private void setShieldReceiveStock(ProductInfoVO productInfoVO) {
        // Toggles offline stock for one skuId at the selected store. erpStkRecv is 0 when
        // syncErpStockFlag is 1 (currently active) and 1 otherwise; on success the local flag
        // flips and stock takes the returned stockAvl when present.
        StockShieldReceiveRequest request = new StockShieldReceiveRequest();
        List<StockShieldReceiveRequest.GoodsShieldReceive> list = new ArrayList<>();
        StockShieldReceiveRequest.GoodsShieldReceive item = new StockShieldReceiveRequest.GoodsShieldReceive();
        item.stationNo = CommonUtils.getSelectedStoreInfo().stationId;
        item.skuId = productInfoVO.skuId;
        //0:停用 1：启动
        item.erpStkRecv = productInfoVO.syncErpStockFlag == 1 ? 0 : 1;
        list.add(item);
        request.list = list;

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setGoodsShieldReceiveStock(request), GoodsShieldReceiveStockResult.class, new HttpRequestCallBack<GoodsShieldReceiveStockResult>() {
            @Override
            public void onStart() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(GoodsShieldReceiveStockResult result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                if (result != null) {
                    if (result.code == 0) {
                        // Flipping locally keeps the tag 6 label in step with the server without
                        // reloading the list; for example, 1 becomes 0 and the label changes to
                        // the enable wording.
                        productInfoVO.syncErpStockFlag = productInfoVO.syncErpStockFlag == 1 ? 0 : 1;
                        if (result.result != null) {
                            productInfoVO.stock = result.result.stockAvl;
                        }
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                } else if (context instanceof ProductManageActivity) {
                    ((ProductManageActivity) context).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }
        });

    }

    /**
     * Takes effect on the next bind; call notifyDataSetChanged after changing it.
     */
    public void setIsCanChoose(boolean isCanChoose) {
        this.isCanChoose = isCanChoose;
    }

    /**
     * Like setIsCanChoose, it changes only what later binds draw.
     */
    public void setBatchManageChoose(boolean batchManageChoose) {
        this.batchManageChoose = batchManageChoose;
    }

    public void setSelectAllLisenter(IsSelectAllLisenter lisenter) {
        selectAllLisenter = lisenter;
    }

    IsSelectAllLisenter selectAllLisenter;

    public interface IsSelectAllLisenter {
        void isSelectAllCallBack(boolean isSelectAll);
    }

    /**
     * Must be set before batch selection is used, otherwise toggles still change isSelect but
     * nobody is notified.
     */
    public void setBatchManageItemSelectListener(BatchManageItemSelectListener batchManageItemSelectListener) {
        this.batchManageItemSelectListener = batchManageItemSelectListener;
    }

}
