/*
 * Binds a sectioned list of SKU categories for the multitask picking screen, with one header per
 * category and one row per SKU, and turns taps on a row into picking actions. getItemView inflates
 * a fresh row, fills it through a chain of set* helpers, and attaches listeners that read the SKU
 * back from mList by section and position when clicked. Actions change Sku fields such as state
 * and realcount in place and post SkuOperationEventMode5 or BackPriceConfirmEvent through
 * EventBus. Some actions open a scan activity, and some call the network for combination lists or
 * price-difference data before showing a dialog. Rows that show a hint start countdown timers kept
 * in countDownTimerMap, and cancelAllTimers stops them.
 */
package cn.rallevex.scaffold.pickmode5.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.adapter.GoodsFeaturesAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.CombineSkuCountRequest;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.CombineSkuResult;
import cn.rallevex.scaffold.entity.GoodsFeaturesInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.RefundedProduct;
import cn.rallevex.scaffold.entity.ScanRegressionGoodsInfo;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuBatchBackOrder;
import cn.rallevex.scaffold.entity.SkuBatchBackOrderVO;
import cn.rallevex.scaffold.entity.SkuBatchQueryBackProductRequest;
import cn.rallevex.scaffold.entity.SkuBatchQueryProductResult;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.ScanRegressionListener;
import cn.rallevex.scaffold.pickmode5.entity.SkuOperationEventMode5;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorder.utils.CustomCountDownTimer;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;
import cn.rallevex.scaffold.widget.MultitaskInputDialog;
import cn.rallevex.scaffold.widget.ScanRegressionDialog;
import cn.rallevex.scaffold.widget.SkuBatchBackPriceCalcDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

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
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Sections map one to one onto mList entries and items onto each entry's skuList, so a section and
 * position pair identifies one Sku object that the adapter reads and changes directly.
 */
