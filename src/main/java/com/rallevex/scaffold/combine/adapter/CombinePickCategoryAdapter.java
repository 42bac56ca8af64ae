/*
 * Backs a sectioned pick list where each section is one PickingCategoryInfo and each row is one
 * SkuInfo from its skuList. Each row shows price, codes, stock, spec and per-order details. Its
 * buttons change the SKU's pick state in place (0 unpicked, 1 out of stock, 2 picked) and post an
 * EventPickOperation on the EventBus. Scanning, combination picking and back-price ("regression")
 * actions either start a scan activity with the row's section and position as extras, or query the
 * server and open a dialog. Rows showing a hint start a per-row CountDownTimer kept in
 * countDownTimerMap, and the owner has to call cancelAllTimers to stop them. When isHide is set,
 * handled rows and fully handled sections are drawn with a placeholder layout instead.
 */
package com.rallevex.scaffold.combine.adapter;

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
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.RefundedProduct;
import cn.rallevex.scaffold.entity.SkuBatchBackOrder;
import cn.rallevex.scaffold.entity.SkuBatchBackOrderVO;
import cn.rallevex.scaffold.entity.SkuBatchQueryBackProductRequest;
import cn.rallevex.scaffold.entity.SkuBatchQueryProductResult;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.SkuBatchBackPriceCalcDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.AmountUtil;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.rallevex.scaffold.combine.activity.CombineLargeImgShowActivity;
import com.rallevex.scaffold.combine.entity.CombinationGoodsResult;
import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfo;
import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfoResult;
import com.rallevex.scaffold.combine.entity.CombineQueryRegressionDetailRequest;
import com.rallevex.scaffold.combine.entity.EventPickOperation;
import com.rallevex.scaffold.combine.entity.PickingCategoryInfo;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import com.rallevex.scaffold.combine.entity.SkuInfo;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;
import com.rallevex.scaffold.combine.lisenter.CombineScanRegressionListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.rallevex.scaffold.combine.utils.CombineCountDownTimer;
import com.rallevex.scaffold.combine.widget.CombineChangeCountDialog;
import com.rallevex.scaffold.combine.widget.CombineComposeSkuListDialog;
import com.rallevex.scaffold.combine.widget.CombineManualRegressionDialog;
import com.rallevex.scaffold.combine.widget.CombineScanRegressionDialog;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.network.WebApiInterface;
import com.jd.appbase.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The list passed to the constructor is held by reference, so the state changes made by the click
 * handlers are written straight into the caller's data. Each handler reads its SkuInfo again by
 * section and position at click time rather than relying on the object captured at bind time.
 */
public class CombinePickCategoryAdapter extends SectionedBaseAdapter {

    /**
     * The only effect of pageType shown here is in getItemView: a value of 1 hides the gouwulan
     * button, and any other value shows it.
     */
    int pageType = 0;//0 是待拣，1是拣货详情
    /**
     * Read by getItemViewType, getSectionHeaderViewType and getSectionHeaderView. setHide does not
     * refresh the list, so a change only appears after the next notifyDataSetChanged.
     */
    boolean isHide;//是否隐藏拣货完成
    private ArrayList<PickingCategoryInfo> mList;
    Context mContext;
    private LayoutInflater inflater;
    /**
     * Row view types returned by getItemViewType; both must stay below the count of 2 returned by
     * getItemViewTypeCount.
     */
    private final int PRODUCT_VIEW_TYPE = 0;
    private final int EMPTY_VIEW_TYPE = 1;
    /**
     * Keys are built as section + "-" + position, for example "1-3", so a timer is tied to a list
     * position and not to a skuId. Entries are added in setProductHintInfo and are never removed.
     */
    private HashMap<String, CountDownTimer> countDownTimerMap;

    /**
     * 待拣
     *
     * @param mContext
     * @param list
     */
    public CombinePickCategoryAdapter(Context mContext, ArrayList<PickingCategoryInfo> list, int pageType) {
        this.mContext = mContext;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
        this.pageType = pageType;
        countDownTimerMap = new HashMap<>();
    }

    /**
     * Cancels every cached timer but leaves the entries in the map. A later render of a row whose
     * hint is visible finds its cached timer and calls start() on it again.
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
        this.isHide = hide;
    }

    public boolean getHide() {
        return isHide;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null only when the list itself is null; an out-of-range section or position
        // throws from List.get.
        return mList == null ? null : mList.get(section).skuList
                .get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The position is reused as the id, so ids are unique only within one section.
        return position;
    }

    @Override
    public int getSectionCount() {
        // A null list yields zero sections, which makes the view empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // The caller must pass a valid section index; only a null list is handled.
        return mList == null ? 0 : mList.get(section).skuList.size();
    }

    /**
     * Header view types are counted separately from the row types (see
     * getSectionHeaderViewTypeCount), so reusing the values 0 and 1 does not collide.
     */
    private final int HEADER_VIEW_TYPE = 0;
    private final int HEADER_EMPTY_VIEW_TYPE = 1;

    @Override
    public int getItemViewType(int section, int position) {
        // A row counts as handled when it has any picked quantity or any non-zero state. Example:
        // skuRealNum 0 with state 0 stays a product row, while state 2, or state 1 with skuRealNum
        // 0, becomes the placeholder when hiding.
        if (isHide && (mList.get(section).skuList.get(position).skuRealNum != 0 || mList.get(section).skuList.get(position).state != 0)) {
            return EMPTY_VIEW_TYPE;
        }
        return PRODUCT_VIEW_TYPE;
    }

