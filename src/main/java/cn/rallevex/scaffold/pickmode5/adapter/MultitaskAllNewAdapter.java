/*
 * Builds a sectioned list with one header per SkuCategory and one row per Sku. Each header shows
 * the category name and its SKU count. Each row shows price, location, code, stock, spec, gift
 * count and the gouwulan, quehuo and task checkbox controls. Taps on these controls change the
 * Sku's state and realcount in place in mList and post SkuOperationEventMode5 on the default
 * EventBus, keyed by section and position; long clicks post PickDetailLongClickEvent. State 0 is
 * the starting state, 2 comes from gouwulan, and 1 comes from quehuo or from a confirmed
 * task-checkbox dialog. With the hide flag set, touched rows and headers of fully touched sections
 * become empty placeholder views, and hint timers are kept per hint view until cancelAllTimers
 * stops them.
 */
package cn.rallevex.scaffold.pickmode5.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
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

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.listener.MultitaskBagClickEvent;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.pickmode5.entity.SkuOperationEventMode5;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.widget.ItemContainer;
import cn.rallevex.scaffold.widget.MultitaskInputDialog;
import cn.rallevex.scaffold.widget.SorderDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DataStatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultitaskAllNewAdapter extends SectionedBaseAdapter {
    Context mcontext;


    private LayoutInflater inflater;

    /**
     * Value 1 hides gouwulan and, after the mode-dependent setup in getItemView, also hides
     * itemcontainer, quehuo and taskQuehuoCb, so the rows have no action controls.
     */
    int pageType = 0;
    /**
     * Backing data, mutated in place by the click handlers. Rows and handlers look Skus up by
     * section and position in this list, so reordering it while dialogs or timers are pending
     * changes which Sku they touch.
     */
    ArrayList<SkuCategory> mList;
    /**
     * One CountDownTimer per hint view, keyed by hintRL.hashCode(). A recycled row view reuses its
     * timer instead of creating another.
     */
    private SparseArray<CountDownTimer> countDownTimerList;
    /**
     * Sku of the row currently being bound. setSkuState reads its saleStatus, so getItemView must
     * assign it before calling setSkuState. Click handlers do not use it because later binds
     * overwrite it.
     */
    Sku sku;
    /**
     * Created on first use by showSorderDialog and then reused with new data.
     */
    private SorderDialog dialog;
    /**
     * Passed unchanged to each MultitaskInputDialog opened from the task checkbox.
     */
    private ArrayList<PickOrder.orderNosInfo> orderNosInfoList;
    /**
     * Row view types must stay within 0..getItemViewTypeCount()-1, which is 2.
     */
    private final int PRODUCT_VIEW_TYPE = 0;
    private final int EMPTY_VIEW_TYPE = 1;
    boolean isHidePickedProduct;//是否隐藏已拣商品

    /**
     * Header view types follow the same rule, limited by getSectionHeaderViewTypeCount().
     */
    private final int HEADER_VIEW_TYPE = 0;
    private final int HEADER_EMPTY_VIEW_TYPE = 1;


    public MultitaskAllNewAdapter(Context mcontext, ArrayList<SkuCategory> mList,
                                  ArrayList<PickOrder.orderNosInfo> orderNosInfoList, int pageType) {
        this.mcontext = mcontext;
        this.mList = mList;
        inflater = LayoutInflater.from(mcontext);
        this.orderNosInfoList = orderNosInfoList;
        this.pageType = pageType;
        countDownTimerList = new SparseArray<>();
    }


    /**
     * Cancels every stored timer but leaves it in the map. A later gouwulan click on the same hint
     * view restarts the kept timer with start(). Without this call, a pending timer still fires
     * onFinish and calls notifyDataSetChanged.
     */
    public void cancelAllTimers() {
        if (countDownTimerList == null) {
            return;
        }
        int size = countDownTimerList.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer cTimer = countDownTimerList.get(countDownTimerList.keyAt(i));
            if (cTimer != null) {
                cTimer.cancel();
            }
        }
    }

    /**
     * Only stores the flag. The caller must call notifyDataSetChanged for rows and headers to
     * switch between placeholder and full views.
     */
    public void setHide(boolean isHidePickedProduct) {
        this.isHidePickedProduct = isHidePickedProduct;

    }

    public boolean getHide() {
        return isHidePickedProduct;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null only when mList is null. Indexes outside the lists throw.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Returns the position within the section, so rows in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mList == null ? 0 : mList.get(section).skuList.size();
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int section, int position) {
        // A row is hidden when the flag is set and the Sku is no longer untouched, meaning
        // realcount is nonzero or state is nonzero. For example, realcount 0 with state 2 gives
        // EMPTY_VIEW_TYPE, while realcount 0 with state 0 stays visible.
        if (isHidePickedProduct && !(mList.get(section).skuList.get(position).realcount == 0L && mList.get(section).skuList.get(position).state == 0)) {
            return EMPTY_VIEW_TYPE;
        } else {
            return PRODUCT_VIEW_TYPE;
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (getItemViewType(section, position) == EMPTY_VIEW_TYPE) {
            // Placeholder rows are inflated fresh on each call and carry no tag. The getTag()
            // check below therefore never mistakes one for a product row.
            convertView = inflater.inflate(R.layout.item_test_null, parent, false);
            return convertView;
        }
        final PickSonHolder sonHolder;
        // A null tag means the recycled view is a placeholder, so a full product row is inflated
        // instead of casting its tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_multitask_detail_all, parent, false);
            sonHolder = new PickSonHolder(convertView);
            convertView.setTag(sonHolder);
        } else {
            sonHolder = (PickSonHolder) convertView.getTag();
        }
        // Final copy captured by the lambdas and anonymous listeners below, which run after this
        // bind has returned.
        final PickSonHolder holder = sonHolder;

        sku = mList.get(section).skuList.get(position);
        sonHolder.skuName.setText((sku.skuName));

        // skuPrice is divided by 100 and shown with two decimals. For example, 1299 gives "12.99"
        // and is shown as "¥ 12.99".
        String price = String.format("%.2f", (Double.valueOf(sku.skuPrice)) / 100);

        sonHolder.skuPrice.setText("¥ " + price);
        // Location text has four cases. With only storageName, only storeAreaId, or both
        // ("storageName : storeAreaId") the view is shown. With neither, it is hidden and cleared.
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            sonHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            sonHolder.storeAreaIdTv.setText(sku.storageName);
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            sonHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            sonHolder.storeAreaIdTv.setText(sku.storeAreaId);
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            sonHolder.storeAreaIdTv.setVisibility(View.GONE);
            sonHolder.storeAreaIdTv.setText("");
        } else {
            sonHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
            sonHolder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }

        StringBuilder testStr;
        // The code shown is upcCode, or skuId when upcCode is empty.
        if (!TextUtils.isEmpty(sku.upcCode)) {
            testStr = new StringBuilder(sku.upcCode);
        } else {
            testStr = new StringBuilder(sku.skuId);
        }
        // A newline goes before the last four characters. For example, "6901234567890" (13 chars)
        // gives j=9 and "690123456\n7890". Codes of four characters or fewer get the newline at
        // index 0.
        int j = testStr.length() <= 4 ? 0 : testStr.length() - 4;
        testStr.insert(j, "\n");
        String insertSb = testStr.toString();
        if (!TextUtils.isEmpty(insertSb)) {
            int len = insertSb.length();
            // The span covers the last four characters at 1.2x in red. In the 14-char example,
            // start=10 and end=14 highlight "7890". For a 3-char code, "\n123" has length 4, so
            // start=0 and the whole string is styled.
            int start = len <= 4 ? 0 : len - 4;
            SpannableString sp = CommonUtils.getTextColorSize(insertSb, start, len, mcontext.getResources().getColor(R.color.txt_color_red), 1.2f);
            sonHolder.skuNo.setText(sp);
            sonHolder.skuNo.setVisibility(View.VISIBLE);
        } else {
            sonHolder.skuNo.setVisibility(View.INVISIBLE);
        }

        // Reset to visible first because a recycled row may have been hidden by the both-null
        // case.
        sonHolder.stockNum.setVisibility(View.VISIBLE);
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            sonHolder.stockNum.setVisibility(View.GONE);
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            sonHolder.stockNum.setText("库存: 卖场 " + (sku.storeStockCount));
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            // Counts below 3 are highlighted. Index 8 is the first digit, since the prefix "库存:
            // 拣货区 " is eight characters long. For count 2, the span covers 8..9.
            if (sku.pickingAreaStockCount < 3) {
                String stockText = "库存: 拣货区 " + (sku.pickingAreaStockCount);
                SpannableString sp = CommonUtils.getTextColorSize(stockText, 8, stockText.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f);
                sonHolder.stockNum.setText(sp);
            } else {
                sonHolder.stockNum.setText("库存: 拣货区 " + (sku.pickingAreaStockCount));
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            if (sku.pickingAreaStockCount < 3) {
                // The span covers exactly the picking-area digits at the end of the text. For
                // example, store 15 and picking 2 give a one-character span at the end; picking -1
                // gives two characters.
                int skuStockCountLength = String.valueOf(sku.pickingAreaStockCount).length();
                String stockText = "库存: 卖场 " + (sku.storeStockCount) + " | 拣货区 " + (sku.pickingAreaStockCount);
                SpannableString sp = CommonUtils.getTextColorSize(stockText, stockText.length() - skuStockCountLength, stockText.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f);
                sonHolder.stockNum.setText(sp);
            } else {
                sonHolder.stockNum.setText("库存: 卖场 " + (sku.storeStockCount) + " | 拣货区 " + (sku.pickingAreaStockCount));
            }

        }
        setProductGuiGeAndWeightInfo(sonHolder, sku);
        if (sku.giftSkuCount > 0) {
            sonHolder.giftGoodCount.setVisibility(View.VISIBLE);
            sonHolder.giftGoodCount.setText("含赠" + sku.giftSkuCount + "件");
        } else {
            sonHolder.giftGoodCount.setVisibility(View.GONE);
        }
        // This text is reused below for the hint view at a smaller scale, 1.2x instead of 1.5x.
        final String text = String.format(mcontext.getString(R.string.count_tip_2), sku.skuCount);
        final SpannableString sp1 = CommonUtils.getSpannableString(text, 1.5f);
        sonHolder.skuCount.setText(sp1);

        // The colour is set in both branches so a recycled row does not keep the previous Sku's
        // colour.
        if (sku.skuCount == 0) {
            sonHolder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
        } else {
            sonHolder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_red));
        }


        GlideImageLoader.getInstance().displayImage(sku.getIconUrl(), R.mipmap.ic_default_goods_img, sonHolder.icon, 0);
        sonHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the Sku up again from section and position instead of using the field sku,
                // which points at whichever row was bound last.
                Sku sku = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mcontext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);
                mcontext.startActivity(intent);

            }
        });
        sonHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });


        // setCheckState and setSkuState set the baseline look for this state. The mode branch
        // below may then override gouwulan's text and background and the picked-count views.
        final int state = sku.state;
        setCheckState(sonHolder, state);
        setSkuState(sonHolder, state, sku.skuCount);

        if (pageType == 1) {
            sonHolder.gouwulan.setVisibility(View.GONE);
        } else {
            sonHolder.gouwulan.setVisibility(View.VISIBLE);
        }

        // Modes other than 4, 5 and 6 use quehuo alone. Modes 4, 5 and 6 use taskQuehuoCb and the
        // picked count instead.
        if (CommonUtils.getTypeMode() != 4 && CommonUtils.getTypeMode() != 5
                && CommonUtils.getTypeMode() != 6) {
            //其他模式 不显示itemcontainer，显示缺货勾选
            sonHolder.itemcontainer.setVisibility(View.GONE);
            sonHolder.quehuo.setVisibility(View.VISIBLE);
            sonHolder.taskQuehuoCb.setVisibility(View.GONE);
        } else {
            sonHolder.quehuo.setVisibility(View.GONE);
            // State 1 forces the red, checked look and relabels gouwulan "标记完成(n件)", which lets
            // the task checkbox handler below act on this row.
            if (state == 1) {
                sonHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                sonHolder.gouwulan.setText("标记完成(" + sku.skuCount + "件)");
                sonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                sonHolder.state.setVisibility(View.GONE);
                sonHolder.taskQuehuoCb.setChecked(true);
                sonHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                sonHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                sonHolder.pickedNumTv.setText("已拣" + sku.realcount);
            } else {
                // Not out of stock: the task checkbox starts unchecked and blue, as a recycled row
                // may still show the state 1 look.
                sonHolder.taskQuehuoCb.setChecked(false);
                sonHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                sonHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                // A nonzero realcount shows "已拣" plus that count. When realcount differs from
                // skuCount, gouwulan is also relabelled "标记完成(n件)".
                if (sku.realcount != 0) {
                    if (sku.realcount != sku.skuCount) {
                        sonHolder.gouwulan.setText("标记完成(" + sku.skuCount + "件)");
                        sonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                        sonHolder.state.setVisibility(View.GONE);
                        sonHolder.pickedNumTv.setText("已拣" + sku.realcount);
                    } else {
                        sonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                        sonHolder.pickedNumTv.setText("已拣" + sku.realcount);
                        sonHolder.taskQuehuoCb.setChecked(false);
                        sonHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                        sonHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);

                    }
                } else {
                    // With nothing picked in state 2, binding writes skuCount into realcount in
                    // the model. From then on the hide check in getItemViewType also sees this row
                    // as touched.
                    if (state == 2) {
                        sonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                        sku.realcount = sku.skuCount;
                        sonHolder.pickedNumTv.setText("已拣" + sku.realcount);
                        sonHolder.gouwulan.setEnabled(true);
                    } else {
                        sonHolder.pickedNumTv.setVisibility(View.GONE);
                        sonHolder.pickedNumTv.setText("");
                        sonHolder.gouwulan.setEnabled(true);
                    }
                }

            }
            // The task checkbox is made visible for every state in these modes. The pageType check
            // below may hide it again.
            sonHolder.taskQuehuoCb.setVisibility(View.VISIBLE);
        }

        // Runs after the mode branch so that pageType 1 overrides its visibility choices.
        if (pageType == 1) {
            sonHolder.itemcontainer.setVisibility(View.GONE);
            sonHolder.quehuo.setVisibility(View.GONE);
            sonHolder.taskQuehuoCb.setVisibility(View.GONE);
        }

        sonHolder.taskQuehuoCb.setOnClickListener(v -> {
            // The handler acts only while gouwulan's text contains "标记完成" or "标记拣完". Otherwise the
            // click returns without touching the model or posting an event.
            if (!holder.gouwulan.getText().toString().contains("标记完成") && !holder.gouwulan.getText().toString().contains("标记拣完")) {
                return;
            }
            // Checked opens a quantity dialog, and the Sku becomes state 1 only when the dialog is
            // confirmed. If it is cancelled, the checkbox is unchecked again and the model is
            // unchanged.
            if (holder.taskQuehuoCb.isChecked()) {
                // Logs a statistics click event before the dialog opens, so it is recorded even if
                // the dialog is cancelled.
                stockOutDataStatistics();
                MultitaskInputDialog multitaskInputDialog = new MultitaskInputDialog(orderNosInfoList,
                        mList.get(section).skuList.get(position).bagInfoList, mcontext,
                        mcontext.getString(R.string.goods_num_quehuo), "取消", "确定",
                        mList.get(section).skuList.get(position),
                        new MultitaskQueDialogInterface() {
                            @Override
                            public void rightBtnInterface(int inputNum) {
                                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                                // realcount takes the number entered in the dialog. The posted
                                // event carries the same number together with the Sku's
                                // bagInfoList.
                                mList.get(section).skuList.get(position).realcount = inputNum;
                                notifyDataSetChanged();
                                mList.get(section).skuList.get(position).state = 1;
                                EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 1, inputNum, mList.get(section).skuList.get(position).bagInfoList));
                            }

                            @Override
                            public void leftBtnInterface() {
                                holder.taskQuehuoCb.setChecked(false);
                            }
                        });
                // Not cancelable by back press or outside touch, so the checkbox leaves its
                // checked state only through one of the two buttons.
                multitaskInputDialog.setCancelable(false);
                multitaskInputDialog.setCanceledOnTouchOutside(false);
                multitaskInputDialog.show();
            } else {
                // Unchecking restyles the holder directly and resets realcount and state to 0
                // without calling notifyDataSetChanged. The event tells listeners about the reset.
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                holder.gouwulan.setEnabled(true);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 0, 0));
            }
        });

        sonHolder.quehuo.setOnClickListener(v -> {
            // quehuo changes only state, to 1 when checked and 0 otherwise, and always posts 0 as
            // the count.
            int stat = holder.quehuo.isChecked() ? 1 : 0;
            mList.get(section).skuList.get(position).state = stat;
            EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, stat, 0));
        });

        // The hint overlay repeats the required count. It is shown while the Sku's isShowHintView
        // flag is set, which a gouwulan tap sets for skuCount > 1.
        if (mList.get(section).skuList.get(position).isShowHintView) {
            sonHolder.hintRL.setVisibility(View.VISIBLE);
            SpannableString sp2 = CommonUtils.getSpannableString(text, 1.2f);
            sonHolder.hintGoodsCount.setText(sp2);
        } else {
            sonHolder.hintRL.setVisibility(View.GONE);
        }

        sonHolder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint hides it at once instead of waiting for the timer.
                mList.get(section).skuList.get(position).isShowHintView = false;
                notifyDataSetChanged();
            }
        });

        //点击购物篮
        sonHolder.gouwulan.setOnClickListener(v -> {


            // The action depends on the model state, not on the button's look. State 1 does
            // nothing here, and setSkuState disables gouwulan for it.
            int state1 = mList.get(section).skuList.get(position).state;
            if (state1 == 0) {//初始状态
                // In scan mode 1, and when the Sku has a UPC, the tap only opens a scanner with
                // the section, position and expected UPC. The state is not changed here.
                if (CommonUtils.getScanMode() == 1 && !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                    Intent intent;
                    if (CommonUtils.isPdaDevices()) {
                        intent = new Intent(mcontext, PickPdaScanActivity.class);
                    } else {
                        intent = new Intent(mcontext, CaptureActivity.class);
                    }
                    intent.putExtra("originFlag", 3);
                    intent.putExtra("section", section);
                    intent.putExtra("position", position);
                    intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                    mcontext.startActivity(intent);
                } else {
                    //展示商品总件数，1s后隐藏
                    if (mList.get(section).skuList.get(position).skuCount > 1) {
                        mList.get(section).skuList.get(position).isShowHintView = true;
                        // The timer is looked up by the hint view's hash, so a recycled row view
                        // reuses the timer it already created and restart() resets its one-second
                        // run.
                        CountDownTimer countDownTimer = countDownTimerList.get(holder.hintRL.hashCode());
                        if (countDownTimer == null) {
                            countDownTimer = new CountDownTimer(1000, 500) {
                                @Override
                                public void onTick(long l) {
                                }

                                @Override
                                public void onFinish() {
                                    // On finish, the hint is cleared only if it is still showing,
                                    // which skips a redraw when the hint was already dismissed by
                                    // tapping it.
                                    if (mList.get(section).skuList.get(position).isShowHintView) {
                                        mList.get(section).skuList.get(position).isShowHintView = false;
                                        notifyDataSetChanged();
                                    }
                                }
                            }.start();
                            countDownTimerList.put(holder.hintRL.hashCode(), countDownTimer);
                        } else {
                            countDownTimer.start();
                        }
                        //播放播报
                        MediaPlayerUtils.getInstanse().playInterruptible(36);
                    } else {
                        mList.get(section).skuList.get(position).isShowHintView = false;
                    }
                    notifyDataSetChanged();
                    // State 2 is posted with skuCount as the count, so marking as done records the
                    // full required quantity.
                    mList.get(section).skuList.get(position).state = 2;
                    EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 2, mList.get(section).skuList.get(position).skuCount));
                }
            } else if (state1 == 2) {//已标记拣完
                // A second tap on a state 2 row returns it to state 0 with realcount 0 and posts
                // that reset.
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 0, 0));
            }
        });

        // These three views are hidden on every bind.
        sonHolder.sorder1.setVisibility(View.GONE);
        sonHolder.sorder2.setVisibility(View.GONE);
        sonHolder.showmore.setVisibility(View.GONE);


        // cangFlag is shown only when isMark is exactly 1.
        if (sku.isMark == 1) {
            sonHolder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            sonHolder.cangFlag.setVisibility(View.GONE);
        }

        // Both halves of the row post the same long-click event as the icon, so a long press
        // anywhere on the row reports the skuId.
        sonHolder.goodsLeftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        sonHolder.goodsRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        return convertView;
    }

    //库存不足数据统计
    private void stockOutDataStatistics() {
        // Only modes 5 and 6 record an event. Other modes log nothing.
        int typeMode = CommonUtils.getTypeMode();
        if (typeMode == 5) {
            DataStatisticsHelper.getInstance().onClickEvent(mcontext, "clk_mode5_mark_stockout");
        } else if (typeMode == 6) {
            DataStatisticsHelper.getInstance().onClickEvent(mcontext, "clk_mode6_mark_stockout");
        }
    }

    /**
     * Returns 1 when the local database holds at least one StoreFlagOperationT row for this skuId,
     * and 0 for an empty or null result.
     */
    private int getStoreFlag(String sku) {
        List<StoreFlagOperationT> storeList = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(sku);

        if (storeList != null && storeList.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Sets state 1 only in the model. It neither redraws nor posts an event, so the caller must
     * refresh the list and notify listeners itself.
     */
    public void autoChangeOperation(int section, int position) {
        if (mList.get(section).skuList.get(position).state != 1) {
            mList.get(section).skuList.get(position).state = 1;
        }

    }


    /**
     * Reuses the single dialog instance, swapping in the new Sku through setData instead of
     * building another dialog.
     */
    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }


    @Override
    public int getSectionHeaderViewType(int section) {
        // The header is replaced by a placeholder when no Sku in the section is untouched
        // (realcount 0 and state 0). An empty section therefore also gets a placeholder while the
        // flag is set.
        if (isHidePickedProduct) {
            int size = mList.get(section).skuList.size();
            boolean isFlag = true;
            for (int i = 0; i < size; i++) {
                if (mList.get(section).skuList.get(i).realcount == 0L && mList.get(section).skuList.get(i).state == 0) {
                    isFlag = false;
                    break;
                }
            }
            return isFlag ? HEADER_EMPTY_VIEW_TYPE : HEADER_VIEW_TYPE;
        } else {
            return HEADER_VIEW_TYPE;
        }
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (getSectionHeaderViewType(section) == HEADER_EMPTY_VIEW_TYPE) {
            // Like row placeholders, it is inflated without a tag, so the getTag() check below
            // never reuses it as a real header.
            convertView = inflater.inflate(R.layout.item_test_null, parent, false);
            return convertView;
        } else {
            final PickFatherHolder fatherHolder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
                fatherHolder = new PickFatherHolder(convertView);
                convertView.setTag(fatherHolder);
            } else {
                fatherHolder = (PickFatherHolder) convertView.getTag();
            }
            if (mList != null) {
                final SkuCategory skuCategory = mList.get(section);
                if (skuCategory != null) {
                    fatherHolder.categoryName.setText(skuCategory.categoryName);
                    // The count is the full skuList size, including rows that are currently
                    // hidden.
                    String tip = String.format(mcontext.getString(R.string.category_count_tip_1), skuCategory.skuList.size());
                    fatherHolder.categoryCount.setText(tip);
                }
            }

            return convertView;
        }
    }


    /**
     * Caches the header's two text views in the view's tag.
     */
    static class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View view) {
            categoryName = view.findViewById(R.id.categoryName);
            categoryCount = view.findViewById(R.id.categoryCount);
        }
    }


    /**
     * Caches the row's subviews in the view's tag, so recycled rows skip findViewById. Every field
     * is rebound or reset in getItemView and its helpers.
     */
    static class PickSonHolder {
        ImageView icon;
        ImageView state;
        TextView skuName;
        Button gouwulan; //购物篮
        CheckBox quehuo;
        TextView sorder1;
        TextView sorder2;
        LinearLayout showmore;
        ImageView showflag;
        TextView quehuolb;
        TextView skuNo;//upc码

        TextView skuCount;
        TextView skuPrice;
        TextView basicSpecTv;
        TextView storeAreaIdTv;
        ImageView cangFlag;
        CheckBox taskQuehuoCb;
        TextView pickedNumTv;//已拣商品数量

        TextView stockNum;


        ItemContainer itemcontainer;
        TextView giftGoodCount;//礼品数量

        RelativeLayout goodsLeftLayout;
        RelativeLayout goodsRightLayout;
        RelativeLayout hintRL;
        TextView hintGoodsCount;


        public PickSonHolder(View view) {
            icon = view.findViewById(R.id.goods_icon);
            skuName = view.findViewById(R.id.goods_name);
            skuPrice = view.findViewById(R.id.goods_price);
            skuNo = view.findViewById(R.id.upc_no);
            skuCount = view.findViewById(R.id.goods_count);
            quehuo = view.findViewById(R.id.check_quehuo);
            gouwulan = view.findViewById(R.id.btn_fangru);
            state = view.findViewById(R.id.goods_complete_flag);
            cangFlag = view.findViewById(R.id.fs_flag);
            giftGoodCount = view.findViewById(R.id.gift_goods_count);

            sorder1 = view.findViewById(R.id.sorder1);
            sorder2 = view.findViewById(R.id.sorder2);

            showmore = view.findViewById(R.id.showmore_btn);
            showflag = view.findViewById(R.id.show_flag);
            quehuolb = view.findViewById(R.id.quehuoflag);
            storeAreaIdTv = view.findViewById(R.id.storeAreaIdTv);
            basicSpecTv = view.findViewById(R.id.basicSpecTv);
            pickedNumTv = view.findViewById(R.id.pickedNumTv);
            taskQuehuoCb = view.findViewById(R.id.taskQuehuoCb);

            itemcontainer = view.findViewById(R.id.itemcontainer);
            stockNum = view.findViewById(R.id.stockNum);

            goodsLeftLayout = view.findViewById(R.id.goodsLeftLayout);
            goodsRightLayout = view.findViewById(R.id.goodsRightLayout);

            hintRL = view.findViewById(R.id.hintRL);
            hintGoodsCount = view.findViewById(R.id.hintGoodsCount);
        }
    }

    /**
     * quehuo is checked only for state 1. Any other value, including unknown ones, unchecks it so
     * a recycled row does not keep an old check.
     */
    private void setCheckState(PickSonHolder sonHolder, int state) {
        switch (state) {
            case 1:
                sonHolder.quehuo.setChecked(true);
                break;
            default:
                sonHolder.quehuo.setChecked(false);
        }


    }


    /**
     * Each branch sets every view it controls, so a recycled row never shows the previous Sku's
     * styling. The default branch covers state 0 and any unknown value.
     */
    private void setSkuState(final PickSonHolder sonHolder, int state, final int count) {
        switch (state) {
            default:
                sonHolder.state.setVisibility(View.GONE);
                sonHolder.quehuolb.setVisibility(View.GONE);
                sonHolder.icon.setColorFilter(null);
                sonHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                sonHolder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + count + "件)");
                sonHolder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                sonHolder.gouwulan.setEnabled(true);
                sonHolder.quehuo.setEnabled(true);
                break;
            case 2:
                sonHolder.state.setVisibility(View.VISIBLE);
                sonHolder.quehuolb.setVisibility(View.GONE);
                sonHolder.icon.setColorFilter(null);
                sonHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                sonHolder.gouwulan.setText(mcontext.getString(R.string.quxiaobiaoji));
                sonHolder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                sonHolder.gouwulan.setEnabled(true);
                sonHolder.quehuo.setEnabled(false);
                break;
            case 1:
                sonHolder.state.setVisibility(View.GONE);

                sonHolder.quehuolb.setVisibility(View.VISIBLE);
                // Reads the field sku, not a parameter, so it reflects the row most recently
                // assigned in getItemView. saleStatus 2 selects the quehuo_nosale label instead of
                // quehuo.
                if (sku.saleStatus != null && sku.saleStatus == 2) {
                    sonHolder.quehuolb.setText(mcontext.getString(R.string.quehuo_nosale));
                } else {
                    sonHolder.quehuolb.setText(mcontext.getString(R.string.quehuo));
                }

                // Darkens the product image for state 1. The other branches clear the filter with
                // null.
                sonHolder.icon.setColorFilter(Color.parseColor("#77000000"));
                sonHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                sonHolder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + count + "件)");
                sonHolder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                sonHolder.gouwulan.setEnabled(false);
                sonHolder.quehuo.setEnabled(true);
                break;
        }
    }


    /**
     * Spec text is basicSpec plus unit, with "-/" or "-" standing in for an empty part. If both
     * parts are empty ("-/-") the spec is dropped, and a positive weight is appended in grams.
     * With no text left, basicSpecTv is cleared and hidden.
     */
    private void setProductGuiGeAndWeightInfo(PickSonHolder sonHolde, Sku sku) {
        if (sku == null) {
            return;
        }
        String guige = "";
        if (!TextUtils.isEmpty(sku.basicSpec)) {
            guige = guige + sku.basicSpec;
        } else {
            guige = guige + "-/";
        }
        if (!TextUtils.isEmpty(sku.unit)) {
            guige = guige + sku.unit;
        } else {
            guige = guige + "-";
        }
        // Worked cases: basicSpec "500ml" with an empty unit gives "500ml-". An empty basicSpec
        // with unit "瓶" gives "-/瓶". Both empty with weight 250 gives "重量250g".
        if ("-/-".equals(guige)) {
            guige = "";
        }
        //重量
        long weight = sku.skuWeight;
        if (weight > 0) {
            guige = guige + "重量" + weight + "g";
        }


        if (!TextUtils.isEmpty(guige)) {
            sonHolde.basicSpecTv.setText(guige);
            sonHolde.basicSpecTv.setVisibility(View.VISIBLE);
        } else {
            sonHolde.basicSpecTv.setText("");
            sonHolde.basicSpecTv.setVisibility(View.GONE);
        }

    }


    private void addBagContent(ArrayList<BagInfo> list, ItemContainer itemcontainer) {
        // Views are removed first so repeated calls on a recycled container do not pile up bag
        // entries.
        itemcontainer.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View inflate = LayoutInflater.from(mcontext).inflate(R.layout.item_multitask_bag, null);
                TextView bagNumTv = (TextView) inflate.findViewById(R.id.bagNumTv);
                // Each entry reads "orderNum ×skuCount > ". Its tag holds taskId, and a click
                // posts that taskId as a string in a MultitaskBagClickEvent.
                bagNumTv.setText(list.get(i).orderNum + " ×" + list.get(i).skuCount + " > ");
                inflate.setTag(list.get(i).taskId);
                inflate.setOnClickListener(v -> EventBus.getDefault().post(new MultitaskBagClickEvent(v.getTag().toString())));
                itemcontainer.addView(inflate);
            }
        }

    }


}