public class MultitaskPickCategoryAdapter extends SectionedBaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's own list is stored, not a copy, so changes made here to Sku fields are visible
     * to the host and the host's changes show up on the next refresh. A null list gives zero
     * sections.
     */
    private ArrayList<SkuCategory> mList;
    Context mContext;

    /**
     * When true, rows whose Sku has a non-zero realcount or a non-zero state are drawn as an empty
     * placeholder, and a category header is hidden once every SKU under it meets that test.
     */
    boolean isHide;

    /**
     * Only handed on to MultitaskInputDialog when a stock-out count is entered.
     */
    private ArrayList<PickOrder.orderNosInfo> orderNosInfoList;

    /**
     * Copied into the orderIds of each combination request, so it must be non-null before a
     * combination row is tapped or scanned.
     */
    ArrayList<String> orderIdList;

    /**
     * A value of 1 hides both the stock-out checkbox and the basket button, leaving the row
     * display-only.
     */
    int pageType = 0;

    public MultitaskPickCategoryAdapter(Context context, ArrayList<SkuCategory> data, ArrayList<PickOrder.orderNosInfo> orderNosInfoList, ArrayList<String> orderIdList, int pageType) {
        mContext = context;
        mList = data;
        inflater = LayoutInflater.from(context);
        this.orderNosInfoList = orderNosInfoList;
        this.pageType = pageType;
        this.orderIdList = orderIdList;
        // The map is created here because setProductHintInfo reads and writes it without a null
        // check.
        countDownTimerMap = new HashMap<>();
    }


    /**
     * Cancels each stored timer but leaves its entry in the map, so a later bind of the same hint
     * row finds the timer and calls start() on it again instead of creating a new one.
     */
    public void cancelAllTimers() {
        if (countDownTimerMap == null) {
            return;
        }
        for (Map.Entry<String, CountDownTimer> entry : countDownTimerMap.entrySet()) {
            CountDownTimer value = entry.getValue();
            if (value != null) {
                value.cancel();
            }
        }
    }

    /**
     * Only the flag changes; rows and headers switch to or from the placeholder layout the next
     * time the list rebinds them.
     */
    public void setHide(boolean b) {
        isHide = b;
    }

    public boolean getHide() {
        return isHide;
    }

    /**
     * Returns null only when mList is null; an out-of-range section or position throws from
     * ArrayList.get instead.
     */
    @Override
    public Object getItem(int section, int position) {
        if (mList == null) {
            return null;
        } else {
            return mList.get(section).skuList.get(position);
        }
    }

    /**
     * The id is the position inside its section, so the same id appears in every section.
     */
    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Counts every SKU in the section, hidden ones included, because hidden rows still take a slot
     * and are drawn with the placeholder layout.
     */
    @Override
    public int getCountForSection(int section) {
        if (mList == null) {
            return 0;
        } else {
            return mList.get(section).skuList.size();
        }
    }


    /**
     * Header view cache stored in the header view's tag and reused when getSectionHeaderView gets
     * a tagged convertView.
     */
    static class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View view) {
            categoryName = (TextView) view.findViewById(R.id.categoryName);
            categoryCount = (TextView) view.findViewById(R.id.categoryCount);
        }
    }

    @Override
    public int getItemViewType(int section, int position) {
        return super.getItemViewType(section, position);
    }

    @Override
    public int getItemViewTypeCount() {
        return super.getItemViewTypeCount();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        // convertView is never reused here: each call inflates either the placeholder or a new
        // row, so a new PickSonHolder is built every time and per-holder state such as
        // goodsFeaturesAdapter starts out null. For example, realcount 0 with state 2 is hidden
        // when isHide is set, while realcount 0 with state 0 stays visible.
        if (isHide && (mList.get(section).skuList.get(position).realcount != 0 || mList.get(section).skuList.get(position).state != 0)) {
            return inflater.inflate(R.layout.item_test_null, parent, false);
        } else {
            convertView = inflater.inflate(R.layout.item_multitask_detail_all_new, parent, false);
        }
        final PickSonHolder holder = new PickSonHolder(convertView);

        convertView.setTag(holder);
        // The listeners below look the Sku up again in mList when clicked instead of using this
        // local, so they act on whatever object sits at that slot at click time.
        final Sku item = mList.get(section).skuList.get(position);
        holder.skuName.setText(item.skuName);

        // 设置特色商品视图
        setProductFeaturesInfo(holder, item);
        // 设置组合商品视图
        setCombinationProductInfo(holder, item, section, position);
        // 设置商品UPC
        setUpcInfo(holder, item);

        // skuPrice is parsed as a number of cents, so "1299" becomes 12.99 and shows as "¥ 12.99";
        // a non-numeric string throws NumberFormatException here. String.format uses the default
        // locale, which decides the decimal separator.
        double price = Double.valueOf(item.skuPrice) / 100d;
        String priceDetails = "¥ " + String.format("%.2f", price);
        holder.skuPrice.setText(priceDetails);
        // 设置商品售卖区
        setStorageInfo(holder, item);
        // 设置商品库存
        setStockNumInfo(holder, item);
        // 设置商品规格和重量
        setProductGuiGeAndWeightInfo(holder, item);
        // 设置商品数量
        String countDetails = String.format(mContext.getString(R.string.count_tip_2), item.skuCount);
        // The count text is built from the count_tip_2 resource and scaled by 1.5 through
        // CommonUtils.getSpannableString.
        holder.skuCount.setText(CommonUtils.getSpannableString(countDetails, 1.5F));
        // A zero requested count is shown in black and any other count in red.
        if (item.skuCount == 0) {
            holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            holder.skuCount.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_red));
        }

        // The default goods image stands in until the URL loads or when it fails.
        GlideImageLoader.getInstance().displayImage(item.getIconUrl(),
                R.mipmap.ic_default_goods_img, holder.icon, 0);
        // Putting the Sku into the intent as an extra compiles only because Sku is Serializable or
        // Parcelable; the activity reads it under the key "Sku".
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sku selectedSku = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", selectedSku);
                mContext.startActivity(intent);
            }
        });


        // Returning true consumes the long press, so no normal click is also delivered to the
        // icon.
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        // Summarises the order lines' canBackPrice values as 1, 3 or 2; see
        // getBtnClickCanBackPriceState for the priority.
        int deskState = getBtnClickCanBackPriceState(item);
        // 按钮颜色的标识
        int bgBackPriceState = getBtnBgCanBackPriceState(item);

        // The mode is read on every bind, so a mode change takes effect on the next refresh; mode
        // 5 turns on the back-price behaviour in several helpers below.
        int taskMode = CommonUtils.getTypeMode();

        // The flag appears only in mode 5, only for a SKU with noStandardProductBackPrice 1, and
        // only when deskState is 1 or 3.
        if (taskMode == 5) {
            if (item != null && item.noStandardProductBackPrice == 1 && (deskState == 1 || deskState == 3)) {
                holder.canBackPriceFlag.setVisibility(View.VISIBLE);
            } else {
                holder.canBackPriceFlag.setVisibility(View.GONE);
            }
        } else {
            holder.canBackPriceFlag.setVisibility(View.GONE);
        }

        // 设置商品拣货状态
        setProductPickStateInfo(holder, item, deskState, bgBackPriceState, taskMode);

        // 如果是看单视图
        holder.taskQuehuoCb.setVisibility(View.VISIBLE);
        // The checkbox is made visible first and hidden again for pageType 1, because a new row's
        // default visibility comes from the layout.
        if (pageType == 1) {
            holder.taskQuehuoCb.setVisibility(View.GONE);
        }
        // 缺货按钮的点击事件
        holder.taskQuehuoCb.setOnClickListener(view -> productQueHuoAction(holder, section, position));

        // 设置商品可退款的信息
        setProductBackPriceInfo(holder, item, deskState, taskMode, section, position);

        // 设置商品的提示弹层的信息
        setProductHintInfo(holder, item, section, position);

        // 设置放入购物篮的点击事件
        holder.gouwulan.setOnClickListener(view -> productPickAction(holder, taskMode, section, position));

        // The row long press posts the same event as the icon long press, so either spot opens the
        // same follow-up for this skuId.
        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        return convertView;
    }


    /**
     * 设置特色商品视图
     *
     * @param holder
     * @param item
     */
    private void setProductFeaturesInfo(PickSonHolder holder, Sku item) {
        // isMark 1 shows the mark icon; any other value hides it.
        if (item.isMark == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }
        // The feature list is derived by CommonUtils from the Sku's order lines; a null or empty
        // result hides the feature list view.
        List<GoodsFeaturesInfo> goodsFeaturesList = CommonUtils.getProductFeaturesList(item.orderBoughtList);
        if (goodsFeaturesList != null && goodsFeaturesList.size() > 0) {
            holder.goodsFeaturesListRV.setVisibility(View.VISIBLE);
            // Because each bind builds a new holder, this branch normally creates a new
            // GoodsFeaturesAdapter; the update branch runs only for a holder that already has one.
            if (holder.goodsFeaturesAdapter == null) {
                holder.goodsFeaturesAdapter = new GoodsFeaturesAdapter(goodsFeaturesList);
            } else {
                holder.goodsFeaturesAdapter.setGoodsFeaturesList(goodsFeaturesList);
            }
            holder.goodsFeaturesListRV.setAdapter(holder.goodsFeaturesAdapter);
        } else {
            // The adapter reference and the RecyclerView's adapter are both cleared so that no old
            // feature list stays attached.
            holder.goodsFeaturesListRV.setVisibility(View.GONE);
            holder.goodsFeaturesAdapter = null;
            holder.goodsFeaturesListRV.setAdapter(null);
        }
    }

    /**
     * 设置组合商品视图
     */
    private void setCombinationProductInfo(PickSonHolder holder, Sku sku, int section, int position) {
        // Only SKUs with a positive combinationNum show the combination block and get a click
        // listener that opens CombineSkuListDialog.
        if (sku.combinationNum > 0) {
            holder.combineProductLL.setVisibility(View.VISIBLE);
            holder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, sku.combinationNum));
            holder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Sku selectedSku = mList.get(section).skuList.get(position);
                    if (selectedSku != null) {
                        // The request uses yztSkuId turned into a String, not skuId, together with
                        // the requested skuCount and a new list holding the adapter's order ids,
                        // so the dialog gets its own list object.
                        CombineSkuCountRequest request = new CombineSkuCountRequest();
                        request.skuId = String.valueOf(selectedSku.yztSkuId);
                        request.skuCount = selectedSku.skuCount;
                        List<String> orderIdList = new ArrayList<>();
                        orderIdList.addAll(MultitaskPickCategoryAdapter.this.orderIdList);
                        request.orderIds = orderIdList;
                        new CombineSkuListDialog(mContext, request).show();
                    }
                }
            });
        } else {
            // The listener is cleared so a row showing no combination block does not react to a
            // tap.
            holder.combineProductLL.setVisibility(View.GONE);
            holder.combineCountTv.setOnClickListener(null);
        }
    }

    /**
     * 设置UPC相关信息
     */
    private void setUpcInfo(PickSonHolder holder, Sku item) {
        String upcCode = item.upcCode;
        // The last four characters of the UPC are drawn in red at 1.2x size: "6901234567892" has
        // length 13, so characters 9 to 13 ("7892") are highlighted. A code of four characters or
        // fewer is highlighted whole.
        if (!TextUtils.isEmpty(upcCode)) {
            int upcEnd = upcCode.length();
            int startIndex = upcEnd <= 4 ? 0 : (upcEnd - 4);
            holder.skuNo.setText(CommonUtils.getTextColorSize(upcCode, startIndex, upcEnd, mContext.getResources().getColor(R.color.txt_color_red), 1.2F));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.GONE);
        }

        // Same last-four highlight for goodsOrOutSkuId; end > 4 here gives the same start index as
        // the test used for the UPC.
        if (!TextUtils.isEmpty(item.goodsOrOutSkuId)) {
            holder.skuCodeTv.setVisibility(View.VISIBLE);
            int end = item.goodsOrOutSkuId.length();
            int startIndex = end > 4 ? end - 4 : 0;
            holder.skuCodeTv.setText(CommonUtils.getTextColorSize(item.goodsOrOutSkuId, startIndex, end, mContext.getResources().getColor(R.color.txt_color_red), 1.2F));
        } else {
            holder.skuCodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置商品售卖区
     */
    private void setStorageInfo(PickSonHolder holder, Sku item) {
        // 针对storeAreaId(售卖区编码)和storageName(售卖区名字)处理
        if (TextUtils.isEmpty(item.storeAreaId) && !TextUtils.isEmpty(item.storageName)) {
            // Four cases: only the name shows the name, only the id shows the id, neither hides
            // the view and clears it, and both show "name : id".
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(item.storageName);
        } else if (!TextUtils.isEmpty(item.storeAreaId) && TextUtils.isEmpty(item.storageName)) {
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(item.storeAreaId);
        } else if (TextUtils.isEmpty(item.storeAreaId) && TextUtils.isEmpty(item.storageName)) {
            holder.storeAreaIdTv.setVisibility(View.GONE);
            holder.storeAreaIdTv.setText("");
        } else {
            holder.storeAreaIdTv.setVisibility(View.VISIBLE);
            holder.storeAreaIdTv.setText(item.storageName + " : " + item.storeAreaId);
        }
    }

    /**
     * 设置拣货区和卖场库存
     */
    private void setStockNumInfo(PickSonHolder holder, Sku item) {
        // The view starts visible and is hidden only when both stock counts are null.
        holder.stockNum.setVisibility(View.VISIBLE);
        if (item.pickingAreaStockCount == null && item.storeStockCount == null) {
            holder.stockNum.setVisibility(View.GONE);
        } else if (item.pickingAreaStockCount == null && item.storeStockCount != null) {
            holder.stockNum.setText("库存: 卖场 " + item.storeStockCount);
        } else if (item.pickingAreaStockCount != null && item.storeStockCount == null) {
            // A picking-area count below 3 is drawn in red at 1.1x from index 8, which is where
            // the number begins after the eight-character prefix "库存: 拣货区 ". For a count of 2 the
            // text has length 9 and the span covers index 8 to 9.
            if (item.pickingAreaStockCount < 3) {
                String stockCount = "库存: 拣货区 " + item.pickingAreaStockCount;
                holder.stockNum.setText(CommonUtils.getTextColorSize(stockCount, 8, stockCount.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1F));
            } else {
                holder.stockNum.setText("库存: 拣货区 " + item.pickingAreaStockCount);
            }
        } else {
            // Both counts are non-null in this branch. lastIndex is the number of characters in
            // the picking-area count, so the span covers just that trailing number: store 15 and
            // picking 2 highlight the final "2", and -1 highlights "-1".
            if (item.pickingAreaStockCount != null && item.storeStockCount != null) {
                if (item.pickingAreaStockCount < 3) {
                    int lastIndex = String.valueOf(item.pickingAreaStockCount).length();
                    String numStr = "库存: 卖场 " + item.storeStockCount + " | 拣货区 " + item.pickingAreaStockCount;
                    holder.stockNum.setText(CommonUtils.getTextColorSize(numStr, numStr.length() - lastIndex, numStr.length(), mContext.getResources().getColor(R.color.txt_color_red), 1.1F));
                } else {
                    holder.stockNum.setText("库存: 卖场 " + item.storeStockCount + " | 拣货区 " + item.pickingAreaStockCount);
                }
            }
        }
    }

    /**
     * Keys are "section-position", so the row at section 0, position 3 uses "0-3". Entries are
     * added but never removed here, and a key stays tied to a slot even if the list content moves.
     */
    private HashMap<String, CountDownTimer> countDownTimerMap;

    /**
     * 设置商品提示的文案
     *
     * @param holder
     * @param item
     */
    private void setProductHintInfo(PickSonHolder holder, Sku item, int section, int position) {
        // isShowHintView is set by signFinishAction when skuCount is above 1 or the SKU is a
        // combination. The hint shows realcount, which setProductPickStateInfo has already set to
        // skuCount earlier in the same bind when a state 2 SKU had realcount 0.
        if (item.isShowHintView) {
            holder.hintRL.setVisibility(View.VISIBLE);
            String countTip = String.format(mContext.getString(R.string.count_tip_2), item.realcount);
            holder.hintGoodsCount.setText(CommonUtils.getSpannableString(countTip, 1.2F));
            // Combination SKUs get their own hint text and sound; the numbers passed to
            // MediaPlayerUtils select which sound plays.
            if (item.combinationNum > 0) {
                holder.hintMsgTv.setText(mContext.getString(R.string.muti_combine_product));
                MediaPlayerUtils.getInstanse().playInterruptible(43);
            } else {
                holder.hintMsgTv.setText(mContext.getString(R.string.muti_product_count));
                MediaPlayerUtils.getInstanse().playInterruptible(36);
            }
            // On the first bind of a visible hint a timer of 1000 ms with a 1000 ms tick is
            // created with the Sku and stored; later binds call start() on the stored timer, which
            // starts the countdown over. Its listener only refreshes the list; anything else done
            // to the Sku happens inside CustomCountDownTimer.
            CountDownTimer timer = countDownTimerMap.get(section + "-" + position);
            if (timer == null) {
                CountDownTimer mTimer = new CustomCountDownTimer(1000L, 1000L, mList.get(section).skuList.get(position), new MyListener() {
                    @Override
                    public void onHandle(Object obj) {
                        notifyDataSetChanged();
                    }
                });
                mTimer.start();
                countDownTimerMap.put(section + "-" + position, mTimer);
            } else {
                timer.start();
            }
        } else {
            holder.hintRL.setVisibility(View.GONE);
        }
        // The listener is attached even when the hint is hidden; a tap clears the flag on the
        // model and refreshes so the hint goes away.
        holder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.get(section).skuList.get(position).isShowHintView = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置商品拣货状态
     */
    private void setProductPickStateInfo(PickSonHolder holder, Sku sku, int deskState, int bgBackPriceState, int photeType) {
        // setCheckState and setSkuState run first, and the lines below overwrite some of their
        // settings. For state 1 the button text becomes "标记完成(N件)" and the checkbox turns red,
        // replacing the blue style that setSkuState set.
        int state = sku.state;
        setCheckState(holder, state);
        setSkuState(holder, state, sku, deskState, bgBackPriceState, photeType);
        // Button visibility follows pageType alone, whatever the pick state.
        if (pageType == 1) {
            holder.gouwulan.setVisibility(View.GONE);
        } else {
            holder.gouwulan.setVisibility(View.VISIBLE);
        }

        // State 1 (stock-out): the picked count is shown and the checkbox is checked and styled
        // red.
        if (state == 1) {
            holder.gouwulan.setText("标记完成(" + sku.skuCount + "件)");
            holder.pickedNumTv.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);
            holder.taskQuehuoCb.setChecked(true);
            holder.taskQuehuoCb.setTextColor(mContext.getResources().getColor(R.color.txt_color_ff5757));
            holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
            holder.pickedNumTv.setText("已拣" + sku.realcount);
        } else if (sku.realcount != 0) {
            // A partial pick that is not marked complete, such as skuCount 5, realcount 3 and
            // state 0, shows "已拣3" and keeps the mark-complete label. Equal counts or state 2 show
            // the picked count and grey out the checkbox instead.
            if (sku.realcount != sku.skuCount && state != 2) {
                holder.gouwulan.setText("标记完成(" + sku.skuCount + "件)");
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.pickedNumTv.setText("已拣" + sku.realcount);
            } else {
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.pickedNumTv.setText("已拣" + sku.realcount);
                holder.taskQuehuoCb.setChecked(false);
                holder.taskQuehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_gray_FF666666));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
            }
        } else {
            // State 2 with realcount 0 writes realcount = skuCount into the model during binding,
            // so skuCount 4 displays "已拣4", and later reads of realcount, including the hint text
            // and the hide test, see a full pick.
            if (state == 2) {
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                sku.realcount = sku.skuCount;
                holder.pickedNumTv.setText("已拣" + sku.realcount);
                holder.gouwulan.setEnabled(true);
            } else {
                holder.pickedNumTv.setVisibility(View.GONE);
                holder.pickedNumTv.setText("");
                holder.gouwulan.setEnabled(true);
            }
        }
    }

    private void setProductBackPriceInfo(PickSonHolder holder, Sku sku, int deskState, int photeType, int section, int position) {
        // The back-price checkbox appears only in mode 5 with hand back price enabled, a deskState
        // of 1 or 3 and a positive weight; deskState 3 is styled red and 1 blue.
        if (photeType == 5 && CommonUtils.isTaskHandBackPrice() && (deskState == 1 || deskState == 3) && sku.skuWeight > 0) {
            holder.taskBackPriceCb.setVisibility(View.VISIBLE);
            if (deskState == 3) {
                holder.taskBackPriceCb.setTextColor(mContext.getResources().getColor(R.color.txt_color_ff5757));
                holder.taskBackPriceCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
            } else {
                holder.taskBackPriceCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
                holder.taskBackPriceCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
            }
        } else {
            holder.taskBackPriceCb.setVisibility(View.GONE);
        }
        // The listener is attached whether or not the checkbox is visible.
        holder.taskBackPriceCb.setOnClickListener(view -> productBackPriceAction(section, position));
    }

    /**
     * 退差按钮事件
     *
     * @param section
     * @param position
     */
    private void productBackPriceAction(int section, int position) {
        // Builds a type 2 request for the price-difference query. For each order line skuRealNum
        // is set this way: a stock-out SKU with a partial pick uses the realCount of the bag with
        // the same orderId, a stock-out SKU without a partial pick uses 0, and any other state
        // uses the line's full skuCount. The values are written into the Sku's own
        // OrderBoughtAmount objects and stay there.
        Sku selectedSku = mList.get(section).skuList.get(position);
        if (selectedSku != null) {
            SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
            request.skuId = selectedSku.skuId;
            request.skuName = selectedSku.skuName;
            request.weight = selectedSku.skuWeight;
            request.type = 2;
            List<OrderBoughtAmount> orderBoughtList = new ArrayList<>();
            int backSkuCount = 0;
            if (selectedSku.orderBoughtList != null) {
                for (int j = 0; j < selectedSku.orderBoughtList.size(); j++) {
                    OrderBoughtAmount tempOrderBoughtAmount = selectedSku.orderBoughtList.get(j);
                    if (selectedSku.state == 1) {
                        // 缺货商品按实拣数量计算
                        if (selectedSku.realcount > 0 && selectedSku.skuCount > selectedSku.realcount) {
                            if (selectedSku.bagInfoList != null) {
                                for (int k = 0; k < selectedSku.bagInfoList.size(); k++) {
                                    BagInfo bagInfo = selectedSku.bagInfoList.get(k);
                                    // Matching needs a non-null orderId on the order line; each
                                    // matching bag overwrites skuRealNum, so the last match wins.
                                    if (bagInfo != null && tempOrderBoughtAmount != null && tempOrderBoughtAmount.orderId.equals(bagInfo.orderId)) {
                                        tempOrderBoughtAmount.skuRealNum = bagInfo.realCount;
                                    }
                                }
                            }
                        } else {
                            tempOrderBoughtAmount.skuRealNum = 0;
                        }
                    } else {
                        tempOrderBoughtAmount.skuRealNum = tempOrderBoughtAmount.skuCount;
                    }
                    // Lines with canBackPrice 2 or no real quantity are left out, and the rest are
                    // summed. For example, lines A (count 2, canBackPrice 1) and B (count 3,
                    // canBackPrice 2) on a state 0 SKU give a request with only A and skuCount 2.
                    if (tempOrderBoughtAmount != null && tempOrderBoughtAmount.canBackPrice != 2 && tempOrderBoughtAmount.skuRealNum > 0) {
                        backSkuCount += tempOrderBoughtAmount.skuRealNum;
                        orderBoughtList.add(tempOrderBoughtAmount);
                    }
                }
            }
            // With no line left, nothing is queried and the user is told everything was returned;
            // otherwise the String-skuId overload of queryBackPriceOrderSkus runs.
            if (orderBoughtList.size() > 0) {
                request.skuCount = backSkuCount;
                request.orderBoughtList = orderBoughtList;
                queryBackPriceOrderSkus(section, position, selectedSku.skuId, request);
            } else {
                ToastUtil.show("商品已全部退货，不可操作退差");
            }
        }
    }

    private void stockOutDataStatistics() {
    }

    /**
     * 缺货按钮事件
     *
     * @param section
     * @param position
     */
    private void productQueHuoAction(PickSonHolder viewHolder, int section, int position) {
        boolean isCanMark = viewHolder.gouwulan.getText().toString().contains("标记完成");
        if (!isCanMark) {
            return;
        }
        Sku tempSku = mList.get(section).skuList.get(position);
        // CheckBox toggles its checked state before calling the click listener, so isChecked()
        // here is the new value: checked means the user is marking stock-out now.
        if (viewHolder.taskQuehuoCb.isChecked()) {
            stockOutDataStatistics();
            // The dialog cannot be dismissed by back or by an outside tap. Only the right button
            // writes realCount and state 1 and posts the event with the bag list. The left button
            // only unchecks the checkbox again.
            MultitaskInputDialog dialog = new MultitaskInputDialog(orderNosInfoList, tempSku.bagInfoList, mContext, mContext.getString(R.string.goods_num_quehuo), "取消", "确定", tempSku, new MultitaskQueDialogInterface() {
                @Override
                public void rightBtnInterface(int realCount) {
                    viewHolder.taskQuehuoCb.setTextColor(mContext.getResources().getColor(R.color.txt_color_ff5757));
                    viewHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                    tempSku.realcount = realCount;
                    tempSku.state = 1;
                    EventBus.getDefault().post(new SkuOperationEventMode5(tempSku.skuId, section, position, 1, realCount, tempSku.bagInfoList));
                }

                @Override
                public void leftBtnInterface() {
                    viewHolder.taskQuehuoCb.setChecked(false);
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // Unchecking returns the SKU to state 0 with realcount 0 and posts a state 0 event
            // without a bag list.
            viewHolder.taskQuehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
            viewHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
            viewHolder.gouwulan.setEnabled(true);
            tempSku.realcount = 0;
            tempSku.state = 0;
            EventBus.getDefault().post(new SkuOperationEventMode5(tempSku.skuId, section, position, 0, 0));
        }
    }

    /**
     * 商品标记事件
     *
     * @param holder
     * @param taskMode
     * @param section
     * @param position
     */
    private void productPickAction(PickSonHolder holder, int taskMode, int section, int position) {
        // Each branch depends on the current state: 0 picks (by scan when scan mode is 1,
        // otherwise by marking directly), 2 cancels the mark, and 1 may start a price-difference
        // query for a partial pick. Other states do nothing.
        Sku selectedSku = mList.get(section).skuList.get(position);
        int state = selectedSku.state;
        if (state == 0) {
            // 待拣货
            // 是否开启了扫描拣货
            if (CommonUtils.getScanMode() == 1) {
                scanPickProductAction(selectedSku, 2, taskMode, section, position);
            } else {
                // 放入购物篮就是标记完成
                signFinishAction(section, position, 2);
            }
        } else if (state == 2) {
            // 操作取消标记
            mList.get(section).skuList.get(position).realcount = 0;
            // Cancelling resets both fields in the model before posting, so a refresh shows the
            // row as not picked.
            mList.get(section).skuList.get(position).state = 0;
            EventBus.getDefault().post(new SkuOperationEventMode5(selectedSku.skuId, section, position, 0, 0));
        } else if (state == 1) {
            // The condition matches the one setSkuState uses to re-enable the button for a
            // stock-out row, so this path is reached only when the button was enabled for it; when
            // the condition fails nothing happens.
            int deskState = getBtnClickCanBackPriceState(selectedSku);
            // 已缺货商品可退差
            if (CommonUtils.isScanBackPrice() && selectedSku.skuWeight > 0 && ((deskState == 1 || selectedSku.noStandardProductBackPrice == 1 || selectedSku.noStandardProductBackPrice == 2) && selectedSku.realcount > 0 && selectedSku.skuCount > selectedSku.realcount)) {
                SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
                request.skuId = selectedSku.skuId;
                request.skuName = selectedSku.skuName;
                request.skuCount = selectedSku.skuCount;
                request.type = 1;
                List<OrderBoughtAmount> orderBoughtList = new ArrayList<>();
                if (selectedSku.orderBoughtList != null) {
                    for (int j = 0; j < selectedSku.orderBoughtList.size(); j++) {
                        // Only order lines whose matching bag has a positive realCount are sent,
                        // with skuRealNum set to that count. For skuCount 5 and realcount 3 with
                        // bag A at 3 and bag B at 0, only line A with skuRealNum 3 goes into the
                        // request.
                        OrderBoughtAmount tempOrderBoughtAmount = selectedSku.orderBoughtList.get(j);
                        if (selectedSku.bagInfoList != null) {
                            for (int k = 0; k < selectedSku.bagInfoList.size(); k++) {
                                BagInfo bagInfo = selectedSku.bagInfoList.get(k);
                                if (bagInfo != null && tempOrderBoughtAmount != null && tempOrderBoughtAmount.orderId.equals(bagInfo.orderId)) {
                                    if (bagInfo.realCount > 0) {
                                        tempOrderBoughtAmount.skuRealNum = bagInfo.realCount;
                                        orderBoughtList.add(tempOrderBoughtAmount);
                                    }
                                }
                            }
                        }
                    }
                }
                if (orderBoughtList.size() > 0) {
                    request.orderBoughtList = orderBoughtList;
                    queryBackPriceOrderSkus(section, position, selectedSku, request);
                } else {
                    // When no bag has a picked quantity, the mark is confirmed through
                    // BackPriceConfirmEvent without querying and a success toast is shown.
                    EventBus.getDefault().post(new BackPriceConfirmEvent(4, selectedSku.skuId, section, position, 2, 0, 1, null));
                    ToastUtil.show("标记成功");
                }
            }
        }
    }

    /**
     * The state argument is the target state, and productPickAction passes 2. In mode 5 with scan
     * back price on and a positive weight, the back-price checks come before the normal scan flow.
     */
    private void scanPickProductAction(Sku selectedSku, final int state, int photeType, int section, int position) {
        // 首先判断看单扫码是可退差，如果不可退差走是否绑定UPC流程
        if (photeType == 5 && CommonUtils.isScanBackPrice() && selectedSku.skuWeight > 0) {
            int deskState = getBtnClickCanBackPriceState(selectedSku);
            // Every order line is set to its full skuCount before the type 1 query.
            // request.orderBoughtList is the Sku's own list, not a copy, so these writes change
            // the model.
            if (deskState == 1 || selectedSku.noStandardProductBackPrice == 1 || selectedSku.noStandardProductBackPrice == 2) {
                SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
                request.skuId = selectedSku.skuId;
                request.skuName = selectedSku.skuName;
                request.skuCount = selectedSku.skuCount;
                request.type = 1;
                request.orderBoughtList = selectedSku.orderBoughtList;
                if (request.orderBoughtList != null) {
                    for (int k = 0, length = request.orderBoughtList.size(); k < length; k++) {
                        request.orderBoughtList.get(k).skuRealNum = request.orderBoughtList.get(k).skuCount;
                    }
                }
                queryBackPriceOrderSkus(section, position, selectedSku, request);
            } else if (deskState == 3) {
                EventBus.getDefault().post(new SkuOperationEventMode5(selectedSku.skuId, section, position, 2, 0, 1));
                ToastUtil.show(mContext.getString(R.string.goods_upc_success));
            } else {
                // 走以前的扫码流程
                String goodsId = "";
                if (selectedSku.orderBoughtList != null && selectedSku.orderBoughtList.size() > 0) {
                    OrderBoughtAmount bean = selectedSku.orderBoughtList.get(0);
                    if (bean != null) {
                        goodsId = bean.outSkuId;
                    }
                }
                // With no UPC, no goodsId, no outSkuId on the first order line and no extra UPCs
                // there is nothing to scan against, so the SKU is marked complete directly.
                if (TextUtils.isEmpty(selectedSku.upcCode) && TextUtils.isEmpty(selectedSku.goodsId) && TextUtils.isEmpty(goodsId) && (selectedSku.upcList == null || selectedSku.upcList.size() <= 0)) {
                    signFinishAction(section, position, state);
                    return;
                }
                // Combination SKUs in mode 5 first fetch their component list so the scanner can
                // accept codes of the components as well.
                if (selectedSku.combinationNum > 0 && CommonUtils.getTypeMode() == 5) {
                    // 处理组合商品的扫码操作
                    handleCombineGoodsScanPick(section, position, selectedSku);
                    return;
                }
                handleScanGoodsPick(section, position, selectedSku);
            }
        } else {
            // 走以前的扫码流程
            String goodsId = "";
            // This branch runs the same no-code, combination and plain-scan checks as the inner
            // fallback for SKUs that do not qualify for the back-price scan path.
            if (selectedSku.orderBoughtList != null && selectedSku.orderBoughtList.size() > 0) {
                OrderBoughtAmount bean = selectedSku.orderBoughtList.get(0);
                if (bean != null) {
                    goodsId = bean.outSkuId;
                }
            }
            if (TextUtils.isEmpty(selectedSku.upcCode) && TextUtils.isEmpty(selectedSku.goodsId) && TextUtils.isEmpty(goodsId) && (selectedSku.upcList == null || selectedSku.upcList.size() <= 0)) {
                signFinishAction(section, position, state);
                return;
            }
            if (selectedSku.combinationNum > 0 && CommonUtils.getTypeMode() == 5) {
                // 处理组合商品的扫码操作
                handleCombineGoodsScanPick(section, position, selectedSku);
                return;
            }
            handleScanGoodsPick(section, position, selectedSku);

        }
    }

    /**
     * The PDA scan activity is used on PDA devices and the camera CaptureActivity elsewhere.
     * Section and position travel as extras so the result can be tied back to the row; the
     * activity is started with startActivity, not for a result.
     */
    private void handleScanGoodsPick(int section, int position, Sku selectedSku) {
        if (selectedSku != null) {
            Intent intent;
            String goodsId = "";
            // outSkuId is taken only from the first order line; an empty or null list leaves it as
            // an empty string.
            if (selectedSku.orderBoughtList != null && selectedSku.orderBoughtList.size() > 0) {
                OrderBoughtAmount bean = selectedSku.orderBoughtList.get(0);
                if (bean != null) {
                    goodsId = bean.outSkuId;
                }
            }
            if (CommonUtils.isPdaDevices()) {
                intent = new Intent(mContext, PickPdaScanActivity.class);
            } else {
                intent = new Intent(mContext, CaptureActivity.class);
            }
            intent.putExtra("originFlag", 3);
            intent.putExtra("section", section);
            intent.putExtra("position", position);
            intent.putExtra("pickUpc", selectedSku.upcCode);
            // putStringArrayListExtra compiles only because upcList is an ArrayList of String; a
            // null list is passed on as null.
            intent.putStringArrayListExtra("upcList", selectedSku.upcList);
            intent.putExtra("outSkuId", goodsId);
            intent.putExtra("goodsId", selectedSku.goodsId);
            mContext.startActivity(intent);
        }
    }

    /**
     * 处理组合商品扫码操作
     *
     * @param section
     * @param position
     * @param selectedSku
     */
    private void handleCombineGoodsScanPick(int section, int position, Sku selectedSku) {
        // Builds the same combination request as the row's combination link, then a list whose
        // first element is the combination SKU itself, so the scanner gets the parent followed by
        // its components.
        if (selectedSku != null) {
            CombineSkuCountRequest request = new CombineSkuCountRequest();
            request.skuId = String.valueOf(selectedSku.yztSkuId);
            request.skuCount = selectedSku.skuCount;
            List<String> orderIdList = new ArrayList<>();
            orderIdList.addAll(MultitaskPickCategoryAdapter.this.orderIdList);
            request.orderIds = orderIdList;

            List<CombineSku> combineSkuList = new ArrayList<>();
            // 先把当前的组合商品添加进来
            CombineSku combineSku = new CombineSku();
            combineSku.skuId = selectedSku.skuId;
            combineSku.skuName = selectedSku.skuName;
            combineSku.skuCount = selectedSku.skuCount;
            List<String> scanCodeList = new ArrayList<>();
            String goodsId = "";
            if (selectedSku.orderBoughtList != null && selectedSku.orderBoughtList.size() > 0) {
                OrderBoughtAmount bean = selectedSku.orderBoughtList.get(0);
                if (bean != null) {
                    goodsId = bean.outSkuId;
                }
            }
            // Every non-empty code is added in a fixed order: UPC, goodsId, first-line outSkuId,
            // then upcList. Duplicates are kept, so UPC "A" and goodsId "A" give ["A", "A"].
            if (!TextUtils.isEmpty(selectedSku.upcCode)) {
                scanCodeList.add(selectedSku.upcCode);
            }
            if (!TextUtils.isEmpty(selectedSku.goodsId)) {
                scanCodeList.add(selectedSku.goodsId);
            }
            if (!TextUtils.isEmpty(goodsId)) {
                scanCodeList.add(goodsId);
            }
            if (selectedSku.upcList != null && selectedSku.upcList.size() > 0) {
                scanCodeList.addAll(selectedSku.upcList);
            }
            combineSku.scanCodeList = scanCodeList;
            combineSkuList.add(combineSku);
            // Passing a CombineSkuCountRequest where a CombineSkuRequest is expected compiles only
            // because the former is assignable to the latter.
            getCombineSkuList(request, section, position, selectedSku, combineSkuList);
        }
    }

    /**
     * 请求组合商品列表
     *
     * @param request
     */
    private void getCombineSkuList(CombineSkuRequest request, int section, int position, Sku selectedSku, List<CombineSku> combineSkuList) {
        // The progress dialog is shown for either base activity type and hidden in both outcome
        // callbacks. Every outcome other than code 0 with a non-empty list falls back to the plain
        // scan, so the user can still scan the SKU alone.
        WebApiInterface webApiInterface = WebApiFactory.getWebApiImpl();
        RequestEntity requestEntity = PlatformNetRequest.queryCombineSkuList(request);
        HttpRequestCallBack<CombineSkuResult> callBack = new HttpRequestCallBack<CombineSkuResult>() {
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
                        List<CombineSku> tempList = result.result;
                        if (tempList != null && tempList.size() > 0) {
                            if (combineSkuList != null) {
                                // Components are appended after the parent entry, and the full
                                // list goes to the scanner under combineGoodsFlag 1. The cast to
                                // Serializable needs the list and its CombineSku elements to be
                                // serializable when the intent is sent.
                                combineSkuList.addAll(tempList);
                                String goodsId = "";
                                if (selectedSku.orderBoughtList != null && selectedSku.orderBoughtList.size() > 0) {
                                    OrderBoughtAmount bean = selectedSku.orderBoughtList.get(0);
                                    if (bean != null) {
                                        goodsId = bean.outSkuId;
                                    }
                                }

                                Intent intent;
                                if (CommonUtils.isPdaDevices()) {
                                    intent = new Intent(mContext, PickPdaScanActivity.class);
                                } else {
                                    intent = new Intent(mContext, CaptureActivity.class);
                                }
                                intent.putExtra("originFlag", 3);
                                intent.putExtra("section", section);
                                intent.putExtra("position", position);
                                intent.putExtra("pickUpc", selectedSku.upcCode);
                                intent.putStringArrayListExtra("upcList", selectedSku.upcList);
                                intent.putExtra("outSkuId", goodsId);
                                intent.putExtra("goodsId", selectedSku.goodsId);
                                intent.putExtra("combineGoodsFlag", 1);
                                intent.putExtra("combineGoodsInfoList", (Serializable) combineSkuList);
                                mContext.startActivity(intent);
                            }
                        } else {
                            handleScanGoodsPick(section, position, selectedSku);
                        }
                    } else {
                        handleScanGoodsPick(section, position, selectedSku);
                    }
                } else {
                    handleScanGoodsPick(section, position, selectedSku);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // A network failure leads to the same plain scan as an empty result, after the
                // progress dialog is hidden.
                handleScanGoodsPick(section, position, selectedSku);
            }
        };
        webApiInterface.netRequest(requestEntity, CombineSkuResult.class, callBack);
    }

    /**
     * 标记完成操作
     *
     * @param section
     * @param position
     * @param state
     */
    private void signFinishAction(int section, int position, int state) {
        // Both callers pass state 2. The hint is turned on for a count above 1 or a combination
        // SKU; realcount is not set here, and the rebind sets it from skuCount.
        Sku selectedSku = mList.get(section).skuList.get(position);
        if (selectedSku != null) {
            // 数量大于1提示
            if (selectedSku.skuCount > 1 || selectedSku.combinationNum > 0) {
                selectedSku.isShowHintView = true;
            } else {
                selectedSku.isShowHintView = false;
            }
            // The refresh is requested before state is set, but the list rebinds only on its next
            // layout pass, which comes after this method returns, so the row is drawn with the new
            // state.
            notifyDataSetChanged();
            selectedSku.state = state;
            // The event reports the full skuCount as the picked quantity.
            EventBus.getDefault().post(new SkuOperationEventMode5(selectedSku.skuId, section, position, state, selectedSku.skuCount));
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // An empty category never counts as all handled, because allHandled starts false when size
        // is 0. With three SKUs where the last has realcount 0 and state 0, the loop stops there
        // and the header stays.
        if (isHide) {
            int size = mList.get(section).skuList.size();
            // 分类下商品全部已处理时隐藏分类头
            boolean allHandled = size > 0;
            for (int i = 0; i < size; i++) {
                if (mList.get(section).skuList.get(i).realcount == 0 && mList.get(section).skuList.get(i).state == 0) {
                    allHandled = false;
                    break;
                }
            }
            if (allHandled) {
                return inflater.inflate(R.layout.item_test_null, parent, false);
            }
        }

        PickFatherHolder holder;
        // The placeholder view has no tag, so a recycled placeholder is never cast to
        // PickFatherHolder; a real header layout is inflated in its place.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }
        SkuCategory category = mList.get(section);
        if (category != null) {
            holder.categoryName.setText(category.categoryName);
            // The count is the size of the whole skuList, hidden SKUs included.
            holder.categoryCount.setText(String.format(mContext.getString(R.string.category_count_tip_1), category.skuList.size()));
        }
        return convertView;
    }

    /**
     * An inner class rather than static, because the constructor uses the adapter's mContext for
     * the RecyclerView's layout manager and decoration.
     */
    class PickSonHolder {

        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuCodeTv;
        TextView skuCount;
        Button gouwulan;
        ImageView state;
        TextView quehuolb;
        ImageView cangFlag;
        TextView pickedNumTv;
        TextView storeAreaIdTv;
        TextView basicSpecTv;
        CheckBox taskQuehuoCb;
        CheckBox taskBackPriceCb;
        TextView stockNum;
        TextView canBackPriceFlag; // 拣货是否可退差

        View parentLayout;
        RelativeLayout hintRL;
        TextView hintGoodsCount;
        TextView hintMsgTv;

        View combineProductLL; // 组合商品视图
        TextView combineCountTv; // 与几件组合商品

        RecyclerView goodsFeaturesListRV;
        GoodsFeaturesAdapter goodsFeaturesAdapter;

        public PickSonHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            skuName = (TextView) convertView.findViewById(R.id.goods_name);
            skuPrice = (TextView) convertView.findViewById(R.id.goods_price);
            skuNo = (TextView) convertView.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) convertView.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) convertView.findViewById(R.id.goods_count);
            gouwulan = (Button) convertView.findViewById(R.id.btn_fangru);
            state = (ImageView) convertView.findViewById(R.id.goods_complete_flag);
            canBackPriceFlag = (TextView) convertView.findViewById(R.id.canBackPriceFlag);
            cangFlag = (ImageView) convertView.findViewById(R.id.fs_flag);
            quehuolb = (TextView) convertView.findViewById(R.id.quehuoflag);
            storeAreaIdTv = (TextView) convertView.findViewById(R.id.storeAreaIdTv);
            basicSpecTv = (TextView) convertView.findViewById(R.id.basicSpecTv);
            pickedNumTv = (TextView) convertView.findViewById(R.id.pickedNumTv);
            taskQuehuoCb = (CheckBox) convertView.findViewById(R.id.taskQueHuoCb);
            taskBackPriceCb = (CheckBox) convertView.findViewById(R.id.taskBackPriceCb);
            stockNum = (TextView) convertView.findViewById(R.id.stockNum);

            parentLayout = convertView.findViewById(R.id.parentRL);
            hintRL = (RelativeLayout) convertView.findViewById(R.id.hintRL);
            hintGoodsCount = (TextView) convertView.findViewById(R.id.hintGoodsCount);
            hintMsgTv = (TextView) convertView.findViewById(R.id.hintContent);

            combineProductLL = convertView.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) convertView.findViewById(R.id.combineCountTv);

            goodsFeaturesListRV = (RecyclerView) convertView.findViewById(R.id.goodsFeaturesListRV);
            // Every bind inflates a new row and so a new RecyclerView, which means the layout
            // manager and the item decoration are added once per view and do not pile up.
            goodsFeaturesListRV.setLayoutManager(new LinearLayoutManager(mContext));
            goodsFeaturesListRV.addItemDecoration(new ItemDecorationLastNo(mContext, 5f, R.color.transparent));
        }

    }

    /**
     * Only state 1 (stock-out) checks the checkbox; every other state unchecks it.
     */
    private void setCheckState(PickSonHolder holder, int state) {
        if (state != 1) {
            holder.taskQuehuoCb.setChecked(false);
        } else {
            holder.taskQuehuoCb.setChecked(true);
        }
    }

    /**
     * Sets the icon tint, labels, button background and enabled flags for the three states. Values
     * other than 1 and 2 fall through to the to-pick styling.
     */
    private void setSkuState(PickSonHolder holder, int state, Sku sku, int deskState, int bgBackPriceState, int photeType) {
        if (state == 1) {// 已缺货
            holder.state.setVisibility(View.GONE);
            holder.quehuolb.setVisibility(View.VISIBLE);
            if (sku.saleStatus != null && sku.saleStatus.intValue() == 2) {
                holder.quehuolb.setText(mContext.getString(R.string.quehuo_nosale));
            } else {
                holder.quehuolb.setText(mContext.getString(R.string.quehuo));
            }
            // A semi-transparent black filter dims the image of stock-out SKUs; the other branches
            // clear it or keep it only for partial picks.
            holder.icon.setColorFilter(Color.parseColor("#77000000"));
            holder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
            holder.gouwulan.setText(mContext.getString(R.string.biaojijianwan) + "(" + sku.skuCount + "件)");
            holder.gouwulan.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.gouwulan.setEnabled(false);
            holder.taskQuehuoCb.setEnabled(true);
            holder.taskQuehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
            holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
            // The grey, disabled button is re-enabled and turned blue only for a partial pick that
            // qualifies for back price, the same test productPickAction makes before starting its
            // query.
            if (photeType == 5 && CommonUtils.isScanBackPrice() && sku.skuWeight > 0 && (deskState == 1 || sku.noStandardProductBackPrice == 1 || sku.noStandardProductBackPrice == 2) && sku.realcount > 0 && sku.skuCount > sku.realcount) {
                holder.gouwulan.setEnabled(true);
                holder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
            }
        } else if (state == 2) {// 操作标记完成
            holder.state.setVisibility(View.VISIBLE);
            // In mode 5 with scan back price on, a back-price marker on the SKU makes the
            // completed row read-only: orange when any line has canBackPrice 3, green otherwise,
            // and disabled.
            if (photeType == 5 && (bgBackPriceState == 3 || sku.noStandardProductBackPrice == 1 || sku.noStandardProductBackPrice == 2 || sku.canBackPriceSignFinish == 1) && CommonUtils.isScanBackPrice()) {
                // A partial completed pick still shows the stock-out label and the dimmed icon,
                // for example realcount 3 of skuCount 5.
                if (sku.realcount > 0 && sku.skuCount > sku.realcount) {
                    holder.quehuolb.setVisibility(View.VISIBLE);
                    if (sku.saleStatus != null && sku.saleStatus.intValue() == 2) {
                        holder.quehuolb.setText(mContext.getString(R.string.quehuo_nosale));
                    } else {
                        holder.quehuolb.setText(mContext.getString(R.string.quehuo));
                    }
                    holder.icon.setColorFilter(Color.parseColor("#77000000"));
                } else {
                    holder.quehuolb.setVisibility(View.GONE);
                    holder.icon.setColorFilter(null);
                }
                if (bgBackPriceState == 3) {
                    holder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                } else {
                    holder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                }
                holder.gouwulan.setEnabled(false);
            } else {
                // 多任务可退差
                if (photeType == 5 && CommonUtils.isTaskHandBackPrice()) {
                    holder.quehuolb.setVisibility(View.GONE);
                    holder.icon.setColorFilter(null);
                    if (bgBackPriceState == 3) {
                        holder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                    } else {
                        holder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    }
                    holder.gouwulan.setEnabled(true);
                } else {
                    holder.quehuolb.setVisibility(View.GONE);
                    holder.icon.setColorFilter(null);
                    holder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    holder.gouwulan.setEnabled(true);
                }
            }
            holder.gouwulan.setText(mContext.getString(R.string.quxiaobiaoji));
            holder.gouwulan.setTextColor(mContext.getResources().getColor(R.color.white));
            // A completed row's checkbox is disabled and grey, so stock-out cannot be toggled
            // until the mark is cancelled.
            holder.taskQuehuoCb.setEnabled(false);
            holder.taskQuehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_gray_FF666666));
            holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
        } else {
            holder.state.setVisibility(View.GONE);
            holder.quehuolb.setVisibility(View.GONE);
            holder.icon.setColorFilter(null);
            holder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
            holder.gouwulan.setText(mContext.getString(R.string.biaojijianwan) + "(" + sku.skuCount + "件)");
            holder.gouwulan.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.gouwulan.setEnabled(true);
            holder.taskQuehuoCb.setEnabled(true);
            holder.taskQuehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
            holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
        }
    }

    /**
     * 根据后台返回值获取控制按钮的状态
     *
     * @param sku
     * @return
     */
    private int getBtnClickCanBackPriceState(Sku sku) {
        // Collects the distinct non-zero canBackPrice values and ranks them 1, then 3, then 2 by
        // default. Values {3, 1} give 1, {3} gives 3, and an empty set, {2} or any other value
        // gives 2; a null Sku or null list also gives 2.
        HashSet<Integer> stateSet = new HashSet<>(3);
        if (sku != null && sku.orderBoughtList != null) {
            int size = sku.orderBoughtList.size();
            for (int i = 0; i < size; i++) {
                OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
                if (orderBoughtAmount != null && orderBoughtAmount.canBackPrice != 0) {
                    stateSet.add(orderBoughtAmount.canBackPrice);
                }
            }
        }
        int state;
        if (stateSet.contains(1)) {
            state = 1;
        } else if (stateSet.contains(3)) {
            state = 3;
        } else {
            state = 2;
        }
        return state;
    }

    /**
     * 判断背景色是否是可退差
     *
     * @param sku
     * @return
     */
    private int getBtnBgCanBackPriceState(Sku sku) {
        // Returns 3 as soon as one order line has canBackPrice 3, otherwise 0; null lines are
        // skipped.
        int type = 0;
        if (sku != null && sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
            int size = sku.orderBoughtList.size();
            for (int i = 0; i < size; i++) {
                OrderBoughtAmount amount = sku.orderBoughtList.get(i);
                if (amount != null && amount.canBackPrice == 3) {
                    type = 3;
                    break;
                }
            }
        }
        return type;
    }

    /**
     * 设置商品规格和重量
     *
     * @param holder
     * @param item
     */
    private void setProductGuiGeAndWeightInfo(PickSonHolder holder, Sku item) {
        if (item != null) {
            // Builds "spec/unit" with "-" for a missing part and drops the pair when both are
            // missing. Spec "500ml" with no unit gives "500ml/-"; both missing with weight 250
            // gives "  重量250g", leading spaces included.
            String basicSpecUnit = "";
            if (!TextUtils.isEmpty(item.basicSpec)) {
                basicSpecUnit += item.basicSpec + "/";
            } else {
                basicSpecUnit += "-/";
            }
            if (!TextUtils.isEmpty(item.unit)) {
                basicSpecUnit += item.unit;
            } else {
                basicSpecUnit += "-";
            }
            if ("-/-".equals(basicSpecUnit)) {
                basicSpecUnit = "";
            }
            if (item.skuWeight > 0L) {
                basicSpecUnit = basicSpecUnit + "  重量" + item.skuWeight + "g";
            }

            // The view is shown when there is text and hidden otherwise.
            if (!TextUtils.isEmpty(basicSpecUnit)) {
                holder.basicSpecTv.setText(basicSpecUnit);
                holder.basicSpecTv.setVisibility(View.VISIBLE);
            } else {
                holder.basicSpecTv.setText("");
                holder.basicSpecTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查询退差信息
     *
     * @param childPosition
     * @param selectedSku
     */
    private void queryBackPriceOrderSkus(final int parentPosition, final int childPosition, final Sku selectedSku, SkuBatchQueryBackProductRequest request) {
        // Type 1 price-difference query used by the scan and mark paths. The context must be a
        // BaseFragmentActivity or a BaseActivity, because any other type fails the cast when the
        // progress dialog is shown or hidden.
        RequestEntity requestEntity = PlatformNetRequest.queryBackPriceOrderSkus(request);
        HttpRequestCallBack<ScanRegressionGoodsInfo> callBack = new HttpRequestCallBack<ScanRegressionGoodsInfo>() {
            @Override
            public void onStart() {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(ScanRegressionGoodsInfo results) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                final ScanRegressionGoodsInfo bean = results;
                // A non-zero code or a null result only hides the progress dialog; nothing else is
                // shown.
                if (bean.code == 0 && bean.result != null) {
                    // Opens the regression dialog in mode 1. Its retry callback rebuilds the
                    // request from the model at the section and position it reports and calls this
                    // method again, so each retry reflects the current picked quantities.
                    new ScanRegressionDialog(mContext, 1
                            , parentPosition, childPosition,
                            selectedSku, bean.result, new ScanRegressionListener() {
                        @Override
                        public void retryCallBack(int section, int position) {
                            // 执行重扫变化的操作
                            if (mList != null) {
                                Sku selectedSku = mList.get(section).skuList.get(position);
                                if (selectedSku != null) {
                                    SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
                                    request.skuId = selectedSku.skuId;
                                    request.skuName = selectedSku.skuName;
                                    request.skuCount = selectedSku.skuCount;
                                    request.type = 1;
                                    List<OrderBoughtAmount> orderBoughtAmountList = new ArrayList<>();
                                    if (selectedSku.orderBoughtList != null) {
                                        for (int j = 0; j < selectedSku.orderBoughtList.size(); j++) {
                                            OrderBoughtAmount tempOrderBoughtAmount = selectedSku.orderBoughtList.get(j);
                                            if (tempOrderBoughtAmount != null) {
                                                // realCount处理
                                                if (selectedSku.realcount > 0 && selectedSku.skuCount > selectedSku.realcount) {
                                                    if (selectedSku.bagInfoList != null) {
                                                        for (int k = 0; k < selectedSku.bagInfoList.size(); k++) {
                                                            BagInfo bagInfo = selectedSku.bagInfoList.get(k);
                                                            // The order line's orderId must be non-null for the
                                                            // equals call; a line matched by several bags with
                                                            // positive counts is added once per bag.
                                                            if (bagInfo != null && tempOrderBoughtAmount.orderId.equals(bagInfo.orderId)) {
                                                                if (bagInfo.realCount > 0) {
                                                                    tempOrderBoughtAmount.skuRealNum = bagInfo.realCount;
                                                                    orderBoughtAmountList.add(tempOrderBoughtAmount);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    tempOrderBoughtAmount.skuRealNum = tempOrderBoughtAmount.skuCount;
                                                    orderBoughtAmountList.add(tempOrderBoughtAmount);
                                                }
                                            }
                                        }
                                    }
                                    if (orderBoughtAmountList.size() > 0) {
                                        request.orderBoughtList = orderBoughtAmountList;
                                        queryBackPriceOrderSkus(section, position, selectedSku, request);
                                    } else {
                                        // With no line to send, the completion is confirmed
                                        // through BackPriceConfirmEvent and a success toast
                                        // instead of another query.
                                        EventBus.getDefault().post(new BackPriceConfirmEvent(4, selectedSku.skuId, section, position, 2, 0, 1, null));
                                        ToastUtil.show("标记成功");
                                    }
                                }
                            }
                        }
                    }).show();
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
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, ScanRegressionGoodsInfo.class, callBack);
    }

    /**
     * Type 2 query started from the back-price checkbox. Here the progress dialog is shown and
     * hidden only when the context is a BaseFragmentActivity.
     */
    private void queryBackPriceOrderSkus(final int parentPosition, final int childPosition, final String skuId, SkuBatchQueryBackProductRequest request) {
        RequestEntity requestEntity = PlatformNetRequest.queryBackPriceOrderSkus(request);
        HttpRequestCallBack<SkuBatchQueryProductResult> callBack = new HttpRequestCallBack<SkuBatchQueryProductResult>() {
            @Override
            public void onStart() {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(SkuBatchQueryProductResult results) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                }
                final SkuBatchQueryProductResult bean = results;
                if (bean.code == 0) {
                    SkuBatchBackOrderVO skuBatchBackOrderVO = bean.result;
                    if (skuBatchBackOrderVO != null) {
                        List<SkuBatchBackOrder> skuBatchBackOrderList = skuBatchBackOrderVO.refundedOrderDtos;
                        // 判断商品是否已全部退款
                        if (skuBatchBackOrderList != null) {
                            // Sums, per refunded order, skuCount minus the number of refunded
                            // product entries, skipping orders with no refunded list. Order A with
                            // skuCount 3 and one refund gives 2, and B with skuCount 2 and two
                            // refunds gives 0, so the total of 2 opens the dialog.
                            int refundSkuCount = 0;
                            for (int i = 0, size = skuBatchBackOrderList.size(); i < size; i++) {
                                SkuBatchBackOrder tempSkuBatchBackOrder = skuBatchBackOrderList.get(i);
                                if (tempSkuBatchBackOrder != null) {
                                    List<RefundedProduct> refundedProductList = tempSkuBatchBackOrder.refundedProductInfos;
                                    if (refundedProductList != null) {
                                        refundSkuCount += (tempSkuBatchBackOrder.skuCount - refundedProductList.size());
                                    }
                                }
                            }
                            if (refundSkuCount > 0) {
                                // Opens the price calculation dialog in mode 2 with the row's
                                // position, the skuId and the weight that productBackPriceAction
                                // put in the request.
                                new SkuBatchBackPriceCalcDialog(mContext, 2, parentPosition,
                                        childPosition, skuId, request.weight, skuBatchBackOrderVO, null).show();
                            } else {
                                // A total of zero or less means every unit is already refunded, so
                                // no dialog opens; a null order list shows nothing at all.
                                ToastUtil.show("商品已全部退货，不可操作退差");
                            }
                        }
                    }

                } else {
                    // A non-zero code shows the server message.
                    ToastUtil.show(bean.msg);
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
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, SkuBatchQueryProductResult.class, callBack);
    }

}