    /**
     * @return 2 should be the number of view types
     */
    @Override
    public int getItemViewTypeCount() {
        // One type for a normal product row and one for the hidden placeholder.
        return 2;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        // Without hiding, every section uses the normal header.
        if (isHide) {
            // state starts true and is cleared as soon as one row is found that is neither picked
            // nor marked. Example: rows with states {2, 1} keep it true and give the empty header
            // type; states {2, 0} with skuRealNum 0 on the second row give the normal header.
            boolean state = true;
            int len = mList.get(section).skuList.size();
            for (int j = 0; j < len; j++) {
                if (mList.get(section).skuList.get(j).skuRealNum != 0 ||
                        mList.get(section).skuList.get(j).state != 0) {

                } else {
                    state = false;
                    break;
                }
            }
            if (state) {
                return HEADER_EMPTY_VIEW_TYPE;
            } else {
                return HEADER_VIEW_TYPE;
            }
        } else {
            return HEADER_VIEW_TYPE;
        }
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        // Hidden rows get a bare placeholder layout with no holder or listeners attached.
        if (getItemViewType(section, position) == EMPTY_VIEW_TYPE) {
            return inflater.inflate(R.layout.item_test_null, parent,
                    false);
        }
        // A new row is inflated on every call and convertView is ignored. As a result, the
        // holder's lazily created adapters and layout manager are always null below and get built
        // fresh each time.
        convertView = inflater.inflate(R.layout.layout_combine_category_rightitem, parent, false);
        PickSonHolder holder = new PickSonHolder(convertView);
        convertView.setTag(holder);
        final PickSonHolder viewHolder = holder;
        // Taken once for binding. The click listeners further down look the SKU up again so they
        // act on whatever the list holds when tapped.
        final SkuInfo sku = mList.get(section).skuList.get(position);
        if (sku != null) {
            viewHolder.skuName.setText(sku.skuName);
            int count = 0;
            // The struck-through original price and its separator line are shown only when the
            // current price differs from the original price.
            if (sku.skuPrice != sku.originalPrice) {
                viewHolder.goodsOriginalPriceTV.setVisibility(View.VISIBLE);
                viewHolder.goodsOriginalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.goodsOriginalPriceTV.getPaint().setAntiAlias(true);
                viewHolder.priceLineTV.setVisibility(View.VISIBLE);
                // Any exception while converting either price makes both fields fall back to
                // "￥0.00" instead of breaking the row.
                try {
                    viewHolder.goodsOriginalPriceTV.setText("￥" + AmountUtil.fen2Yuan(Long.valueOf(sku.originalPrice)));
                    viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(Long.valueOf(sku.skuPrice)));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.goodsOriginalPriceTV.setText("￥0.00");
                    viewHolder.skuPrice.setText("￥0.00");
                }
            } else {
                viewHolder.goodsOriginalPriceTV.setVisibility(View.GONE);
                viewHolder.priceLineTV.setVisibility(View.GONE);
                try {
                    viewHolder.skuPrice.setText("￥" + AmountUtil.fen2Yuan(Long.valueOf(sku.skuPrice)));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.skuPrice.setText("￥0.00");
                }
            }
            setProductFeaturesInfo(viewHolder, sku);
            setCombinationProductInfo(viewHolder, sku, section, position);
            // count is threaded through two helpers and counts the info lines that end up hidden.
            // setProductUpcInfo adds one for a missing UPC and one for a missing goods code.
            // setProductStockNumInfo reads the total and may add one more for missing stock.
            count = setProductUpcInfo(viewHolder, sku, count);
            // stockCount ranges from 0 to 3 and decides the storage-location line below. Example:
            // no UPC, no goods code and no stock counts give 3, so an empty cellCode still shows
            // the chuwei view with blank text.
            int stockCount = setProductStockNumInfo(viewHolder, sku, count);
            setProductGuiGeAndWeightInfo(viewHolder, sku);


            // count_tip_3 is filled with the required quantity skuNum.
            String countText = String.format(mContext.getString(com.jd.appbase.R.string.count_tip_3), sku.skuNum);
            viewHolder.skuCount.setText(countText);

            // A required quantity of zero is drawn in black; anything else is drawn in red.
            if (sku.skuNum == 0) {
                viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext, com.jd.appbase.R.color.black));
            } else {
                viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext, com.jd.appbase.R.color.txt_color_red));
            }

            GlideImageLoader.getInstance().displayImage(sku.getIconUrl(),
                    R.mipmap.ic_default_goods_img, viewHolder.icon, 0);
            // A long press on the image posts the skuId of the row at that position, read at press
            // time.
            viewHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                    return true;
                }
            });

            // setSkuState sets the texts of the gouwulan and quehuo buttons. The quehuo click
            // handler compares those texts ("标记完成", "缺货", "取消缺货"), so the button texts effectively
            // carry state and must be set before any click is handled.
            setSkuState(viewHolder, sku.state, sku);


            if (pageType == 1) {
                viewHolder.gouwulan.setVisibility(View.GONE);
            } else {
                viewHolder.gouwulan.setVisibility(View.VISIBLE);
            }

            // An empty cellCode hides the location line when at most one info line is hidden;
            // otherwise the line is shown with blank text.
            if ("".equals(sku.cellCode)) {
                if (stockCount <= 1) {
                    viewHolder.chuwei.setVisibility(View.GONE);
                } else {
                    viewHolder.chuwei.setVisibility(View.VISIBLE);
                    viewHolder.chuwei.setText("");
                }
            } else {
                viewHolder.chuwei.setVisibility(View.VISIBLE);
                viewHolder.chuwei.setText("储位：" + sku.cellCode);
            }

            // In type mode 4, the orders are shown as an expandable bag-info list; in every other
            // mode, they are shown as a wrapping flex grid.
            if (CommonUtils.getTypeMode() == 4) {
                viewHolder.channelBagInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.channelGridViewLayout.setVisibility(View.GONE);
                if (viewHolder.bagInfoAdapter == null) {
                    // The callback receives an int, where 1 means show all. The choice is stored
                    // on the SKU itself so it survives the next render, and is then pushed into
                    // the adapter.
                    viewHolder.bagInfoAdapter = new ChannelBagInfoAdapter(sku.orderList, new CombineMyListener() {
                        @Override
                        public void onHandle(Object o) {
                            sku.isShowBagInfoFlag = ((int) o) == 1;
                            viewHolder.bagInfoAdapter.setShowAllFlag(sku.isShowBagInfoFlag);
                            viewHolder.bagInfoAdapter.notifyDataSetChanged();
                        }
                    });
                }
                viewHolder.bagInfoAdapter.setShowAllFlag(sku.isShowBagInfoFlag);
                viewHolder.channelBagListview.setAdapter(viewHolder.bagInfoAdapter);
            } else {
                viewHolder.channelBagInfoLayout.setVisibility(View.GONE);
                viewHolder.channelGridViewLayout.setVisibility(View.VISIBLE);
                if (viewHolder.flexboxLayoutManager == null) {
                    // Vertical scrolling is turned off so the grid does not scroll inside the list
                    // row. Items wrap into rows, are aligned to the start and are stretched to
                    // equal height within a row.
                    viewHolder.flexboxLayoutManager = new FlexboxLayoutManager(SSApplication.getInstance().getApplicationContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    viewHolder.flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                    viewHolder.flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    viewHolder.flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                    viewHolder.flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                    viewHolder.channelGridView.setLayoutManager(viewHolder.flexboxLayoutManager);
                }
                // The grid adapter is built once per holder and afterwards only has its data
                // swapped. Because each row is newly inflated, the first branch is the one taken
                // here.
                if (viewHolder.madapter == null) {
                    viewHolder.madapter = new ChannelGridViewAdapter(sku.orderList);
                } else {
                    viewHolder.madapter.setDataList(sku.orderList);
                }
                viewHolder.channelGridView.setAdapter(viewHolder.madapter);
            }

            /*带返调标签且开启手动返调时，才显示返调按钮。*/

            if (sku.markList != null && sku.markList.contains(1) && CommonUtils.isTaskHandBackPrice()) {
                viewHolder.regressionBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.regressionBtn.setVisibility(View.GONE);
            }

            // Indices are checked again because the list may have changed since binding. An
            // out-of-stock SKU (state 1) may start a back-price action only when something was
            // picked (skuRealNum > 0); every other state goes straight through.
            viewHolder.regressionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mList != null && section < mList.size()) {
                        PickingCategoryInfo category = mList.get(section);
                        if (category != null && category.skuList != null && position < category.skuList.size()) {
                            SkuInfo sku = category.skuList.get(position);
                            if (sku != null) {
                                if (sku.state != 1) {
                                    handleRegressionAction(section, position);
                                } else {
                                    if (sku.skuRealNum > 0) {
                                        handleRegressionAction(section, position);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // The regression badge depends only on mark 1, unlike the button above, which also
            // needs manual back-price mode.
            if (sku.markList != null && sku.markList.contains(1)) {
                viewHolder.canRegressionFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.canRegressionFlag.setVisibility(View.GONE);
            }
        }

        // Acts on the current pick state. State 0 picks the SKU, either directly or through
        // scanning or a back-price flow. State 2 undoes the pick. State 1 either clears a
        // back-price mark or opens the back-price flow. Every state change is written into the SKU
        // and posted as an EventPickOperation.
        viewHolder.gouwulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkuInfo skuInfo = mList.get(section).skuList.get(position);
                List<CombineSku> combineSkuList = new ArrayList<>();
                if (skuInfo != null) {
                    final List<Integer> marks = skuInfo.markList;
                    // For an unpicked SKU in scan mode 1, a plain SKU (skuType 0) with scan
                    // back-price enabled goes to the back-price flow. Otherwise the SKU is picked
                    // through scanning; outside scan mode it is marked picked at once.
                    if (skuInfo.state == 0) {
                        //商品状态为未拣
                        if (CommonUtils.getScanMode() == 1) {
                            if (skuInfo.skuType == 0 && CommonUtils.isScanBackPrice()) {
                                handleRegressionAction(section, position);
                            } else {
                                // Multi-spec and combination SKUs go through
                                // handleCombineGoodsScanPick, which first fetches their component
                                // SKUs.
                                if (skuInfo.moreSpecFlag != 1 && skuInfo.combinationFlag != 1) {//非组合、多规格商品
                                    if (skuInfo.scanCodeList == null || skuInfo.scanCodeList.size() <= 0) {
                                        // Without scan codes there is nothing to scan, so the full
                                        // quantity is taken as picked. Example: skuNum 3 gives
                                        // state 2, skuRealNum 3, and the event (skuId, section,
                                        // position, 2, 3).
                                        skuInfo.state = 2;
                                        skuInfo.skuRealNum = skuInfo.skuNum;
                                        EventBus.getDefault().post(new EventPickOperation(skuInfo.skuId, section, position, 2, skuInfo.skuNum));
                                    } else {
                                        Intent intent;
                                        // PDA devices use their own scan activity; other devices
                                        // use the camera capture activity. Both receive the same
                                        // extras, with originFlag 33 and the row's section and
                                        // position so the result can be mapped back to this row.
                                        if (CommonUtils.isPdaDevices()) {
                                            intent = new Intent(mContext, PickPdaScanActivity.class);
                                        } else {
                                            intent = new Intent(mContext, CaptureActivity.class);
                                        }
                                        intent.putExtra("originFlag", 33);
                                        intent.putExtra("section", section);
                                        intent.putExtra("position", position);
                                        intent.putExtra("skuId", skuInfo.skuId);
                                        intent.putExtra("skuNum", skuInfo.skuNum);
                                        intent.putStringArrayListExtra("upcList", skuInfo.scanCodeList);
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    handleCombineGoodsScanPick(section, position, skuInfo);
                                }
                            }
                        } else {
                            // Outside scan mode 1, tapping marks the full required quantity as
                            // picked without scanning.
                            skuInfo.state = 2;
                            skuInfo.skuRealNum = skuInfo.skuNum;
                            EventBus.getDefault().post(new EventPickOperation(skuInfo.skuId, section, position, 2, skuInfo.skuNum));
                        }
                    } else if (skuInfo.state == 2) {
                        //商品状态为已拣
                        skuInfo.state = 0;
                        // Undoing a pick resets the SKU to unpicked with nothing picked. The
                        // posted event still carries skuNum as its last argument.
                        skuInfo.skuRealNum = 0;
                        EventBus.getDefault().post(new EventPickOperation(skuInfo.skuId, section, position, 0, skuInfo.skuNum));
                    } else if (skuInfo.state == 1) {
                        //商品状态为缺货
                        if (skuInfo.skuRealNum > 0 && skuInfo.skuType == 0 && CommonUtils.getScanMode() == 1 && CommonUtils.isScanBackPrice()) {
                            // Only out-of-stock SKUs that have some picked quantity, are plain
                            // (skuType 0), and are in scan mode 1 with scan back-price react here;
                            // all other out-of-stock taps do nothing. Marks 4 or 5 make the tap
                            // clear the state back to unpicked with 0 picked; otherwise the
                            // back-price flow opens.
                            if (marks != null && (marks.contains(4) || marks.contains(5))) {
                                skuInfo.state = 0;
                                skuInfo.skuRealNum = 0;
                                EventBus.getDefault().post(new EventPickOperation(skuInfo.skuId, section, position, 0, 0));
                            } else {
                                handleRegressionAction(section, position);
                            }
                        }
                    }
                }
            }
        });

        // Toggles out-of-stock. Whether the tap is allowed depends on the back-price condition and
        // on the current text of the gouwulan button set by setSkuState.
        viewHolder.quehuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SkuInfo tempSku = mList.get(section).skuList.get(position);
                if (tempSku != null) {
                    // && binds tighter than ||, so the condition reads: skuRealNum > 0 and (scan
                    // back-price with skuType 0, or manual back-price with mark 1). Example:
                    // skuRealNum 2, manual mode and markList [1] make it true, while skuRealNum 0
                    // always makes it false.
                    boolean isScanBackPrice = tempSku.skuRealNum > 0 && (CommonUtils.isScanBackPrice() && tempSku.skuType == 0 || CommonUtils.isTaskHandBackPrice() && tempSku.markList != null && tempSku.markList.contains(1));
                    // isScanBackPrice being true rules out a null markList only through its second
                    // branch, so markList is checked for null again before contains(4).
                    boolean isScanMarkDone = (isScanBackPrice && tempSku.markList != null && tempSku.markList.contains(4) && tempSku.state == 1);
                    // When the back-price condition holds, an out-of-stock SKU carrying mark 4 is
                    // also allowed. Otherwise only the gouwulan text decides.
                    boolean canClicked = false;

                    if (isScanBackPrice) {
                        if (isScanMarkDone || viewHolder.gouwulan.getText().toString().contains("标记完成")) {
                            canClicked = true;
                        }
                    } else {
                        if (viewHolder.gouwulan.getText().toString().contains("标记完成")) {
                            canClicked = true;
                        }
                    }

                    // With the button reading "缺货", a non-cancelable dialog asks for the picked
                    // quantity. Confirming stores that number, sets state 1 and posts it; the left
                    // button does nothing.
                    if (canClicked && viewHolder.quehuo.getText().toString().equals("缺货")) {
                        CombineChangeCountDialog changeCountDialog = new CombineChangeCountDialog(sku,
                                mContext,
                                "请调整已拣数量",
                                "取消", "确定",
                                new MultitaskQueDialogInterface() {
                                    @Override
                                    public void leftBtnInterface() {
                                    }

                                    @Override
                                    public void rightBtnInterface(int num) {
                                        tempSku.skuRealNum = num;
                                        tempSku.state = 1;
                                        EventBus.getDefault().post(new EventPickOperation(tempSku.skuId, section, position, 1, num));
                                    }
                                });
                        // The dialog can only be closed through its buttons, so no quantity change
                        // is lost to a stray touch.
                        changeCountDialog.setCancelable(false);
                        changeCountDialog.setCanceledOnTouchOutside(false);
                        changeCountDialog.show();
                    } else if (canClicked && viewHolder.quehuo.getText().toString().equals("取消缺货")) {
                        // Cancelling out-of-stock returns the SKU to unpicked with nothing picked
                        // and posts 0 as the quantity.
                        tempSku.state = 0;
                        tempSku.skuRealNum = 0;
                        EventBus.getDefault().post(new EventPickOperation(tempSku.skuId, section, position, 0, 0));
                    }
                }
            }
        });

        // Returning true consumes long presses on the row, and nothing else is done with them.
        viewHolder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // Opens the large-image screen with the SkuInfo currently at this position passed under
        // the "Sku" extra.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkuInfo entity = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mContext, CombineLargeImgShowActivity.class);
                intent.putExtra("Sku", entity);
                mContext.startActivity(intent);
            }
        });

        // Runs even when sku is null; setProductHintInfo checks for null itself.
        setProductHintInfo(viewHolder, sku, section, position);

        return convertView;
    }

    /**
     * The features panel is shown when at least one order of the SKU has a non-empty feature list.
     * The adapter receives all of the SKU's orders and is rebuilt on every bind.
     */
    private void setProductFeaturesInfo(PickSonHolder holder, SkuInfo sku) {
        boolean showProductFeaturesFlag = false;
        if (sku.orderList != null) {
            for (int i = 0; i < sku.orderList.size(); i++) {
                if (sku.orderList.get(i).productFeaturesList != null && sku.orderList.get(i).productFeaturesList.size() > 0) {
                    showProductFeaturesFlag = true;
                    break;
                }
            }
        }
        if (showProductFeaturesFlag) {
            holder.layout_productfeatures.setVisibility(View.VISIBLE);
            holder.featuresAdapter = new ProductFeaturesAdapter(sku.orderList);
            holder.productFeaturesList.setAdapter(holder.featuresAdapter);
        } else {
            holder.layout_productfeatures.setVisibility(View.GONE);
        }
    }

    /**
     * Plain SKUs make the label INVISIBLE (its space stays) and remove the count text and its
     * listener. Multi-spec SKUs get the market label and combination SKUs get the combine label,
     * plus a tappable count.
     */
    private void setCombinationProductInfo(PickSonHolder holder, SkuInfo sku, int section, int position) {
        if (sku.moreSpecFlag != 1 && sku.combinationFlag != 1) {
            holder.combineFlag.setVisibility(View.INVISIBLE);
            holder.combineCountTv.setOnClickListener(null);
            holder.combineCountTv.setVisibility(View.GONE);
        } else {
            holder.combineFlag.setVisibility(View.VISIBLE);
            holder.combineCountTv.setVisibility(View.VISIBLE);
            holder.combineFlag.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.market_product : R.string.combine_product));
            holder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, sku.combinationNum));
            holder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The compose dialog gets the order ids of the SKU as read at tap time,
                    // together with an empty list to fill.
                    SkuInfo skuInfo = mList.get(section).skuList.get(position);
                    if (skuInfo != null) {
                        List<String> orderIdList = new ArrayList<>();
                        if (skuInfo != null && skuInfo.orderList != null) {
                            for (int i = 0; i < skuInfo.orderList.size(); i++) {
                                orderIdList.add(skuInfo.orderList.get(i).orderId);
                            }
                        }
                        ArrayList<CombineSku> combineSkuList = new ArrayList<>();
                        new CombineComposeSkuListDialog(mContext, orderIdList, skuInfo.skuId, combineSkuList).show();
                    }
                }
            });
        }
    }

    /**
     * The hint shows while isShowHintView is set. Each render of a visible hint also plays a
     * sound, chosen by whether the SKU is multi-spec or has combination units.
     */
    private void setProductHintInfo(PickSonHolder holder, SkuInfo sku, int section, int position) {
        if (sku != null && sku.isShowHintView == true) {
            holder.hintRL.setVisibility(View.VISIBLE);
            String strGoodsCount = String.format(mContext.getString(com.jd.appbase.R.string.count_tip_2), sku.skuNum);
            holder.hintGoodsCount.setText(CommonUtils.getSpannableString(strGoodsCount, 1.2f));
            if (sku.moreSpecFlag == 1 || sku.combinationNum > 0) {
                holder.hintMsgTv.setText(mContext.getString(sku.moreSpecFlag == 1 ? R.string.muti_market_product : R.string.muti_combine_product));
                MediaPlayerUtils.getInstanse().playInterruptible(sku.moreSpecFlag == 1 ? 46 : 43);
            } else {
                holder.hintMsgTv.setText(mContext.getString(R.string.muti_product_count));
                MediaPlayerUtils.getInstanse().playInterruptible(36);
            }
            // One timer per list position. It is created and started on the first visible render;
            // later renders restart the cached one. The timer's callback redraws the whole list,
            // and that redraw in turn restarts the timer while the hint stays visible.
            CountDownTimer cTimer = countDownTimerMap.get(section + "-" + position);
            if (cTimer == null) {
                cTimer = new CombineCountDownTimer(1000, 1000, mList.get(section).skuList.get(position), new MyListener() {
                    @Override
                    public void onHandle(Object object) {
                        notifyDataSetChanged();
                    }
                });
                cTimer.start();
                countDownTimerMap.put(section + "-" + position, cTimer);
            } else {
                cTimer.start();
            }
        } else {
            holder.hintRL.setVisibility(View.GONE);
        }

        // Tapping the hint clears the flag on the SKU and redraws, so the next render takes the
        // GONE branch.
        holder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(section).skuList.get(position).isShowHintView = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The last four characters are drawn in red at 1.2x so the tail of a long code stands out.
     * Example: a 13-character UPC gets the span 9..13; a code of four characters or fewer is
     * highlighted whole. Each missing code adds one to count.
     */
    private int setProductUpcInfo(PickSonHolder holder, SkuInfo sku, int count) {
        final String value = sku.upcCode;
        if (!TextUtils.isEmpty(value)) {
            int length = value.length() <= 4 ? 0 : value.length() - 4;
            holder.skuNo.setText(CommonUtils.getTextColorSize(value, length,
                    value.length(),
                    mContext.getResources().getColor(com.jd.appbase.R.color.txt_color_red),
                    1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.GONE);
            count++;
        }

        if (!TextUtils.isEmpty(sku.goodsOrOutSkuId)) {
            holder.skuCodeTv.setVisibility(View.VISIBLE);
            int length = 0;
            // Same last-four-characters rule as the UPC above.
            if (sku.goodsOrOutSkuId.length() > 4) {
                length = sku.goodsOrOutSkuId.length() - 4;
            }
            holder.skuCodeTv.setText(CommonUtils.getTextColorSize(sku.goodsOrOutSkuId, length, sku.goodsOrOutSkuId.length(),
                    mContext.getResources().getColor(com.jd.appbase.R.color.txt_color_red),
                    1.2f));
        } else {
            holder.skuCodeTv.setVisibility(View.GONE);
            count++;
        }
        return count;
    }

    /**
     * Chooses among four layouts based on which of the two stock counts is null. The picking-area
     * number is highlighted when it is below 3.
     */
    private int setProductStockNumInfo(PickSonHolder holder, SkuInfo sku, int count) {
        holder.stockNum.setVisibility(View.VISIBLE);
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            // With both counts missing, two or more hidden code lines keep the space (INVISIBLE);
            // fewer hidden lines collapse it (GONE). Either way count gains one.
            if (count >= 2) {
                holder.stockNum.setVisibility(View.INVISIBLE);
            } else {
                holder.stockNum.setVisibility(View.GONE);
            }
            count++;
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            //库存: 卖场 6
            holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            //库存: 拣货仓 2
            if (sku.pickingAreaStockCount < 3) {
                String str = "库存: 拣货仓 " + sku.pickingAreaStockCount;
                // Offset 8 is the length of the prefix "库存: 拣货仓 ", so the highlight begins at the
                // number. Example: a count of 2 highlights just the "2".
                holder.stockNum.setText(CommonUtils.getTextColorSize(str, 8,
                        str.length(),
                        mContext.getResources().getColor(com.jd.appbase.R.color.txt_color_red),
                        1.1f));
            } else {
                holder.stockNum.setText("库存: 拣货仓 " + sku.pickingAreaStockCount);
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            if (sku.pickingAreaStockCount < 3) {
                // The highlight covers only the trailing picking-area number, whose length is
                // measured as digits. Example: store 6 and picking area 2 give "库存: 卖场 6 | 拣货仓 2"
                // with the last character highlighted.
                int length_ = String.valueOf(sku.pickingAreaStockCount).length();
                String str = "库存: 卖场 " + sku.storeStockCount + " | 拣货仓 " + sku.pickingAreaStockCount;
                holder.stockNum.setText(CommonUtils.getTextColorSize(str, str.length() - length_,
                        str.length(),
                        mContext.getResources().getColor(com.jd.appbase.R.color.txt_color_red),
                        1.1f));
            } else {
                holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货仓 " + sku.pickingAreaStockCount);
            }
        }
        return count;
    }

    /**
     * Holds the views of one product row, plus the per-row adapters and layout manager that
     * getItemView creates on demand.
     */
    static class PickSonHolder {
        TextView skuName, skuPrice, skuCount, hintGoodsCount, hintMsgTv, combineFlag, combineCountTv, goodsOriginalPriceTV, priceLineTV;
        TextView skuNo;//upc码
        TextView skuCodeTv;//商品码
        TextView chuwei, basicSpecTv;
        TextView pickedNumTv;
        ImageView icon, finishedflag;
        TextView quehuoicon;
        Button gouwulan, quehuo, regressionBtn;
        TextView stockNum;//库存数量
        View parentLayout;
        RelativeLayout hintRL;
        MyListView productFeaturesList;
        LinearLayout layout_productfeatures;
        ProductFeaturesAdapter featuresAdapter;
        MyListView channelBagListview;
        ChannelBagInfoAdapter bagInfoAdapter;
        LinearLayout channelGridViewLayout, channelBagInfoLayout;
        RecyclerView channelGridView;
        FlexboxLayoutManager flexboxLayoutManager;
        TextView canRegressionFlag;
        ChannelGridViewAdapter madapter;

        CheckBox taskQuehuoCb, taskBackPriceCb;

        public PickSonHolder(View view1) {
            icon = view1.findViewById(R.id.goods_icon);
            skuName = view1.findViewById(R.id.goods_name);
            skuPrice = view1.findViewById(R.id.goods_price);
            goodsOriginalPriceTV = view1.findViewById(R.id.goodsOriginalPriceTV);
            priceLineTV = view1.findViewById(R.id.priceLineTV);
            skuNo = view1.findViewById(R.id.upc_no);
            skuCodeTv = view1.findViewById(R.id.skuCodeTv);
            skuCount = view1.findViewById(R.id.goods_count);
            gouwulan = view1.findViewById(R.id.btn_fangru);
            channelGridViewLayout = view1.findViewById(R.id.channelGridViewLayout);
            basicSpecTv = view1.findViewById(R.id.goods_detail);
            pickedNumTv = view1.findViewById(R.id.pickedNumTv);
            taskQuehuoCb = view1.findViewById(R.id.taskQueHuoCb);
            taskBackPriceCb = view1.findViewById(R.id.taskBackPriceCb);

            stockNum = view1.findViewById(R.id.stockNum);
            parentLayout = view1.findViewById(R.id.parentRL);
            hintRL = view1.findViewById(R.id.hintRL);
            hintGoodsCount = view1.findViewById(R.id.hintGoodsCount);
            hintMsgTv = view1.findViewById(R.id.hintContent);
            combineFlag = view1.findViewById(R.id.combineFlag);
            combineCountTv = view1.findViewById(R.id.combineCountTv);
            finishedflag = view1.findViewById(R.id.finishedflag);
            chuwei = view1.findViewById(R.id.chuwei);
            quehuoicon = view1.findViewById(R.id.quehuoicon);
            channelGridView = view1.findViewById(R.id.channelGridView);
            quehuo = view1.findViewById(R.id.btn_quehuo);

            regressionBtn = view1.findViewById(R.id.regressionBtn);
            canRegressionFlag = view1.findViewById(R.id.canRegressionFlag);
            productFeaturesList = view1.findViewById(R.id.productFeaturesList);
            layout_productfeatures = view1.findViewById(R.id.layout_productfeatures);
            channelBagListview = view1.findViewById(R.id.channelBagListview);
            channelBagInfoLayout = view1.findViewById(R.id.channelBagInfoLayout);
        }
    }

    /**
     * Holds the name and count views of a category header. It is stored as the header view's tag
     * so getSectionHeaderView can reuse the view.
     */
    static class PickFatherHolder {
        TextView categoryName, categoryCount;

        public PickFatherHolder(View view1) {
            categoryName = view1.findViewById(R.id.categoryName);
            categoryCount = view1.findViewById(R.id.categoryCount);
        }
    }

    /**
     * The out-of-stock checkbox is checked exactly when state is 1.
     */
    private void setCheckState(PickSonHolder viewHolder, int state) {
        if (state != 1) {
            viewHolder.taskQuehuoCb.setChecked(false);
        } else {
            viewHolder.taskQuehuoCb.setChecked(true);
        }
    }

    /**
     * 按拣货状态设置条目显示
     */
    private void setSkuState(PickSonHolder viewHolder, int state, SkuInfo sku) {
        //0，未拣，1，缺货，2，已拣
        switch (state) {
            // Unpicked: the picked count and flags are hidden, and "缺货" is offered on a blue
            // button. Any grey filter on the image is removed, since the same view may have been
            // drawn out of stock before.
            case 0:
                viewHolder.pickedNumTv.setVisibility(View.GONE);
                viewHolder.finishedflag.setVisibility(View.GONE);
                viewHolder.quehuoicon.setVisibility(View.GONE);
                viewHolder.quehuo.setText("缺货");
                viewHolder.quehuo.setTextColor(mContext.getResources().getColor(com.zt.common.res.R.color.white));
                viewHolder.quehuo.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                viewHolder.icon.setColorFilter(null);
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                viewHolder.gouwulan.setText(mContext.getString(com.jd.appbase.R.string.biaojijianwan));
                viewHolder.regressionBtn.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                break;
            // Out of stock: the image is dimmed, the picked quantity is shown, and quehuo reads
            // "取消缺货", which the click handler matches for undoing.
            case 1:
                viewHolder.finishedflag.setVisibility(View.VISIBLE);
                viewHolder.quehuo.setText("取消缺货");
                viewHolder.quehuo.setTextColor(mContext.getResources().getColor(com.jd.appbase.R.color.color_red_ff5757));//缺货
                viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                viewHolder.pickedNumTv.setText("已拣" + sku.skuRealNum);
                viewHolder.quehuo.setBackgroundResource(R.drawable.bg_blue_boder_corners);
                viewHolder.quehuoicon.setVisibility(View.VISIBLE);
                viewHolder.icon.setColorFilter(Color.parseColor("#77000000"));

                // This is the same back-price condition as in the quehuo click handler. Inside it,
                // markList is null-checked only through the manual branch, so the checks below
                // test it for null again.
                if (sku.skuRealNum > 0 && (CommonUtils.isScanBackPrice() && sku.skuType == 0 || CommonUtils.isTaskHandBackPrice() && sku.markList != null && sku.markList.contains(1))) {
                    // With back-price active, mark 4 turns the main button into an orange
                    // cancel-mark. Without mark 4, manual mode greys it out, and scan mode shows a
                    // green cancel-mark for mark 5 or a blue finish-mark otherwise.
                    if (sku.markList != null && sku.markList.contains(4)) {
                        viewHolder.gouwulan.setText(mContext.getString(com.jd.appbase.R.string.quxiaobiaoji));
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                    } else {
                        viewHolder.gouwulan.setText(mContext.getString(com.jd.appbase.R.string.biaojijianwan));
                        if (CommonUtils.isTaskHandBackPrice()) {
                            viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                        } else {
                            if (sku.markList != null && sku.markList.contains(5)) {
                                viewHolder.gouwulan.setText(mContext.getString(com.jd.appbase.R.string.quxiaobiaoji));
                                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                            } else {
                                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                            }
                        }
                    }
                } else {
                    // Outside back-price, an out-of-stock SKU's main button is greyed out and left
                    // on the finish-mark text.
                    viewHolder.gouwulan.setText(mContext.getString(com.jd.appbase.R.string.biaojijianwan));
                    viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                }

                // The back-price button looks active (blue) only when something was picked.
                if (sku.skuRealNum > 0) {
                    viewHolder.regressionBtn.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                } else {
                    viewHolder.regressionBtn.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                }
                break;
            // Picked: the main button offers cancel-mark. Its colour is orange when back-price
            // applies and mark 4 is set, and green otherwise. The quehuo button is greyed out.
            case 2:
                viewHolder.finishedflag.setVisibility(View.VISIBLE);
                viewHolder.quehuoicon.setVisibility(View.GONE);
                viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                viewHolder.pickedNumTv.setText("已拣" + sku.skuRealNum);
                viewHolder.gouwulan.setText(mContext.getString(com.jd.appbase.R.string.quxiaobiaoji));

                if (sku.skuRealNum > 0 && (CommonUtils.isScanBackPrice() && sku.skuType == 0 || CommonUtils.isTaskHandBackPrice() && sku.markList != null && sku.markList.contains(1))) {
                    if (sku.markList != null && sku.markList.contains(4)) {
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                    } else {
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    }
                } else {
                    viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                }
                viewHolder.quehuo.setTextColor(mContext.getResources().getColor(com.zt.common.res.R.color.white));
                viewHolder.quehuo.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                viewHolder.regressionBtn.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                break;
            // Any unknown state is drawn like unpicked.
            default:
                viewHolder.pickedNumTv.setVisibility(View.GONE);
                viewHolder.finishedflag.setVisibility(View.GONE);
                viewHolder.quehuoicon.setVisibility(View.GONE);
                viewHolder.quehuo.setText("缺货");
                viewHolder.quehuo.setTextColor(mContext.getResources().getColor(com.zt.common.res.R.color.white));
                viewHolder.quehuo.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                viewHolder.icon.setColorFilter(null);
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                viewHolder.gouwulan.setText(mContext.getString(com.jd.appbase.R.string.biaojijianwan));
                viewHolder.regressionBtn.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                break;
        }
    }

    /**
     * Builds "basicSpec/unit", with "-" standing in for each missing part, and drops it when both
     * parts are missing. Weight above zero is appended in whole grams. Example: "500g", "袋" and
     * 520.7 give "500g/袋 | 重量520g".
     */
    private void setProductGuiGeAndWeightInfo(PickSonHolder viewHolder, SkuInfo sku) {
        if (sku != null) {
            String specStr = "";
            String basicSpecStr = "";
            if (!TextUtils.isEmpty(sku.basicSpec)) {
                basicSpecStr += sku.basicSpec;
                basicSpecStr = basicSpecStr + "/";
            } else {
                basicSpecStr += "-";
                basicSpecStr = basicSpecStr + "/";
            }

            if (!TextUtils.isEmpty(sku.unit)) {
                basicSpecStr += sku.unit;
            } else {
                basicSpecStr += "-";
            }

            // Only the all-placeholder result "-/-" is dropped; "-/袋" is still shown.
            if (!"-/-".equals(basicSpecStr)) {
                specStr = basicSpecStr;
                specStr += " | ";
            }

            if (sku.skuWeight > 0) {
                specStr += "重量" + (int) sku.skuWeight + "g";
            }

            if (!TextUtils.isEmpty(specStr)) {
                viewHolder.basicSpecTv.setText(specStr);
                viewHolder.basicSpecTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Asks the server for the SKU's back-price orders and counts the units not yet refunded. Only
     * when some remain does it open the batch back-price dialog in mode 2 with the request's
     * weight.
     */
    private void queryBackPriceOrderSkus(final int parentPosition, final int childPosition, final String skuId,
                                         final SkuBatchQueryBackProductRequest request) {
        WebApiInterface webApi = WebApiFactory.getWebApiImpl();
        RequestEntity enity = PlatformNetRequest.queryBackPriceOrderSkus(request);
        HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack<SkuBatchQueryProductResult>() {
            @Override
            public void onStart() {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(SkuBatchQueryProductResult result) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                }
                if (result.code == 0) {
                    SkuBatchBackOrderVO backOrderVO = result.result;
                    if (backOrderVO != null) {
                        List<SkuBatchBackOrder> orderList = backOrderVO.refundedOrderDtos;
                        if (orderList != null) {
                            int count = orderList.size();
                            int remainCount = 0;
                            for (int i = 0; i < count; i++) {
                                SkuBatchBackOrder order = orderList.get(i);
                                if (order != null) {
                                    List<RefundedProduct> refundedList = order.refundedProductInfos;
                                    if (refundedList != null) {
                                        // Orders with a null refunded list add nothing. Example:
                                        // skuCount 3 with 1 refunded, plus skuCount 2 with 2
                                        // refunded, gives remainCount 2.
                                        remainCount += order.skuCount - refundedList.size();
                                    }
                                }
                            }
                            if (remainCount > 0) {
                                new SkuBatchBackPriceCalcDialog(mContext, 2, parentPosition, childPosition, skuId, request.weight, backOrderVO, null).show();
                            } else {
                                // Everything has been refunded, so a toast is shown instead of the
                                // dialog.
                                ToastUtil.show("商品已全部退货，不可操作退差");
                            }
                        }
                    }
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }
        };
        webApi.netRequest(enity, SkuBatchQueryProductResult.class, httpRequestCallBack);
    }

    /**
     * Starts the combination scan by putting the selected SKU itself first in combineSkuList.
     * getCombineSkuList then appends the component SKUs returned by the server.
     */
    private void handleCombineGoodsScanPick(final int section, final int position, SkuInfo skuInfo) {
        if (skuInfo != null) {
            final List<String> orderIdList = new ArrayList<>();
            if (skuInfo != null && skuInfo.orderList != null) {
                for (int i = 0; i < skuInfo.orderList.size(); i++) {
                    orderIdList.add(skuInfo.orderList.get(i).orderId);
                }
            }
            String skuId = skuInfo.skuId;
            final List<CombineSku> combineSkuList = new ArrayList<>();
            CombineSku sku = new CombineSku();
            sku.skuId = skuInfo.skuId;
            sku.skuName = skuInfo.skuName;
            sku.skuCount = skuInfo.skuNum;
            sku.scanCodeList = skuInfo.scanCodeList;
            combineSkuList.add(sku);
            getCombineSkuList(orderIdList, skuId, section, position, skuInfo, combineSkuList);
        }
    }

    /**
     * Fetches the component SKUs for the orders and launches the scanner in combination mode. A
     * null result, non-zero code, empty list or request failure all fall back to a plain scan
     * through handleScanGoodsPick.
     */
    private void getCombineSkuList(List<String> orderIdList, String skuId, final int section,
                                   final int position, final SkuInfo selectSku,
                                   final List<CombineSku> combineSkuList) {
        WebApiInterface webApi = WebApiFactory.getWebApiImpl();
        RequestEntity enity = CombineNetRequest.queryCombinationGoodsNew(orderIdList, skuId);
        HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack<CombinationGoodsResult>() {
            @Override
            public void onStart() {
                // The progress dialog is shown on whichever base activity type hosts the adapter;
                // other hosts show nothing.
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(CombinationGoodsResult result) {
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
                                // The server list is appended after the selected SKU placed first
                                // by handleCombineGoodsScanPick.
                                combineSkuList.addAll(list);
                                Intent intent;
                                if (CommonUtils.isPdaDevices()) {
                                    intent = new Intent(mContext, PickPdaScanActivity.class);
                                } else {
                                    intent = new Intent(mContext, CaptureActivity.class);
                                }
                                intent.putExtra("originFlag", 33);
                                intent.putExtra("section", section);
                                intent.putExtra("position", position);
                                intent.putExtra("skuId", selectSku.skuId);
                                intent.putExtra("skuNum", selectSku.skuNum);
                                intent.putStringArrayListExtra("upcList", selectSku.scanCodeList);
                                intent.putExtra("combineGoodsFlag", 1);
                                // The list is an ArrayList, which implements Serializable, so the
                                // cast holds.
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
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                handleScanGoodsPick(section, position, selectSku);
            }
        };
        webApi.netRequest(enity, CombinationGoodsResult.class, httpRequestCallBack);
    }

    /**
     * The plain scan launch, with the same extras used for single SKUs in getItemView and no
     * combination flag.
     */
    private void handleScanGoodsPick(final int section, final int position, SkuInfo selectSku) {
        if (selectSku != null) {
            Intent intent;
            if (CommonUtils.isPdaDevices()) {
                intent = new Intent(mContext, PickPdaScanActivity.class);
            } else {
                intent = new Intent(mContext, CaptureActivity.class);
            }
            intent.putExtra("originFlag", 33);
            intent.putExtra("section", section);
            intent.putExtra("position", position);
            intent.putExtra("skuId", selectSku.skuId);
            intent.putExtra("skuNum", selectSku.skuNum);
            intent.putStringArrayListExtra("upcList", selectSku.scanCodeList);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the back-price flow for one SKU. Indices are checked first, then a request is built
     * from the orders that qualify, the detail is queried, and a scan or manual back-price dialog
     * opens with per-order quantities.
     */
    private void handleRegressionAction(final int parentIndex, final int childIndex) {
        if (mList == null || parentIndex >= mList.size()) {
            return;
        }

        PickingCategoryInfo category = mList.get(parentIndex);
        if (category == null || category.skuList == null || childIndex >= category.skuList.size()) {
            return;
        }

        final SkuInfo sku = category.skuList.get(childIndex);
        if (sku != null) {
            CombineQueryRegressionDetailRequest request = new CombineQueryRegressionDetailRequest();
            StoreInfo mStore = CommonUtils.getSelectedStoreInfo();
            if (mStore != null) {
                request.stationId = mStore.stationId;
            }
            request.skuId = sku.skuId;

            List<String> orderIdList = new ArrayList<>();

            final Map<String, Integer> orderSkuCountMap = new HashMap<>();

            if (sku.orderList != null && sku.orderList.size() > 0) {
                int count = sku.orderList.size();
                for (int i = 0; i < count; i++) {
                    PickingOrderInfo order = sku.orderList.get(i);
                    if (order != null) {

                        // An order qualifies under scan back-price for a plain SKU (skuType 0), or
                        // under manual back-price when that order carries mark 1. && binds tighter
                        // than ||.
                        if (CommonUtils.isScanBackPrice() && sku.skuType == 0 || CommonUtils.isTaskHandBackPrice() && order.markList != null && order.markList.contains(1)) {
                            String orderId = order.orderId;
                            if (!TextUtils.isEmpty(orderId)) {
                                // An out-of-stock SKU uses each order's picked quantity; any other
                                // state uses the required quantity. Orders with zero are left out.
                                int skuNum = sku.state == 1 ? order.skuRealNum : order.skuNum;
                                if (skuNum > 0) {
                                    orderIdList.add(orderId);
                                    orderSkuCountMap.put(orderId, Integer.valueOf(skuNum));
                                }
                            }
                        }
                    }
                }
            }

            request.orderIds = orderIdList;

            WebApiInterface webApi = WebApiFactory.getWebApiImpl();
            RequestEntity enity = CombineNetRequest.queryCombineRegressionDetailInfo(request);
            HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack<CombineGoodsRegressionInfoResult>() {
                @Override
                public void onStart() {
                    // The cast in the else branch assumes the host is a BaseActivity whenever it
                    // is not a BaseFragmentActivity.
                    if (mContext instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) mContext).showProgressDialog();
                    } else {
                        ((BaseActivity) mContext).showProgressDialog();
                    }
                }

                @Override
                public void onSuccess(CombineGoodsRegressionInfoResult result) {
                    if (mContext instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) mContext).hideProgressDialog();
                    } else {
                        ((BaseActivity) mContext).hideProgressDialog();
                    }
                    if (result != null) {
                        if (result.code == 0) {
                            // The total passed to the dialog follows the same rule as per order:
                            // picked quantity when out of stock, required quantity otherwise.
                            int skuRealCount = sku.state == 1 ? sku.skuRealNum : sku.skuNum;
                            List<CombineGoodsRegressionInfo> list = result.result;
                            if (list != null) {
                                int count = list.size();
                                for (int i = 0; i < count; i++) {
                                    CombineGoodsRegressionInfo regressionInfo = list.get(i);
                                    if (regressionInfo != null) {
                                        // Overwrites each result's skuRealNum with the local
                                        // quantity for that order. Orders not in the map keep the
                                        // server's skuCount. Example: a map entry 2 for order A
                                        // sets 2 even if the server reports 5.
                                        Integer skuCount = orderSkuCountMap.get(regressionInfo.orderId);
                                        regressionInfo.skuRealNum = (skuCount == null ? regressionInfo.skuCount : skuCount.intValue());
                                    }
                                }
                            }

                            // Scan back-price takes precedence over manual mode. If neither mode
                            // is on, no dialog opens.
                            if (CommonUtils.isScanBackPrice()) {
                                new CombineScanRegressionDialog(mContext, sku.state, skuRealCount, parentIndex, childIndex, sku.skuName, list, new CombineScanRegressionListener() {
                                    @Override
                                    public void retryCallBack(int parentIndex, int childIndex) {
                                    }
                                }).show();
                            } else if (CommonUtils.isTaskHandBackPrice()) {
                                new CombineManualRegressionDialog(mContext, sku.state, skuRealCount, parentIndex, childIndex, sku.skuName, list).show();
                            }

                        } else {
                            // A null result ends silently after the progress dialog is hidden.
                            ToastUtil.show(result.msg);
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
            };
            webApi.netRequest(enity, CombineGoodsRegressionInfoResult.class, httpRequestCallBack);
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Mirrors getSectionHeaderViewType: state ends true only if every row is handled, and then
        // the header becomes a placeholder.
        if (isHide) {
            boolean state = false;
            for (int i = 0, len = mList.get(section).skuList.size(); i < len; i++) {
                if (mList.get(section).skuList.get(i).skuRealNum != 0 ||
                        mList.get(section).skuList.get(i).state != 0) {
                    state = true;
                } else {
                    state = false;
                    break;
                }
            }
            if (state) {
                return inflater.inflate(R.layout.item_test_null, parent,
                        false);
            }
        }

        PickFatherHolder holder;
        // The placeholder is inflated without a tag, so a recycled placeholder fails the tag check
        // and is replaced by a freshly inflated header.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_combine_category_header, parent, false);
            holder = new PickFatherHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }
        PickingCategoryInfo skuCategory = mList.get(section);
        if (skuCategory != null) {
            holder.categoryName.setText(skuCategory.categoryName);
            // The count covers all rows in the section, including rows drawn as hidden
            // placeholders.
            holder.categoryCount.setText(String.format(mContext.getString(com.jd.appbase.R.string.category_count_tip_1), skuCategory.skuList.size()));

        }
        return convertView;
    }

}
