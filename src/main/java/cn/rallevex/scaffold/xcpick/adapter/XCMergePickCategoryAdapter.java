/*
 * Binds a sectioned pick list, one header per SkuCategory and one row per Sku, and turns taps on a
 * row into changes of that Sku's state and realcount. Rows read the shared mList by section and
 * position at bind time and again inside click handlers, so a handler sees the list as it is when
 * tapped. Most pick, quehuoCb and cancel actions update the Sku in place and then post a
 * SkuOperationEvent on EventBus with section, position, state and count for the host to act on.
 * Scan paths start a scanner activity, sometimes after a back-price or combination request to the
 * server. A hint overlay drives per-row countdown timers that refresh the whole list.
 */
package cn.rallevex.scaffold.xcpick.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.adapter.GoodsFeaturesAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.CombineSkuCountRequest;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.CombineSkuResult;
import cn.rallevex.scaffold.entity.GoodsFeaturesInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.ScanRegressionGoods;
import cn.rallevex.scaffold.entity.ScanRegressionGoodsInfo;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuBatchQueryBackProductRequest;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.ScanRegressionListener;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorder.utils.CustomCountDownTimer;
import cn.rallevex.scaffold.util.TextViewBoldUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;
import cn.rallevex.scaffold.widget.ScanRegressionDialog;
import cn.rallevex.scaffold.widget.SorderDialog;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.pickorder.window.RecheckMultitaskInputDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.AmountUtil;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class XCMergePickCategoryAdapter extends SectionedBaseAdapter {
    private LayoutInflater inflater;
    /**
     * When true, rows with a nonzero realcount or a nonzero state, and sections whose rows all
     * meet that test, are drawn with the empty layout instead of being removed, so counts stay
     * unchanged; setHide only flips the flag, which takes effect on the next bind.
     */
    boolean isHidePickedProduct;
    /**
     * Held by reference, not copied: the adapter reads rows by section and position and writes
     * state, realcount and isShowHintView straight into these Sku objects, so the owner of the
     * list sees every change.
     */
    private ArrayList<SkuCategory> mList;
    /**
     * Used for inflating, dialogs and starting activities, and cast in the network callbacks to
     * BaseFragmentActivity or BaseActivity to show and hide the progress dialog, so it has to be
     * one of those activities.
     */
    Context mContext;
    /**
     * One countdown timer per row that showed the hint overlay, keyed by the string
     * section-position, e.g. "2-5"; entries are added in setProductHintInfo and stay in the map
     * after cancelAllTimers, which only cancels them.
     */
    private HashMap<String, CountDownTimer> countDownTimerMap;
    /**    一键完成分拣      */
    private boolean oneKeyPicking = CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().oneKeyPickFinish == 1;

    /**
     * Keeps the list by reference and starts with no timers; a null list makes the count methods
     * report zero sections.
     */
    public XCMergePickCategoryAdapter(Context context, ArrayList<SkuCategory> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
        countDownTimerMap = new HashMap<>();
    }

    /**
     * Call when the screen goes away so no timer keeps triggering notifyDataSetChanged; the map
     * entries are kept, and a row that shows the hint again calls start on its existing timer.
     */
    public void cancelAllTimers() {
        if (countDownTimerMap == null) {
            return;
        }
        for (Map.Entry<String, CountDownTimer> entry : countDownTimerMap.entrySet()) {
            CountDownTimer timer = entry.getValue();
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public void setHide(boolean hide) {
        isHidePickedProduct = hide;
    }

    public boolean getHide() {
        return isHidePickedProduct;
    }

    /**
     * Returns the Sku at the given indexes, or null when no list was given; indexes out of range
     * throw from the list itself.
     */
    public Object getItem(int section, int position) {
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    /**
     * Ids are positions within a section, so rows in different sections share the same ids.
     */
    public long getItemId(int section, int position) {
        return position;
    }

    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Counts every Sku, hidden ones included; a hidden row still takes a slot and is drawn with
     * the empty layout.
     */
    public int getCountForSection(int section) {
        return mList == null ? 0 : mList.get(section).skuList.size();
    }

    private final int PRODUCT_VIEW_TYPE = 0;
    private final int EMPTY_VIEW_TYPE = 1;

    /**
     * In hide mode a row counts as done when realcount != 0 or state != 0; e.g. realcount 0 with
     * state 1 is hidden, while realcount 0 with state 0 stays a product row.
     * getSectionHeaderViewType applies the same test to whole sections.
     */
    @Override
    public int getItemViewType(int section, int position) {
        if (isHidePickedProduct) {
            if (mList.get(section).skuList.get(position).realcount != 0 || mList.get(section).skuList.get(position).state != 0) {
                return EMPTY_VIEW_TYPE;
            }
        }
        return PRODUCT_VIEW_TYPE;
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    /**
     * Builds one product row: reuses the PickSonHolder stored in the view's tag, fills name,
     * features, combination block, prices, codes, storage, stock, spec, count, image, pick state,
     * hint and order lines, then wires the handlers. Handlers capture section and position and
     * re-read the Sku from mList when fired.
     */
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        // The empty layout is inflated fresh each time and carries no holder, which is why the
        // reuse check below also tests the tag.
        if (getItemViewType(section, position) == EMPTY_VIEW_TYPE) {
            return inflater.inflate(R.layout.item_test_null, parent, false);
        }
        PickSonHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (PickSonHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.layout_xc_category_pick_item, parent, false);
            viewHolder = new PickSonHolder(convertView);
            convertView.setTag(viewHolder);
        }

        Sku sku = mList.get(section).skuList.get(position);
        viewHolder.skuName.setText(sku.skuName);
        setProductFeaturesInfo(viewHolder, sku);
        setCombinationProductInfo(viewHolder, sku, section, position);

        // The struck-through original price appears only when it differs from skuPrice; both
        // amounts go through AmountUtil.fen2Yuan, and if that throws the affected text falls back
        // to ￥0.00.
        if (sku.skuPrice != sku.originalPrice) {
            viewHolder.goodsOriginalPriceTV.setVisibility(View.VISIBLE);
            viewHolder.goodsOriginalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.goodsOriginalPriceTV.getPaint().setAntiAlias(true);
            viewHolder.priceLineTV.setVisibility(View.VISIBLE);
            try {
                viewHolder.goodsOriginalPriceTV.setText("￥" + AmountUtil.fen2Yuan(sku.originalPrice));
                viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(sku.skuPrice));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.goodsOriginalPriceTV.setText("￥0.00");
                viewHolder.skuPrice.setText("￥0.00");
            }
        } else {
            viewHolder.goodsOriginalPriceTV.setVisibility(View.GONE);
            viewHolder.priceLineTV.setVisibility(View.GONE);
            try {
                viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(sku.skuPrice));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.skuPrice.setText("￥0.00");
            }
        }

        // Each setter below decides its own visibility; the XC branch at the end runs after them
        // because it hides basicSpecTv and stockNum, which setStockNumInfo and
        // setProductGuiGeAndWeightInfo may have just shown.
        setUpcInfo(viewHolder, sku);
        setStorageInfo(viewHolder, sku);
        setStockNumInfo(viewHolder, sku);
        setProductGuiGeAndWeightInfo(viewHolder, sku);

        // The count string is enlarged by 1.5 through getSpannableString and colored red when
        // skuCount is nonzero, black when it is zero.
        String string = String.format(SSApplication.getInstance().getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        viewHolder.skuCount.setText(CommonUtils.getSpannableString(string, 1.5f));
        if (sku.skuCount == 0) {
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.black));
        } else {
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_red));
        }
        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, viewHolder.icon, 0);
        // The Sku is looked up again at click time, so the large-image screen gets whatever object
        // sits at this index when tapped.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Sku sku = mList.get(section).skuList.get(position);
                Intent it = new Intent(mContext, LargeImgUpcShowActivity.class);
                it.putExtra("Sku", sku);
                mContext.startActivity(it);
            }
        });
        // Returning true consumes the long press so no click follows; the whole row posts the same
        // event further down.
        viewHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        // The lambdas below use this copy because viewHolder is reassigned above and Java lambdas
        // may only capture effectively final locals.
        PickSonHolder finalViewHolder = viewHolder;
        // canBackPriceFlag shows only when noStandardProductBackPrice is 1 and the orders give
        // click state 1 or 3; click state 2 or any other noStandardProductBackPrice value hides
        // it.
        int canBackPriceState = getBtnClickCanBackPriceState(sku);
        if (sku != null && sku.noStandardProductBackPrice == 1 && (canBackPriceState == 1 || canBackPriceState == 3)) {
            viewHolder.canBackPriceFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.canBackPriceFlag.setVisibility(View.GONE);
        }

        // Pick state is styled before the listeners are set; both handlers get the holder so they
        // can restyle quehuoCb and gouwulan at once, without waiting for a rebind.
        setProductPickStateInfo(viewHolder, section, position);
        viewHolder.quehuoCb.setOnClickListener(view -> productQueHuoAction(finalViewHolder, section, position));
        setProductHintInfo(viewHolder, sku, section, position);
        viewHolder.gouwulan.setOnClickListener(view -> productPickAction(finalViewHolder, section, position));
        setOrderSmallNoInfo(viewHolder, sku, section, position);
        if (mList.get(section).skuList.get(position).isMark == 1) {
            viewHolder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cangFlag.setVisibility(View.GONE);
        }
        viewHolder.parentRL.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        // quehuoCb is hidden when hintQueHuoBtnVisibility finds every order of the Sku on channel
        // 13, and shown otherwise, including when the Sku has no orders.
        if (hintQueHuoBtnVisibility(sku)) {
            viewHolder.quehuoCb.setVisibility(View.GONE);
        } else {
            viewHolder.quehuoCb.setVisibility(View.VISIBLE);
        }

        // In XC mode the generic spec and stock views give way to xcStockQtyTV and xcBasicSpecTV;
        // otherwise both XC views are hidden so a recycled row does not keep them.
        if (CommonUtils.isXCModel()) {
            viewHolder.basicSpecTv.setVisibility(View.GONE);
            viewHolder.stockNum.setVisibility(View.GONE);
            viewHolder.xcStockQtyTV.setVisibility(View.VISIBLE);
            viewHolder.xcStockQtyTV.setText("库存：" + sku.stockQty);
            setXCProductGuiGeInfo(viewHolder, sku);
        } else {
            viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
            viewHolder.xcStockQtyTV.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置商品归类特征信息
     */
    private void setProductFeaturesInfo(PickSonHolder viewHolder, Sku sku) {
        // Features come from the Sku's orders through CommonUtils; the holder keeps one
        // GoodsFeaturesAdapter and feeds it new lists on reuse. With no features the adapter is
        // dropped and detached, so a recycled row shows no stale entries.
        List<GoodsFeaturesInfo> featuresInfoList = CommonUtils.getProductFeaturesList(sku.orderBoughtList);
        if (featuresInfoList != null && featuresInfoList.size() > 0) {
            viewHolder.goodsFeaturesListRV.setVisibility(View.VISIBLE);
            if (viewHolder.goodsFeaturesAdapter == null) {
                viewHolder.goodsFeaturesAdapter = new GoodsFeaturesAdapter(featuresInfoList);
            } else {
                viewHolder.goodsFeaturesAdapter.setGoodsFeaturesList(featuresInfoList);
            }
            viewHolder.goodsFeaturesListRV.setAdapter(viewHolder.goodsFeaturesAdapter);
        } else {
            viewHolder.goodsFeaturesListRV.setVisibility(View.GONE);
            viewHolder.goodsFeaturesAdapter = null;
            viewHolder.goodsFeaturesListRV.setAdapter(null);
        }
    }

    /**
     * 设置组合商品、搭配商品信息
     *
     * @param viewHolder viewHolder
     * @param sku        商品信息
     */
    private void setCombinationProductInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
        // The block shows for moreSpecFlag 1 or a positive combinationNum; moreSpecFlag 1 selects
        // the market_product label even when combinationNum is also set.
        if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
            viewHolder.combineProductLL.setVisibility(View.VISIBLE);
            viewHolder.combineFlagTv.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
            viewHolder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, sku.combinationNum));
            viewHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request carries yztSkuId as a string, the Sku's count and the orderId of
                    // each non-null order in list order; CombineSkuListDialog does the lookup and
                    // display.
                    Sku selectSku = mList.get(section).skuList.get(position);
                    if (selectSku != null) {
                        CombineSkuCountRequest request = new CombineSkuCountRequest();
                        request.skuId = String.valueOf(selectSku.yztSkuId);
                        request.skuCount = selectSku.skuCount;
                        List<String> orderIdList = new ArrayList<>();
                        ArrayList<OrderBoughtAmount> orderBoughtList = selectSku.orderBoughtList;
                        if (orderBoughtList != null) {
                            for (int i = 0, size = orderBoughtList.size(); i < size; i++) {
                                OrderBoughtAmount orderBought = orderBoughtList.get(i);
                                if (orderBought != null) {
                                    orderIdList.add(orderBought.orderId);
                                }
                            }
                        }
                        request.orderIds = orderIdList;
                        CombineSkuListDialog combineSkuListDialog = new CombineSkuListDialog(mContext, request);
                        combineSkuListDialog.show();
                    }
                }
            });
        } else {
            viewHolder.combineProductLL.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from opening the dialog for another Sku.
            viewHolder.combineCountTv.setOnClickListener(null);
        }
    }

    private void setUpcInfo(PickSonHolder viewHolder, Sku sku) {
        String upcCode = sku.upcCode;
        if (!TextUtils.isEmpty(upcCode)) {
            // The last four characters are red and scaled 1.2; e.g. a 13-character code is
            // highlighted from 9 to 13, and a code of four characters or fewer is highlighted
            // whole from 0.
            viewHolder.skuNo.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode.length() - 4,
                    upcCode.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.2f));
            viewHolder.skuNo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.skuNo.setVisibility(View.GONE);
        }

        // Same last-four highlight for goodsOrOutSkuId; the view is hidden when that id is null or
        // empty.
        if (!TextUtils.isEmpty(sku.goodsOrOutSkuId)) {
            viewHolder.skuCodeTv.setVisibility(View.VISIBLE);
            int length = sku.goodsOrOutSkuId.length();
            viewHolder.skuCodeTv.setText(CommonUtils.getTextColorSize(sku.goodsOrOutSkuId,
                    length > 4 ? length - 4 : 0, length, mContext.getResources().getColor(R.color.txt_color_red), 1.2f));
        } else {
            viewHolder.skuCodeTv.setVisibility(View.GONE);
        }
    }

    private void setStorageInfo(PickSonHolder viewHolder, Sku sku) {
        // The label is storageName alone, storeAreaId alone, both joined as "storageName :
        // storeAreaId", or hidden with empty text when neither is set.
        TextViewBoldUtils.middleTextStyle(viewHolder.storeAreaIdTv);
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            viewHolder.storeAreaIdTv.setText(sku.storageName);
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            viewHolder.storeAreaIdTv.setText(sku.storeAreaId);
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            viewHolder.storeAreaIdTv.setVisibility(View.GONE);
            viewHolder.storeAreaIdTv.setText("");
        } else {
            viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            viewHolder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }
    }

    private void setStockNumInfo(PickSonHolder viewHolder, Sku sku) {
        // Starts visible so the three non-null branches need not re-show a recycled row; only the
        // both-null case hides it. A picking-area count below 3 is drawn red and scaled 1.1.
        viewHolder.stockNum.setVisibility(View.VISIBLE);
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            viewHolder.stockNum.setVisibility(View.GONE);
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            viewHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            if (sku.pickingAreaStockCount < 3) {
                String info = "库存: 拣货区 " + sku.pickingAreaStockCount;
                // Index 8 is the length of the fixed prefix before the number, so the highlight
                // covers exactly the digits; e.g. a count of 2 gives a 9-character string
                // highlighted from 8 to 9.
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(info, 8, info.length(),
                        SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                viewHolder.stockNum.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            if (sku.pickingAreaStockCount < 3) {
                // Here the picking-area number ends the string, so the highlight starts at length
                // minus its digit count; e.g. 2 gives size 1 and colors only the last character,
                // while -1 gives size 2 and includes the sign.
                int size = String.valueOf(sku.pickingAreaStockCount).length();
                String info = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(info, info.length() - size, info.length(),
                        SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                viewHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount);
            }
        }
    }

    private void setOrderSmallNoInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
        // Shows at most two order lines as "#sOrderId × skuCount", with the part from × to the end
        // in gray; e.g. "#12 × 3" has × at index 4, so indexes 4 to 7 are gray. Each line gets a
        // channel tag from its sourceTitle, hidden when that is null.
        ArrayList<OrderBoughtAmount> orderBoughtList = mList.get(section).skuList.get(position).orderBoughtList;
        if (orderBoughtList != null && orderBoughtList.size() > 0) {
            if (orderBoughtList.size() == 1) {
                OrderBoughtAmount order1 = orderBoughtList.get(0);
                String oinfo = "#" + order1.sOrderId + " × " + order1.skuCount;
                int position1 = oinfo.indexOf("×");
                viewHolder.sorder1.setText(CommonUtils.getTextColor(oinfo, position1, oinfo.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
                SourceTitle sourceTitle = order1.sourceTitle;
                if (sourceTitle != null) {
                    viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle.channelAbbreviationName,
                            sourceTitle.backgroundColor, sourceTitle.textColor, 9);
                } else {
                    viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                // With one or two orders the lines are not tappable; the listeners are cleared so
                // a recycled row that once had three or more orders stops opening the dialog.
                viewHolder.sorder1LL.setVisibility(View.VISIBLE);
                viewHolder.sorder2LL.setVisibility(View.GONE);
                viewHolder.showflag.setVisibility(View.GONE);
                viewHolder.sorder1LL.setOnClickListener(null);
                viewHolder.sorder2LL.setOnClickListener(null);
                viewHolder.showflag.setOnClickListener(null);
            } else if (orderBoughtList.size() == 2) {
                OrderBoughtAmount order1 = orderBoughtList.get(0);
                String oinfo = "#" + order1.sOrderId + " × " + order1.skuCount;
                int position1 = oinfo.indexOf("×");
                viewHolder.sorder1.setText(CommonUtils.getTextColor(oinfo, position1, oinfo.length(),
                        SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
                SourceTitle sourceTitle = order1.sourceTitle;
                if (sourceTitle != null) {
                    viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle.channelAbbreviationName,
                            sourceTitle.backgroundColor, sourceTitle.textColor, 9);
                } else {
                    viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                OrderBoughtAmount order2 = orderBoughtList.get(1);
                oinfo = "#" + order2.sOrderId + " × " + order2.skuCount;
                position1 = oinfo.indexOf("×");
                viewHolder.sorder2.setText(CommonUtils.getTextColor(oinfo, position1, oinfo.length(),
                        SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
                sourceTitle = order2.sourceTitle;
                if (sourceTitle != null) {
                    viewHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder2ChannelTV, sourceTitle.channelAbbreviationName,
                            sourceTitle.backgroundColor, sourceTitle.textColor, 9);
                } else {
                    viewHolder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                viewHolder.sorder1LL.setVisibility(View.VISIBLE);
                viewHolder.sorder2LL.setVisibility(View.VISIBLE);
                viewHolder.showflag.setVisibility(View.GONE);
                viewHolder.sorder1LL.setOnClickListener(null);
                viewHolder.sorder2LL.setOnClickListener(null);
                viewHolder.showflag.setOnClickListener(null);
            } else {
                // Three or more orders: the first two are shown and showflag appears to mark that
                // more exist.
                OrderBoughtAmount order1 = orderBoughtList.get(0);
                String oinfo = "#" + order1.sOrderId + " × " + order1.skuCount;
                int position1 = oinfo.indexOf("×");
                viewHolder.sorder1.setText(CommonUtils.getTextColor(oinfo, position1, oinfo.length(),
                        SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
                SourceTitle sourceTitle = order1.sourceTitle;
                if (sourceTitle != null) {
                    viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle.channelAbbreviationName,
                            sourceTitle.backgroundColor, sourceTitle.textColor, 9);
                } else {
                    viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                OrderBoughtAmount order2 = orderBoughtList.get(1);
                oinfo = "#" + order2.sOrderId + " × " + order2.skuCount;
                position1 = oinfo.indexOf("×");
                viewHolder.sorder2.setText(CommonUtils.getTextColor(oinfo, position1, oinfo.length(),
                        SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray)));
                sourceTitle = order2.sourceTitle;
                if (sourceTitle != null) {
                    viewHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder2ChannelTV, sourceTitle.channelAbbreviationName,
                            sourceTitle.backgroundColor, sourceTitle.textColor, 9);
                } else {
                    viewHolder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                viewHolder.sorder1LL.setVisibility(View.VISIBLE);
                viewHolder.sorder2LL.setVisibility(View.VISIBLE);
                viewHolder.showflag.setVisibility(View.VISIBLE);

                // All three views route into sorder1LL's handler, which re-reads the Sku at this
                // index and opens the shared SorderDialog for it.
                viewHolder.sorder1LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Sku sku = mList.get(section).skuList.get(position);
                        showSorderDialog(sku);
                    }
                });
                viewHolder.sorder2LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        viewHolder.sorder1LL.performClick();
                    }
                });
                viewHolder.showflag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        viewHolder.sorder1LL.performClick();
                    }
                });
            }
        } else {
            // No orders: all order views are hidden; their listeners are left as they were, but
            // gone views take no taps.
            viewHolder.sorder1LL.setVisibility(View.GONE);
            viewHolder.sorder2LL.setVisibility(View.GONE);
            viewHolder.showflag.setVisibility(View.GONE);
        }
    }

    private void setProductHintInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
        // Runs on every bind while isShowHintView is true, so each rebind shows the overlay, plays
        // the prompt again and calls start on the row's timer. The prompt id is chosen from
        // moreSpecFlag and combinationNum the same way as in signFinishAction.
        if (mList.get(section).skuList.get(position).isShowHintView) {
            viewHolder.hintRL.setVisibility(View.VISIBLE);
            String string = String.format(mContext.getString(R.string.count_tip_2), sku.skuCount);
            viewHolder.hintGoodsCount.setText(CommonUtils.getSpannableString(string, 1.2f));

            if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
                viewHolder.hintMsgTv.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.muti_market_product : R.string.muti_combine_product));
                MediaPlayerUtils.getInstanse().playInterruptible(sku.moreSpecFlag == 1 ? 46 : 43);
            } else {
                viewHolder.hintMsgTv.setText(mContext.getString(R.string.muti_product_count));
                MediaPlayerUtils.getInstanse().playInterruptible(36);
            }
            // The first bind builds a CustomCountDownTimer with the values 1000 and 1000, this Sku
            // and a listener that refreshes the whole list; later binds restart the stored timer.
            // The key is positional, while the timer keeps the Sku it was built with.
            CountDownTimer timer = countDownTimerMap.get(section + "-" + position);
            if (timer == null) {
                timer = new CustomCountDownTimer(1000, 1000, mList.get(section).skuList.get(position), new MyListener() {
                    @Override
                    public void onHandle(Object state) {
                        notifyDataSetChanged();
                    }
                });
                timer.start();
                countDownTimerMap.put(section + "-" + position, timer);
            } else {
                timer.start();
            }
        } else {
            viewHolder.hintRL.setVisibility(View.GONE);
        }
        // Tapping the overlay clears the flag and refreshes, so the next bind hides it; the
        // listener is set even while the overlay is hidden.
        viewHolder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.get(section).skuList.get(position).isShowHintView = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Applies the default styling for the state through setCheckState and setSkuState, then, when
     * CommonUtils.isNeedCheck() is true, overrides it to show picked counts. setSkuState receives
     * the background state from getBtnBgCanBackPriceState, which is 0 or 3.
     */
    private void setProductPickStateInfo(PickSonHolder viewHolder, int section, int position) {
        Sku sku = mList.get(section).skuList.get(position);
        int state = sku.state;
        setCheckState(viewHolder, state);
        int canBackPriceState = getBtnBgCanBackPriceState(sku);
        setSkuState(viewHolder, state, sku, canBackPriceState);
        if (oneKeyPicking) {
            viewHolder.gouwulan.setVisibility(View.GONE);
        } else {
            viewHolder.gouwulan.setVisibility(View.VISIBLE);
        }
        // Need-check overrides: state 1 shows realcount with quehuoCb checked red; a nonzero
        // realcount equal to skuCount, or state 2, shows the count with quehuoCb unchecked gray; a
        // differing nonzero realcount greys gouwulan; realcount 0 shows the count only for state
        // 2.
        if (CommonUtils.isNeedCheck()) {
            if (state == 1) {
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                viewHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + mList.get(section).skuList.get(position).skuCount + "件)");
                viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuoCb.setChecked(true);
                viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_ff5757));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                viewHolder.gouwulan.setEnabled(true);
            } else {
                if (mList.get(section).skuList.get(position).realcount != 0) {
                    if (mList.get(section).skuList.get(position).realcount == mList.get(section).skuList.get(position).skuCount || state == 2) {
                        viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                        viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                        viewHolder.quehuoCb.setChecked(false);
                        viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_gray_FF666666));
                        viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
                    } else {
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                        viewHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + mList.get(section).skuList.get(position).skuCount + "件)");
                        viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                        viewHolder.state.setVisibility(View.GONE);
                        viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                    }
                } else {
                    if (state == 2) {
                        viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                        // Binding writes back to the model here: a state-2 Sku with realcount 0
                        // gets realcount = skuCount, e.g. skuCount 5 makes the label show 5, and
                        // the Sku keeps that value afterwards.
                        mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
                        viewHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                        viewHolder.gouwulan.setEnabled(true);
                    } else {
                        viewHolder.pickedNumTv.setVisibility(View.GONE);
                        viewHolder.pickedNumTv.setText("");
                        viewHolder.gouwulan.setEnabled(true);
                    }
                }
            }
        } else {
            // Without need-check the picked count is hidden.
            viewHolder.pickedNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets state 1 on the Sku without refreshing or posting an event, so callers need to call
     * notifyDataSetChanged and report the change themselves.
     */
    public void autoChangeOperation(int section, int position) {
        if (mList.get(section).skuList.get(position).state != 1) {
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    /**
     * State-2 rows ignore taps. The checkbox has already toggled when this runs, so its checked
     * value is the requested state.
     */
    private void productQueHuoAction(PickSonHolder finalViewHolder, int section, int position) {
        if (mList.get(section).skuList.get(position).state == 2) {
            return;
        }
        int state = finalViewHolder.quehuoCb.isChecked() ? 1 : 0;
        // When checking under need-check, the dialog asks for the real count and cannot be
        // dismissed by back or outside taps, so one of its buttons decides. Cancel unchecks the
        // box; confirm stores the count and picks state 2 if it equals skuCount, else state 1,
        // e.g. skuCount 4 with 3 entered gives state 1 and an event with count 3.
        if (state == 1 && CommonUtils.isNeedCheck()) {
            RecheckMultitaskInputDialog theckMultitaskInputDialog = new RecheckMultitaskInputDialog(mList.get(section).skuList.get(position).orderBoughtList,
                    mContext, SSApplication.getInstance().getString(R.string.goods_num_quehuo), "取消", "确定", new MultitaskQueDialogInterface() {
                @Override
                public void rightBtnInterface(int realcount) {
                    finalViewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_ff5757));
                    finalViewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                    mList.get(section).skuList.get(position).realcount = realcount;
                    if (mList.get(section).skuList.get(position).realcount != mList.get(section).skuList.get(position).skuCount) {
                        mList.get(section).skuList.get(position).state = 1;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 1, realcount));
                    } else {
                        mList.get(section).skuList.get(position).state = 2;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, realcount));
                    }
                }

                @Override
                public void leftBtnInterface() {
                    finalViewHolder.quehuoCb.setChecked(false);
                }
            });
            theckMultitaskInputDialog.setCancelable(false);
            theckMultitaskInputDialog.setCanceledOnTouchOutside(false);
            theckMultitaskInputDialog.show();
        } else {
            // Unchecking, or checking without need-check, resets realcount to 0, stores the
            // checkbox state directly and reports it.
            mList.get(section).skuList.get(position).realcount = 0;
            mList.get(section).skuList.get(position).state = state;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, state, 0));
        }

    }

    /**
     * Dispatches on the current state: 0 starts a pick, 2 resets to 0, and 1 resets only when
     * getTypeMode() is 3; other states do nothing.
     */
    private void productPickAction(PickSonHolder viewHolder, int section, int position) {
        Sku sku = mList.get(section).skuList.get(position);
        int pickState = sku.state;
        if (pickState == 0) {
            if (CommonUtils.getScanMode() == 1) {
                // Back-price flow: taken only when scanning back price is on and the Sku has a
                // positive weight.
                if (CommonUtils.isScanBackPrice() && sku.skuWeight > 0) {// 扫描退货价
                    int btnClickCanBackPriceState = getBtnClickCanBackPriceState(sku);
                    // Click state 1, or noStandardProductBackPrice 1 or 2, goes to the server
                    // query; this test comes first, so click state 3 also queries when
                    // noStandardProductBackPrice is 1 or 2.
                    if (btnClickCanBackPriceState == 1 || sku.noStandardProductBackPrice == 1 ||
                            sku.noStandardProductBackPrice == 2) {
                        SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
                        request.skuId = sku.skuId;
                        request.skuName = sku.skuName;
                        request.skuCount = sku.skuCount;
                        request.type = 1;// 1：拣货 2：退货
                        // The request shares the Sku's own order list, so setting skuRealNum to
                        // skuCount on each entry also changes the Sku's orders.
                        request.orderBoughtList = sku.orderBoughtList;
                        if (request.orderBoughtList != null) {
                            for (int i = 0; i < request.orderBoughtList.size(); i++) {
                                request.orderBoughtList.get(i).skuRealNum = request.orderBoughtList.get(i).skuCount;
                            }
                        }
                        queryBackPriceOrderSkus(section, position, sku, request);
                    } else if (btnClickCanBackPriceState == 3) {//可拣贷可退货，直接进行拣货操作
                        // Click state 3 posts a state-2 event with an extra argument of 1 and
                        // shows a success toast, but does not change the Sku here.
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
                        ToastUtil.show(mContext.getString(R.string.goods_upc_success));
                    } else {
                        // Remaining click state 2 takes the same code check as the non-back-price
                        // path below.
                        String orderSkuId = "";
                        if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
                            OrderBoughtAmount boughtAmount = sku.orderBoughtList.get(0);
                            if (boughtAmount != null) {
                                orderSkuId = boughtAmount.outSkuId;
                            }
                        }
                        // With no UPC, no goodsId, no first-order outSkuId and no extra UPCs there
                        // is nothing to scan, so the row is marked picked directly; otherwise
                        // combination products in type mode 1 without dispatch fetch their parts
                        // first, and the rest go straight to the scanner.
                        if (TextUtils.isEmpty(sku.upcCode) && TextUtils.isEmpty(sku.goodsId) && TextUtils.isEmpty(orderSkuId)
                                && (sku.upcList == null || sku.upcList.size() <= 0)) {
                            signFinishAction(section, position, 2);
                        } else {
                            if (sku.combinationNum > 0 && CommonUtils.getTypeMode() == 1 && !CommonUtils.isDispatchOpen()) {
                                handleCombineGoodsScanPick(section, position, sku);
                            } else {
                                handleScanGoodsPick(section, position, sku);
                            }
                        }
                    }
                } else {
                    String orderSkuId = "";
                    if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
                        OrderBoughtAmount boughtAmount = sku.orderBoughtList.get(0);
                        if (boughtAmount != null) {
                            orderSkuId = boughtAmount.outSkuId;
                        }
                    }
                    if (TextUtils.isEmpty(sku.upcCode) && TextUtils.isEmpty(sku.goodsId) && TextUtils.isEmpty(orderSkuId)
                            && (sku.upcList == null || sku.upcList.size() <= 0)) {
                        signFinishAction(section, position, 2);
                    } else {
                        if (sku.combinationNum > 0 && CommonUtils.getTypeMode() == 1 && !CommonUtils.isDispatchOpen()) {
                            handleCombineGoodsScanPick(section, position, sku);
                        } else {
                            handleScanGoodsPick(section, position, sku);
                        }
                    }
                }
            } else {
                // Outside scan mode 1 the row is marked picked at once with state 2.
                signFinishAction(section, position, 2);
            }
        } else if (pickState == 2) {
            // Undoing a finished pick: count and state go back to 0 and the host is told.
            mList.get(section).skuList.get(position).realcount = 0;
            mList.get(section).skuList.get(position).state = 0;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
        } else if (pickState == 1) {
            // setSkuState disables gouwulan for state 1 and the need-check branch re-enables it,
            // so this path is reached there; the holder is restyled at once to match state 0.
            if (CommonUtils.getTypeMode() == 3) {
                viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_gray_FF666666));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
                viewHolder.gouwulan.setEnabled(true);
                viewHolder.quehuoCb.setChecked(false);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
            }
        }
    }

    /**
     * Returns true when every order entry has a sourceTitle with channelId 13; a null entry or
     * null sourceTitle breaks the match, and a null Sku or empty list returns false. E.g. channels
     * 13, 13, 7 count 2 of 3, so false.
     */
    private boolean hintQueHuoBtnVisibility(Sku sku) {
        if (sku != null) {
            if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
                int queHuoCount = 0;
                int size = sku.orderBoughtList.size();
                for (int i = 0; i < size; i++) {
                    OrderBoughtAmount boughtAmount = sku.orderBoughtList.get(i);
                    if (boughtAmount != null && boughtAmount.sourceTitle != null
                            && boughtAmount.sourceTitle.channelId == 13) {//所有订单渠道均为13时隐藏缺货按钮
                        queHuoCount++;
                    }
                }
                if (queHuoCount == size) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the PDA scanner on PDA devices and the camera scanner otherwise, passing section and
     * position plus the codes the scan can match: upcCode, upcList, the first order's outSkuId and
     * goodsId.
     */
    private void handleScanGoodsPick(int section, int position, Sku sku) {
        if (sku != null) {
            Intent intent = null;
            if (CommonUtils.isPdaDevices()) {
                intent = new Intent(mContext, PickPdaScanActivity.class);
            } else {
                intent = new Intent(mContext, CaptureActivity.class);
            }
            intent.putExtra("originFlag", 3);
            intent.putExtra("section", section);
            intent.putExtra("position", position);
            intent.putExtra("pickUpc", sku.upcCode);
            intent.putStringArrayListExtra("upcList", sku.upcList);
            String orderSkuId = "";
            if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
                OrderBoughtAmount boughtAmount = sku.orderBoughtList.get(0);
                if (boughtAmount != null) {
                    orderSkuId = boughtAmount.outSkuId;
                }
            }
            intent.putExtra("outSkuId", orderSkuId);
            intent.putExtra("goodsId", sku.goodsId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Builds the same combination request as the combineCountTv handler and starts a CombineSku
     * list whose first entry is the parent, with scan codes in the order UPC, goodsId, first-order
     * outSkuId, then upcList; getCombineSkuList appends the server's parts after it.
     */
    private void handleCombineGoodsScanPick(int section, int position, Sku selectSku) {
        if (selectSku != null) {
            CombineSkuCountRequest request = new CombineSkuCountRequest();
            request.skuId = String.valueOf(selectSku.yztSkuId);
            request.skuCount = selectSku.skuCount;
            List<String> orderIdList = new ArrayList<>();
            String orderSkuId = "";
            ArrayList<OrderBoughtAmount> orderBoughtList = selectSku.orderBoughtList;
            if (orderBoughtList != null) {
                for (int i = 0, size = orderBoughtList.size(); i < size; i++) {
                    OrderBoughtAmount orderBought = orderBoughtList.get(i);
                    if (orderBought != null) {
                        orderIdList.add(orderBought.orderId);
                        // Only the first entry supplies outSkuId; if it is null, orderSkuId stays
                        // empty even when later orders have one.
                        if (i == 0) {
                            orderSkuId = orderBought.outSkuId;
                        }
                    }
                }
            }
            request.orderIds = orderIdList;
            List<CombineSku> combineSkuList = new ArrayList<>();
            CombineSku tempSelectSku = new CombineSku();
            tempSelectSku.skuId = selectSku.skuId;
            tempSelectSku.skuName = selectSku.skuName;
            tempSelectSku.skuCount = selectSku.skuCount;
            List<String> scanCodeList = new ArrayList<>();
            if (!TextUtils.isEmpty(selectSku.upcCode)) {
                scanCodeList.add(selectSku.upcCode);
            }
            if (!TextUtils.isEmpty(selectSku.goodsId)) {
                scanCodeList.add(selectSku.goodsId);
            }
            if (!TextUtils.isEmpty(orderSkuId)) {
                scanCodeList.add(orderSkuId);
            }
            if (selectSku.upcList != null && selectSku.upcList.size() > 0) {
                scanCodeList.addAll(selectSku.upcList);
            }
            tempSelectSku.scanCodeList = scanCodeList;
            combineSkuList.add(tempSelectSku);
            getCombineSkuList(request, section, position, selectSku, combineSkuList);
        }
    }

    /**
     * Posts the back-price query with a progress dialog on the hosting activity. On code 0 with a
     * result it opens ScanRegressionDialog; its retry rebuilds the request from the Sku now at the
     * given indexes and calls this method again. Other codes just close the progress dialog;
     * failures toast strMsg.
     */
    private void queryBackPriceOrderSkus(int parenPositon, int childPosition, Sku sku, SkuBatchQueryBackProductRequest request) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBackPriceOrderSkus(request), ScanRegressionGoodsInfo.class,
                new HttpRequestCallBack<ScanRegressionGoodsInfo>() {
                    @Override
                    public void onStart() {
                        if (mContext instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) mContext).showProgressDialog();
                        } else {
                            ((BaseActivity) mContext).showProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(ScanRegressionGoodsInfo scanRegressionGoodsInfo) {
                        if (mContext instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) mContext).hideProgressDialog();
                        } else {
                            ((BaseActivity) mContext).hideProgressDialog();
                        }
                        if (scanRegressionGoodsInfo.code == 0) {
                            ScanRegressionGoods resultInfo = scanRegressionGoodsInfo.result;
                            if (resultInfo != null) {
                                new ScanRegressionDialog(mContext, 1,
                                        parenPositon, childPosition, sku, resultInfo, new ScanRegressionListener() {
                                    @Override
                                    public void retryCallBack(int sectionIndex, int childIndex) {
                                        if (mList != null) {
                                            Sku originSku = mList.get(sectionIndex).skuList.get(childIndex);
                                            if (originSku != null) {
                                                SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
                                                request.skuId = originSku.skuId;
                                                request.skuName = originSku.skuName;
                                                request.skuCount = originSku.skuCount;
                                                request.type = 1;// 1：拣货 2：退货
                                                request.orderBoughtList = originSku.orderBoughtList;
                                                queryBackPriceOrderSkus(sectionIndex, childIndex, originSku, request);
                                            }
                                        }
                                    }
                                }).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        if (mContext instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) mContext).hideProgressDialog();
                        } else {
                            ((BaseActivity) mContext).hideProgressDialog();
                        }
                        ToastUtil.show(strMsg);
                    }
                });
    }

    /**
     * Marks a row with the given state and posts it. Skus with count > 1, moreSpecFlag > 0 or
     * combinationNum > 0 get the hint overlay unless picked rows are hidden, in which case the row
     * vanishes, so the prompt plays here instead. E.g. skuCount 3 with hiding off sets
     * isShowHintView, and the next bind shows it and plays the prompt.
     */
    private void signFinishAction(int section, int position, int state) {
        Sku sku = mList.get(section).skuList.get(position);
        if (sku != null) {
            if (sku.skuCount > 1 || sku.moreSpecFlag > 0 || sku.combinationNum > 0) {
                if (isHidePickedProduct) {
                    sku.isShowHintView = false;
                    if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
                        MediaPlayerUtils.getInstanse().playInterruptible(sku.moreSpecFlag == 1 ? 46 : 43);
                    } else {
                        MediaPlayerUtils.getInstanse().playInterruptible(36);
                    }
                } else {
                    sku.isShowHintView = true;
                }
            } else {
                sku.isShowHintView = false;
            }
            notifyDataSetChanged();
            sku.state = state;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, state, 0));
        }
    }

    /**
     * Returns 1 when the local database holds any StoreFlagOperationT rows for the id, else 0.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> storeFlagT = DBHelper.getInstance(SSApplication.getInstance()).getStoreFlagOperationTBySKUID(skuId);
        if (storeFlagT != null && storeFlagT.size() > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * One SorderDialog is created lazily and reused, with setData swapping in the tapped Sku.
     */
    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mContext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    private final int HEADER_VIEW_TYPE = 0;
    private final int HEADER_EMPTY_VIEW_TYPE = 1;

    /**
     * In hide mode a header turns empty when no row is still open (realcount 0 and state 0); a
     * section with no rows also counts as finished. E.g. three rows where the last has state 0 and
     * realcount 0 keep the header.
     */
    @Override
    public int getSectionHeaderViewType(int section) {
        if (isHidePickedProduct) {
            boolean isAllPickFinish = true;
            int length = mList.get(section).skuList.size();
            for (int i = 0; i < length; i++) {
                if (mList.get(section).skuList.get(i).realcount == 0 && mList.get(section).skuList.get(i).state == 0) {
                    isAllPickFinish = false;
                    break;
                }
            }
            if (isAllPickFinish) {
                return HEADER_EMPTY_VIEW_TYPE;
            }
        }
        return HEADER_VIEW_TYPE;
    }

    /**
     * Reuses the holder from the tag; the count shown is the full skuList size, picked rows
     * included. Category id "9999" gets its own icon and background, and the header right after
     * such a category shows a divider icon.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (getSectionHeaderViewType(section) == HEADER_EMPTY_VIEW_TYPE) {
            return inflater.inflate(R.layout.item_test_null, parent, false);
        }
        PickFatherHolder pickFatherHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            pickFatherHolder = (PickFatherHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            pickFatherHolder = new PickFatherHolder(convertView);
            convertView.setTag(pickFatherHolder);
        }
        if (mList != null) {
            SkuCategory category = mList.get(section);
            if (category != null) {
                pickFatherHolder.categoryName.setText(category.categoryName);
                ArrayList<Sku> skuList = category.skuList;
                pickFatherHolder.categoryCount.setText(String.format(
                        SSApplication.getInstance().getString(R.string.category_count_tip_1),
                        skuList != null ? skuList.size() : 0));
                if ("9999".equals(category.categoryId)) {
                    pickFatherHolder.pickCangIcon.setVisibility(View.VISIBLE);
                    pickFatherHolder.pickCangIcon.setImageResource(R.mipmap.ic_pick_cang);
                    pickFatherHolder.bgLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_blue));
                    pickFatherHolder.pickCangFgxIcon.setVisibility(View.GONE);
                } else {
                    pickFatherHolder.pickCangIcon.setVisibility(View.GONE);
                    pickFatherHolder.pickCangIcon.setImageDrawable(null);
                    pickFatherHolder.bgLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.bg_color));
                    if (section - 1 >= 0) {
                        SkuCategory preCategory = mList.get(section - 1);
                        if (preCategory != null) {
                            if ("9999".equals(preCategory.categoryId)) {
                                pickFatherHolder.pickCangFgxIcon.setVisibility(View.VISIBLE);
                                pickFatherHolder.pickCangFgxIcon.setImageResource(R.mipmap.ic_pick_fgx);
                            } else {
                                pickFatherHolder.pickCangFgxIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * quehuoCb is checked and red only for state 1; every other state unchecks it and uses gray.
     */
    private void setCheckState(PickSonHolder viewHolder, int state) {
        if (state != 1) {
            viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_gray_FF666666));
            viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
            viewHolder.quehuoCb.setChecked(false);
        } else {
            viewHolder.quehuoCb.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_ff5757));
            viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
            viewHolder.quehuoCb.setChecked(true);
        }
    }

    /**
     * Styles the row for its state: state 1 greys and disables gouwulan and dims the icon with a
     * translucent black filter, state 2 shows the complete flag, disables quehuoCb and gives
     * gouwulan the quxiaobiaoji text.
     */
    private void setSkuState(PickSonHolder viewHolder, int state, Sku sku, int canBackPriceState) {
        int skuCount = sku != null ? sku.skuCount : 0;
        switch (state) {
            // Java takes default only when no case matches, so state 0 and any value other than 1
            // and 2 land here with the blue, enabled styling.
            default:
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuolb.setVisibility(View.GONE);
                viewHolder.icon.setColorFilter(null);
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                viewHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
                viewHolder.gouwulan.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.white));
                viewHolder.gouwulan.setEnabled(true);
                viewHolder.quehuoCb.setEnabled(true);
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                break;
            case 1:
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuolb.setVisibility(View.VISIBLE);
                viewHolder.icon.setColorFilter(Color.parseColor("#77000000"));
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                viewHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
                viewHolder.gouwulan.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.white));
                viewHolder.gouwulan.setEnabled(false);
                viewHolder.quehuoCb.setEnabled(true);
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.txt_color_ff5757));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                break;
            case 2:
                viewHolder.state.setVisibility(View.VISIBLE);
                // When back-price scanning is on and the background state is 3,
                // noStandardProductBackPrice is 1 or 2, or canBackPriceSignFinish is 1, the row
                // stays disabled; a partial pick (0 < realcount < skuCount, e.g. 3 of 5) keeps
                // quehuolb and the dimmed icon. Orange marks background state 3, green anything
                // else.
                if (sku != null && (canBackPriceState == 3 || sku.noStandardProductBackPrice == 1 || sku.noStandardProductBackPrice == 2
                        || sku.canBackPriceSignFinish == 1) && CommonUtils.isScanBackPrice()) {
                    if (sku.realcount > 0 && sku.skuCount > sku.realcount) {
                        viewHolder.quehuolb.setVisibility(View.VISIBLE);
                        viewHolder.icon.setColorFilter(Color.parseColor("#77000000"));
                    } else {
                        viewHolder.quehuolb.setVisibility(View.GONE);
                        viewHolder.icon.setColorFilter(null);
                    }
                    if (canBackPriceState == 3) {
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                    } else {
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    }
                    viewHolder.gouwulan.setEnabled(false);
                } else if (CommonUtils.isTaskHandBackPrice()) {
                    viewHolder.quehuolb.setVisibility(View.GONE);
                    viewHolder.icon.setColorFilter(null);
                    if (canBackPriceState == 3) {
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                    } else {
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    }
                    viewHolder.gouwulan.setEnabled(true);
                } else {
                    viewHolder.quehuolb.setVisibility(View.GONE);
                    viewHolder.icon.setColorFilter(null);
                    viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    viewHolder.gouwulan.setEnabled(true);
                }
                viewHolder.gouwulan.setText(SSApplication.getInstance().getString(R.string.quxiaobiaoji));
                viewHolder.gouwulan.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.white));
                viewHolder.quehuoCb.setEnabled(false);
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_gray_FF666666));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
                break;
        }
    }

    /**
     * Merges canBackPrice over the orders: any 1 gives 1, else any 3 gives 3, else 2. Zero values
     * and null entries are skipped, so no list, no orders, only zeros or only other values such as
     * 2 give 2. E.g. {3,1} gives 1 and {3,2} gives 3; the initial 3 is always overwritten.
     */
    private int getBtnClickCanBackPriceState(Sku sku) {//1:可拣不可退 2：可退不可拣 3：可退可拣
        int state = 3;
        Set<Integer> canBackPriceStateSet = new HashSet<>(3);
        if (sku != null && sku.orderBoughtList != null) {
            int length = sku.orderBoughtList.size();
            for (int i = 0; i < length; i++) {
                OrderBoughtAmount order = sku.orderBoughtList.get(i);
                if (order != null && order.canBackPrice != 0) {
                    canBackPriceStateSet.add(order.canBackPrice);
                }
            }
        }
        if (canBackPriceStateSet.contains(1)) {
            state = 1;
        } else if (canBackPriceStateSet.contains(3)) {
            state = 3;
        } else {
            state = 2;
        }
        return state;
    }

    /**
     * Returns 3 as soon as any order has canBackPrice 3, otherwise 0; it never reports 1 or 2, so
     * setSkuState only tells 3 apart from the rest.
     */
    private int getBtnBgCanBackPriceState(Sku sku) {//1:可拣不可退 2：可退不可拣 3：可退可拣
        int state = 0;
        if (sku != null && sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
            int length = sku.orderBoughtList.size();
            for (int i = 0; i < length; i++) {
                OrderBoughtAmount amount = sku.orderBoughtList.get(i);
                if (amount != null && amount.canBackPrice == 3) {
                    state = 3;
                    break;
                }
            }
        }
        return state;
    }

    /**
     * Shared order-list dialog, created on first use by showSorderDialog.
     */
    private SorderDialog dialog;

    /**
     * Caches a product row's views in the row's tag so reused rows skip the lookups;
     * goodsFeaturesAdapter belongs to the row and is replaced or cleared in
     * setProductFeaturesInfo.
     */
    class PickSonHolder {
        ImageView cangFlag;
        ImageView icon;
        ImageView state;
        ImageView showflag;
        Button gouwulan;
        TextView skuNo, quehuolb;
        TextView skuName, skuPrice, skuCount, skuCodeTv, goodsOriginalPriceTV;
        TextView priceLineTV, canBackPriceFlag, storeAreaIdTv, combineFlagTv;
        TextView sorder1, sorder2, pickedNumTv, basicSpecTv, stockNum, xcBasicSpecTV;
        TextView sorder1ChannelTV, sorder2ChannelTV, xcStockQtyTV, combineCountTv;
        View parentRL, combineProductLL;
        LinearLayout sorder1LL, sorder2LL;
        RecyclerView goodsFeaturesListRV;
        GoodsFeaturesAdapter goodsFeaturesAdapter;
        RelativeLayout hintRL;
        TextView hintGoodsCount, hintMsgTv;
        CheckBox quehuoCb;

        public PickSonHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            skuName = (TextView) convertView.findViewById(R.id.goods_name);
            skuPrice = (TextView) convertView.findViewById(R.id.goods_price);
            goodsOriginalPriceTV = (TextView) convertView.findViewById(R.id.goodsOriginalPriceTV);
            priceLineTV = (TextView) convertView.findViewById(R.id.priceLineTV);
            skuNo = (TextView) convertView.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) convertView.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) convertView.findViewById(R.id.goods_count);
            gouwulan = (Button) convertView.findViewById(R.id.btn_fangru);
            state = (ImageView) convertView.findViewById(R.id.goods_complete_flag);
            cangFlag = (ImageView) convertView.findViewById(R.id.fs_flag);
            canBackPriceFlag = (TextView) convertView.findViewById(R.id.canBackPriceFlag);
            sorder1ChannelTV = (TextView) convertView.findViewById(R.id.sorder1ChannelTV);
            sorder1 = (TextView) convertView.findViewById(R.id.sorder1);
            sorder1LL = (LinearLayout) convertView.findViewById(R.id.sorder1LL);
            sorder2ChannelTV = (TextView) convertView.findViewById(R.id.sorder2ChannelTV);
            sorder2 = (TextView) convertView.findViewById(R.id.sorder2);
            sorder2LL = (LinearLayout) convertView.findViewById(R.id.sorder2LL);
            showflag = (ImageView) convertView.findViewById(R.id.show_flag);
            quehuolb = (TextView) convertView.findViewById(R.id.quehuoflag);
            storeAreaIdTv = (TextView) convertView.findViewById(R.id.storeAreaIdTv);
            pickedNumTv = (TextView) convertView.findViewById(R.id.pickedNumTv);
            quehuoCb = (CheckBox) convertView.findViewById(R.id.taskQuehuoCb);
            basicSpecTv = (TextView) convertView.findViewById(R.id.basicSpecTv);
            stockNum = (TextView) convertView.findViewById(R.id.stockNum);
            parentRL = convertView.findViewById(R.id.parentRL);
            hintRL = (RelativeLayout) convertView.findViewById(R.id.hintRL);
            hintGoodsCount = (TextView) convertView.findViewById(R.id.hintGoodsCount);
            hintMsgTv = (TextView) convertView.findViewById(R.id.hintContent);
            combineProductLL = convertView.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) convertView.findViewById(R.id.combineCountTv);
            combineFlagTv = (TextView) convertView.findViewById(R.id.combineFlag);
            xcBasicSpecTV = (TextView) convertView.findViewById(R.id.xcBasicSpecTV);
            xcStockQtyTV = (TextView) convertView.findViewById(R.id.xcStockQtyTV);
            goodsFeaturesListRV = (RecyclerView) convertView.findViewById(R.id.goodsFeaturesListRV);
            // The layout manager and item decoration are set once per inflated row, so rebinding
            // does not stack decorations.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            goodsFeaturesListRV.setLayoutManager(layoutManager);
            goodsFeaturesListRV.addItemDecoration(new ItemDecorationLastNo(mContext, 5, R.color.transparent));
        }
    }


    /**
     * Spec text is basicSpec/unit with - for a missing half, dropped entirely when both are
     * missing, then the weight part is appended when weight is positive; e.g. "500ml" and "bottle"
     * give "500ml/bottle", unit alone gives "-/bottle", and weight 250 with no spec gives only the
     * weight part with its leading spaces.
     */
    private void setProductGuiGeAndWeightInfo(PickSonHolder viewHolder, Sku sku) {
        if (sku != null) {
            String basicSpec = !TextUtils.isEmpty(sku.basicSpec) ? sku.basicSpec + "/" : "-/";
            basicSpec = !TextUtils.isEmpty(sku.unit) ? basicSpec + sku.unit : basicSpec + "-";
            if ("-/-".equals(basicSpec)) {
                basicSpec = "";
            }
            if (sku.skuWeight > 0) {
                basicSpec = basicSpec + "  重量" + sku.skuWeight + "g";
            }
            // The view is shown when there is spec text and hidden otherwise.
            if (!TextUtils.isEmpty(basicSpec)) {
                viewHolder.basicSpecTv.setText(basicSpec);
                viewHolder.basicSpecTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.basicSpecTv.setText("");
                viewHolder.basicSpecTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same spec text as setProductGuiGeAndWeightInfo without the weight, written to xcBasicSpecTV;
     * hidden when that text is empty or the Sku is null.
     */
    private void setXCProductGuiGeInfo(PickSonHolder viewHolder, Sku sku) {
        if (sku != null) {
            String basicSpec = !TextUtils.isEmpty(sku.basicSpec) ? sku.basicSpec + "/" : "-/";
            basicSpec = !TextUtils.isEmpty(sku.unit) ? basicSpec + sku.unit : basicSpec + "-";
            if ("-/-".equals(basicSpec)) {
                basicSpec = "";
            }
            if (!TextUtils.isEmpty(basicSpec)) {
                viewHolder.xcBasicSpecTV.setText(basicSpec);
                viewHolder.xcBasicSpecTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
            }
        } else {
            viewHolder.xcBasicSpecTV.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a combination product's parts. On code 0 with a non-empty list the parts are
     * appended to combineSkuList after the parent entry and the scanner starts with
     * combineGoodsFlag 1 and that list; a null result, a nonzero code, an empty list or a failure
     * falls back to handleScanGoodsPick.
     */
    private void getCombineSkuList(CombineSkuRequest request, int section, int position, Sku selectSku, List<CombineSku> combineSkuList) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCombineSkuList(request), CombineSkuResult.class,
                new HttpRequestCallBack<CombineSkuResult>() {
                    @Override
                    public void onStart() {
                        if (mContext instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) mContext).showProgressDialog();
                        } else if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).showProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(CombineSkuResult result) {
                        if (mContext instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) mContext).hideProgressDialog();
                        } else if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).hideProgressDialog();
                        }
                        if (result != null) {
                            if (result.code == 0) {
                                List<CombineSku> list = result.result;
                                if (list != null && list.size() > 0) {
                                    if (combineSkuList != null) {
                                        combineSkuList.addAll(list);
                                        Intent intent = null;
                                        if (CommonUtils.isPdaDevices()) {
                                            intent = new Intent(mContext, PickPdaScanActivity.class);
                                        } else {
                                            intent = new Intent(mContext, CaptureActivity.class);
                                        }
                                        intent.putExtra("originFlag", 3);
                                        intent.putExtra("section", section);
                                        intent.putExtra("position", position);
                                        intent.putExtra("pickUpc", selectSku.upcCode);
                                        intent.putStringArrayListExtra("upcList", selectSku.upcList);
                                        String orderSkuId = "";
                                        if (selectSku.orderBoughtList != null && selectSku.orderBoughtList.size() > 0) {
                                            OrderBoughtAmount boughtAmount = selectSku.orderBoughtList.get(0);
                                            if (boughtAmount != null) {
                                                orderSkuId = boughtAmount.outSkuId;
                                            }
                                        }
                                        intent.putExtra("outSkuId", orderSkuId);
                                        intent.putExtra("goodsId", selectSku.goodsId);
                                        intent.putExtra("combineGoodsFlag", 1);//0或者null 单品/搭配商品 1 组合商品
                                        // The cast holds because handleCombineGoodsScanPick, the
                                        // only caller of this private method, creates the list as
                                        // an ArrayList.
                                        intent.putExtra("combineGoodsInfoList", (Serializable) combineSkuList);
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    handleScanGoodsPick(section, position, selectSku);
                                }
                            } else {
                                handleScanGoodsPick(section, position, selectSku);
                            }
                        } else {
                            handleScanGoodsPick(section, position, selectSku);
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable, int code, String msg) {
                        if (mContext instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) mContext).hideProgressDialog();
                        } else if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).hideProgressDialog();
                        }
                        handleScanGoodsPick(section, position, selectSku);
                    }
                });
    }

    /**
     * Caches a section header's views in the header's tag so reused headers skip the lookups.
     */
    class PickFatherHolder {
        TextView categoryName, categoryCount;
        ImageView pickCangFgxIcon, pickCangIcon;
        View bgLayout;

        public PickFatherHolder(View convertView) {
            categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            categoryCount = (TextView) convertView.findViewById(R.id.categoryCount);
            pickCangFgxIcon = (ImageView) convertView.findViewById(R.id.pickCangFgxIcon);
            pickCangIcon = (ImageView) convertView.findViewById(R.id.pickCangIcon);
            bgLayout = convertView.findViewById(R.id.bgLayout);
        }

    }
}
